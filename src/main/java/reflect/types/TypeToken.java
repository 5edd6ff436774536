/*
 * Captures a full generic type at runtime and answers assignability questions about it. Each token
 * stores a canonical Type, its raw class and a cached hash code, set either from an anonymous
 * subclass's type argument or from a Type passed to a static factory. The deprecated assignability
 * checks branch on whether the stored type is a plain class, a parameterized type or a generic
 * array, and parameterized checks walk the source type's interfaces and superclasses while
 * tracking what each type variable is bound to.
 */
package reflect.types;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import strings.StringDecoder;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a generic type {@code T}. Subclassing this class enables
 * retrieval of the type information even at runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 *
 * <pre>   {@code
 *   TypeToken<List<String>> list = new TypeToken<List<String>>() {};
 * }</pre>
 */

public class TypeToken<T> {
    final Type type;
    final Class<? super T> rawType;
    /**
     * Computed once at construction; the type never changes, so the cached value stays valid.
     */
    final int hashCode;

    /**
     * For new TypeToken<List<String>>() {}, the anonymous class's generic superclass is
     * TypeToken<List<String>>, so type becomes List<String> and rawType becomes List.
     */
    protected TypeToken() {
        this.type = resolveSuperclassArg(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hashCode = type.hashCode();
    }

    /**
     * Rejects a null type, and stores the canonical form so that tokens built from equal types
     * compare equal.
     */
    TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    /**
     * A subclass declared without a type argument has a plain Class as its generic superclass, and
     * it is rejected with a RuntimeException.
     */
    static Type resolveSuperclassArg(Class<?> type) {
        Type superclass = type.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
        }
        return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Deprecated
    public boolean isAssignableFrom(Class<?> cls) {
        return isAssignableFromType(cls);
    }

    @Deprecated
    public boolean isAssignableFromType(Type from) {
        if (from == null) {
            return false;
        }
        if (type.equals(from)) {
            return true;
        }
        // For a plain class target, only raw classes are compared, so any List type is assignable
        // to a List target whatever its arguments.
        if (type instanceof Class) {
            return rawType.isAssignableFrom($Gson$Types.getRawType(from));
        }
        if (type instanceof ParameterizedType) {
            return isParameterizedAssignable(from, (ParameterizedType) type, new HashMap());
        }
        if (type instanceof GenericArrayType) {
            // A generic array target needs both the raw array classes to be compatible and a
            // component check.
            return rawType.isAssignableFrom($Gson$Types.getRawType(from)) && isGenericArrayAssignable(from, (GenericArrayType) type);
        }
        // Any other kind of stored type, such as a wildcard or type variable, ends in an
        // AssertionError.
        throw newAssertionError(type, Class.class, ParameterizedType.class, GenericArrayType.class);
    }

    @Deprecated
    public boolean isAssignableFromToken(TypeToken<?> typeToken) {
        return isAssignableFromType(typeToken.getType());
    }

    /**
     * Only a parameterized component type is checked; any other component passes. A class source
     * has every array level stripped first, so String[][] is compared as String.
     */
    private static boolean isGenericArrayAssignable(Type from, GenericArrayType to) {
        Type toGenericComponentType = to.getGenericComponentType();
        if (toGenericComponentType instanceof ParameterizedType) {
            Type t = from;
            if (from instanceof GenericArrayType) {
                t = ((GenericArrayType) from).getGenericComponentType();
            } else if (from instanceof Class) {
                Class<?> classType = (Class) from;
                while (classType.isArray()) {
                    classType = classType.getComponentType();
                }
                t = classType;
            }
            return isParameterizedAssignable(t, (ParameterizedType) toGenericComponentType, new HashMap());
        }
        return true;
    }

    /**
     * Binds the source's type variables in typeVarMap, then tests it against the target, and
     * otherwise recurses into each generic interface and then the generic superclass. Example:
     * from ArrayList<String>, to List<String>. E maps to String, ArrayList's raw type differs from
     * List, so the interface List<E> is tried. There E resolves to String, the raw types match,
     * and the E/String pair matches through the map, giving true.
     */
    private static boolean isParameterizedAssignable(Type from, ParameterizedType to, Map<String, Type> typeVarMap) {
        if (from == null) {
            return false;
        }
        if (to.equals(from)) {
            return true;
        }
        Class<?> clazz = $Gson$Types.getRawType(from);
        ParameterizedType ptype = null;
        if (from instanceof ParameterizedType) {
            ptype = (ParameterizedType) from;
        }
        if (ptype != null) {
            Type[] tArgs = ptype.getActualTypeArguments();
            TypeVariable<?>[] tParams = clazz.getTypeParameters();
            for (int i = 0; i < tArgs.length; i++) {
                Type arg = tArgs[i];
                TypeVariable<?> var = tParams[i];
                // A variable argument is replaced by what an enclosing type already bound it to,
                // repeatedly, until it is no longer a variable.
                while (arg instanceof TypeVariable) {
                    arg = typeVarMap.get(((TypeVariable) arg).getName());
                }
                typeVarMap.put(var.getName(), arg);
            }
            if (typeArgsAssignable(ptype, to, typeVarMap)) {
                return true;
            }
        }
        Type[] interfaces = clazz.getGenericInterfaces();
        for (Type itype : interfaces) {
            // Each branch gets its own copy of the bindings, so one path's entries cannot leak
            // into another.
            if (isParameterizedAssignable(itype, to, new HashMap(typeVarMap))) {
                return true;
            }
        }
        // The recursion ends when the superclass chain runs out and a null source returns false.
        return isParameterizedAssignable(clazz.getGenericSuperclass(), to, new HashMap(typeVarMap));
    }

    /**
     * Raw types must be equal; then every argument pair must match either directly or through a
     * variable's binding.
     */
    private static boolean typeArgsAssignable(ParameterizedType from, ParameterizedType to, Map<String, Type> typeVarMap) {
        if (from.getRawType().equals(to.getRawType())) {
            Type[] fromArgs = from.getActualTypeArguments();
            Type[] toArgs = to.getActualTypeArguments();
            for (int i = 0; i < fromArgs.length; i++) {
                if (!isTypeVariableMatch(fromArgs[i], toArgs[i], typeVarMap)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the message from decoded text pieces: each expected class name followed by a
     * separator, then the actual type's class name and its string form, ending with a period.
     */
    private static AssertionError newAssertionError(Type type, Class<?>... expectedClasses) {
        StringBuilder error = new StringBuilder(StringDecoder.decode(new byte[]{}, ""));
        for (Class<?> expected : expectedClasses) {
            error.append(expected.getName()).append(StringDecoder.decode(new byte[]{}, ""));
        }
        error.append(StringDecoder.decode(new byte[]{}, ""))
             .append(type.getClass().getName()).append(StringDecoder.decode(new byte[]{}, "")).append(type.toString()).append('.');
        return new AssertionError(error.toString());
    }

    /**
     * A source variable matches when the type it is bound to equals the target argument, as with E
     * bound to String against String.
     */
    private static boolean isTypeVariableMatch(Type fromArg, Type toArg, Map<String, Type> typeVarMap) {
        return toArg.equals(fromArg)
                || (fromArg instanceof TypeVariable && toArg.equals(typeVarMap.get(((TypeVariable) fromArg).getName())));
    }

    @Override
    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares with the library's structural type equality rather than identity, so two tokens
        // built separately for List<String> are equal.
        return o instanceof TypeToken && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override public final String toString() {
        return $Gson$Types.typeToString(type);
    }

    /**
     * The factories below all use the Type constructor, so each result is canonicalized and
     * non-null.
     */
    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<Object>(type);
    }

    public static <T> TypeToken<T> fromClass(Class<T> type) {
        return new TypeToken<T>(type);
    }

    public static TypeToken<?> fromParameterized(Type rawType, Type... typeArguments) {
        // Builds a parameterized type with no owner, for example List plus String giving
        // List<String>.
        return new TypeToken<>($Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments));
    }

    public static TypeToken<?> fromArray(Type componentType) {
        // Wraps the component in a generic array type, for example List<String> giving
        // List<String>[].
        return new TypeToken<Object>($Gson$Types.arrayOf(componentType));
    }
}
