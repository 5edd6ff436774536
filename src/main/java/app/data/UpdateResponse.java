/*
 * Describes an update response as annotated fields with no behaviour. AppConfig gathers a
 * ConfigBundle.Payload, a ListResponse.Section, scalar settings, three untyped fields, an AdItem
 * and an UpdateFile. Because it reuses types from ConfigBundle and ListResponse, changing those
 * changes this shape too.
 */
package app.data;

import iz.c_2;
import protocol.Envelope;

public class UpdateResponse extends Envelope<UpdateResponse.AppConfig> {

    public static class AppConfig {

        @c_2("")
        public ConfigBundle.Payload payload;

        /**
         * Starts null; as a ListResponse.Section it can be combined with another section through
         * Section.merge.
         */
        @c_2("")
        public ListResponse.Section section = null;

        @c_2("")
        public String hash;

        @c_2("")
        public int retryCount;
        @c_2("")
        public float ratio;

        @c_2("")
        public boolean enabled;

        @c_2("")
        public String host;
        @c_2("")
        public String token;
        /**
         * Declared as Object, so readers must check the runtime type and cast it before use.
         */
        @c_2("")
        public Object extraA;
        @c_2("")
        public Object extraB;
        @c_2("")
        public Object extraC;

        @c_2("")
        public String uid;

        @c_2("")
        public UpdateFile file;
        @c_2("")
        public String region;
        @c_2("")
        public String apiKey;
        @c_2("")
        public int cacheSize;
        @c_2("")
        public int version;

        @c_2("")
        public String channel;
        @c_2("")
        public String tag;

        @c_2("")
        public String path;
        @c_2("")
        public String locale;
        @c_2("")
        public int maxItems;

        @c_2("")
        public int pageSize;

        @c_2("")
        public AdItem ad;
        @c_2("")
        public int timeoutSec;
        @c_2("")
        public int flags;
        @c_2("")
        public String note = null;
    }

    /**
     * Describes an ad entry: its URL, width, height and an endpoint string.
     */
    public static class AdItem {
        @c_2("")
        public String adUrl;
        @c_2("")
        public int width;
        @c_2("")
        public int height;
        @c_2("")
        public String endpoint;
    }

    /**
     * Describes a file entry with three boolean flags, a title, a kind, an md5 string, a URL and a
     * version string.
     */
    public static class UpdateFile {
        @c_2("")
        public boolean beta;
        @c_2("")
        public boolean silent;
        @c_2("")
        public String title;
        @c_2("")
        public boolean forced;
        @c_2("")
        public String kind;
        @c_2("")
        public String md5;
        @c_2("")
        public String url;
        @c_2("")
        public String ver;
    }
}
