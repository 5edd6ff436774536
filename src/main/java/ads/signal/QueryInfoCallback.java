/*
 * Receives the result of one QueryInfo generation request, records it on its PlacementQuery as
 * either query info or an error, then marks that request finished on the shared tracker.
 */
package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import sync.CallbackTracker;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private CallbackTracker pending;
    private PlacementQuery query;

    public QueryInfoCallback(PlacementQuery query, CallbackTracker pending) {
        this.pending = pending;
        this.query = query;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        query.setQueryInfo(queryInfo);
        // Both outcomes call leave exactly once, so each request balances the single enter made
        // for it.
        pending.leave();
    }

    @Override
    public void onFailure(String error) {
        query.setError(error);
        pending.leave();
    }
}
