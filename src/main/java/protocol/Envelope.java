/*
 * Generic message wrapper with a tag, a data payload of type T and a type string.
 */
package protocol;

import iz.c_2;

public class Envelope< T > {
    @c_2( "" )   public  String  tag;
    @c_2( "" )   public  T        data;
    @c_2( "" )   public  String   type;
}
