/*
 * Declares plain annotated holders for configuration data. Settings pairs a Payload with an
 * endpoint string. Payload combines a Dimension ratio, two Label lists in Groups and a nested
 * string map. The class's own envelope type argument is ListResponse.Holder.
 */
package app.data;

import java.util.List;
import java.util.Map;

import iz.c_2;
import protocol.Envelope;

public class ConfigBundle extends Envelope<ListResponse.Holder> {

    public static class Settings {
        @c_2("")
        public Payload payload = null;
        @c_2("")
        public String endpoint = null;
    }

    /**
     * Non-static, unlike Settings, Groups and Label, so creating one directly needs an enclosing
     * ConfigBundle instance; Dimension is the same.
     */
    public class Payload {
        @c_2("")
        public Dimension dimension;
        @c_2("")
        public Groups groups;
        /**
         * Two-level map from string keys to string maps; starts null.
         */
        @c_2("")
        public Map<String, Map<String, String>> extras = null;
    }

    public static class Groups {
        @c_2("")
        public List<Label> primary;
        @c_2("")
        public List<Label> secondary;
    }

    public static class Label {
        @c_2("")
        public String value;
        @c_2("")
        public String name;
    }

    public class Dimension {
        @c_2("")
        public float ratio;
    }
}
