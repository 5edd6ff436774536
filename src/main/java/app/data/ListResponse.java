/*
 * Holds list data: Holder wraps one Section, which carries Items and display settings.
 * Section.merge overlays another section onto this one field by field. It copies only values that
 * differ from each field's unset marker, and can take the expanded flag from JSON instead. Item
 * checks an expiry time against TimeSource and bases equality and hashing on its id alone.
 */
package app.data;

import android.text.TextUtils;

import java.util.List;

import app.billing.TimeSource;
import strings.StringDecoder;
import iz.c_2;
import org.json.JSONException;
import org.json.JSONObject;
import protocol.Envelope;

public class ListResponse extends Envelope<ListResponse.Holder> {

    public class Holder {
        @c_2("")
        public Section section;
    }

    public class Section {
        @c_2("")
        public List<Item> items;
        @c_2("")
        public boolean expanded;
        @c_2("")
        public String title;

        /**
         * Integer.MIN_VALUE marks "not set", so merge copies a child's minIndex only when it
         * differs from this.
         */
        @c_2("")
        public int minIndex = Integer.MIN_VALUE;

        /**
         * Zero marks "not set", so a merged child can never reset the ratio back to 0.
         */
        @c_2("")
        public float scrollRatio = 0;

        /**
         * Negative means unset; merge only copies values of 0 or more.
         */
        @c_2("")
        public float threshold = -1;

        /**
         * Takes over the set values of {@code child}; the expanded flag is
         * read from {@code json} when given.
         */
        public void merge(Section child, JSONObject json) {
            {
                // A null list keeps the current items, while an empty list still replaces them.
                if (child.items != null) {
                    this.items = child.items;
                }
                if (child.minIndex != Integer.MIN_VALUE) {
                    this.minIndex = child.minIndex;
                }
                if (child.scrollRatio != 0) {
                    this.scrollRatio = child.scrollRatio;
                }
            }
            {
                // When json is given it alone decides expanded, and the child's flag is ignored.
                if (json != null) {
                    try {
                        boolean expand = json.getBoolean(StringDecoder.decode(new byte[]{}, ""));
                        if (expand != this.expanded) {
                            this.expanded = expand;
                        }
                    } catch (JSONException e) {
                        // A missing or non-boolean key throws JSONException, which is printed, and
                        // expanded keeps its old value.
                        e.printStackTrace();
                    }
                } else if (!this.expanded && child.expanded != this.expanded) {
                    this.expanded = child.expanded;
                }
            }
            {
                if (child.threshold >= 0) {
                    this.threshold = child.threshold;
                }
            }
        }
    }

    public class Item {
        @c_2("")
        public int ttl;
        @c_2("")
        public int count;
        @c_2("")
        public String description;
        @c_2("")
        public String id;
        @c_2("")
        public String name;

        /**
         * Zero means no expiry; a negative ttl is always invalid.
         */
        public boolean isValid() {
            if (ttl == 0) {
                return true;
            }
            // ttl is in seconds
            return ttl * 1000l > TimeSource.getInstance().currentTimeMillis();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Item i = (Item) o;
            // TextUtils.equals treats two null ids as equal, and hashCode returns 0 for null to
            // match.
            return TextUtils.equals(i.id, id);
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
