/*
 * Holds the state of one placement's signal request: the placement id is fixed at construction,
 * and the generated QueryInfo or an error message is filled in later.
 */
package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;

public class PlacementQuery {
    private String placementId;
    private QueryInfo queryInfo;
    private String error;

    public PlacementQuery(String placementId){
        this.placementId = placementId;
    }

    public String getPlacementId(){
        return placementId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    /**
     * Returns null until a QueryInfo has been set, so a null result means the request has not
     * succeeded.
     */
    public String getQuery(){
        return queryInfo != null ? queryInfo.getQuery() : null;
    }

    public String getError() {
        return error;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setError(String error) {
        this.error = error;
    }
}
