/*
 * Robolectric tests of ListResponse.Section.merge and Item.isValid, using inner-class instances
 * built from one ListResponse.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListResponseTest {

    private final ListResponse response = new ListResponse();

    /**
     * Builds a section with every mergeable field set, so a merge that copies nothing can be told
     * apart from one that copies.
     */
    private ListResponse.Section section(float threshold) {
        ListResponse.Section section = response.new Section();
        section.items = new ArrayList<>();
        section.minIndex = 2;
        section.scrollRatio = 0.5f;
        section.threshold = threshold;
        return section;
    }

    @Test
    public void mergeTakesOnlyWhatTheChildSets() throws Exception {
        ListResponse.Section parent = section(3f);
        List<ListResponse.Item> items = parent.items;
        // A fresh Section as the child changes nothing, because its default fields count as unset.
        // The parent keeps its own list along with 2, 0.5 and 3.
        parent.merge(response.new Section(), null);
        assertSame(items, parent.items);
        assertEquals(2, parent.minIndex);
        assertEquals(0.5f, parent.scrollRatio, 0f);
        assertEquals(3f, parent.threshold, 0f);

        ListResponse.Section child = section(1f);
        child.minIndex = 9;
        child.scrollRatio = 0.25f;
        child.expanded = true;
        parent.merge(child, null);
        // Once the child sets them, the child's list is taken by reference, and 9, 0.25 and 1
        // replace the parent's values.
        assertSame(child.items, parent.items);
        assertEquals(9, parent.minIndex);
        assertEquals(0.25f, parent.scrollRatio, 0f);
        assertEquals(1f, parent.threshold, 0f);
        assertTrue(parent.expanded);

        // The JSON, when given, decides the flag; its key is a hidden string.
        parent.merge(child, new JSONObject().put("", false));
        assertFalse(parent.expanded);
    }

    @Test
    public void itemValidity() {
        ListResponse.Item item = response.new Item();
        // A ttl of 0 means the item never expires. Any other ttl is an epoch time in seconds, and
        // the item is valid only while that time lies ahead. For example, now minus 60 fails and
        // now plus 3600 passes.
        item.ttl = 0;
        assertTrue(item.isValid());
        item.ttl = (int) (System.currentTimeMillis() / 1000) - 60;
        assertFalse(item.isValid());
        item.ttl = (int) (System.currentTimeMillis() / 1000) + 3600;
        assertTrue(item.isValid());
    }
}
