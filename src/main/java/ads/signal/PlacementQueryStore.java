/*
 * Keeps PlacementQuery objects in a HashMap keyed by placement id. Putting an id that is already
 * present replaces the earlier entry, and getQueries returns the live map itself.
 */
package ads.signal;

import java.util.HashMap;
import java.util.Map;

public class PlacementQueryStore {

    private Map<String, PlacementQuery> queries = new HashMap<>();

    public Map<String, PlacementQuery> getQueries() {
        return queries;
    }

    public PlacementQuery getQuery(String id) {
        return queries.get(id);
    }

    public void putQuery(String id, PlacementQuery query) {
        queries.put(id, query);
    }
}
