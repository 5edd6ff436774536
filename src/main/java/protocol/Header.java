/*
 * Plain holder pairing a name with a type string, both public and mutable.
 */
package protocol;

public class Header {
    public String name;
    public String type;
}
