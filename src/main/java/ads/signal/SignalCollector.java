/*
 * Gathers ad query signals for interstitial and rewarded placements and reports them as one
 * result. collectSignals starts one QueryInfo request per id, storing each PlacementQuery in the
 * shared store and counting it on a CallbackTracker. Each QueryInfoCallback writes its outcome
 * back to its query and leaves the tracker. Once every request has called back, SignalCollectTask
 * reads the whole store and sends the signal callback either a JSON string or an error.
 */
package ads.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import signals.SignalCallback;
import signals.SignalProvider;
import sync.CallbackTracker;

public class SignalCollector implements SignalProvider {

    private static PlacementQueryStore queryStore;
    private static Map<String, String> signals;

    public SignalCollector(PlacementQueryStore queryStore) {
        this.queryStore = queryStore;
    }

    @Override
    public void collectSignals(Context context, String[] interstitialIds, String[] rewardedIds, SignalCallback callback) {
        // One tracker per call; enter runs before each request starts, so the leave from that
        // request's callback always has a matching enter.
        CallbackTracker tracker = new CallbackTracker();
        for (String id : interstitialIds) {
            tracker.enter();
            requestQueryInfo(context, id, AdFormat.INTERSTITIAL, tracker);
        }

        for (String id : rewardedIds) {
            tracker.enter();
            requestQueryInfo(context, id, AdFormat.REWARDED, tracker);
        }
        // Runs once every started query has called back.
        tracker.notifyWhenDone(new SignalCollectTask(callback));
    }

    private void requestQueryInfo(Context applicationContext, String id, AdFormat adFormat, CallbackTracker pending) {
        AdRequest adRequest = new AdRequest.Builder().build();
        PlacementQuery query = new PlacementQuery(id);
        QueryInfoCallback callback = new QueryInfoCallback(query, pending);
        // The query is stored before generation starts, so it is already in the store when its
        // callback fires. An id listed twice, for example as both interstitial and rewarded,
        // leaves only the later query in the store.
        queryStore.putQuery(id, query);
        QueryInfo.generate(applicationContext, adFormat, adRequest, callback);
    }

    private class SignalCollectTask implements Runnable {

        private SignalCallback callback;

        public SignalCollectTask(SignalCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            // The map is rebuilt from scratch on each run, mapping placement id to query string.
            signals = new HashMap<>();
            String error = null;
            for (Map.Entry<String, PlacementQuery> entry : queryStore.getQueries().entrySet()) {
                PlacementQuery query = entry.getValue();
                if (query.getQuery() != null) {
                    signals.put(query.getPlacementId(), query.getQuery());
                }
                // Only one error is kept: the last one met in the HashMap's iteration order.
                if (query.getError() != null) {
                    error = query.getError();
                }
            }
            // Any success wins over errors. With two placements where one succeeds and one fails,
            // the callback gets a one-key JSON object and the error is dropped.
            if (signals.size() > 0) {
                JSONObject jsonObject = new JSONObject(signals);
                callback.onSignalsCollected(jsonObject.toString());
                return;
            }
            // Nothing succeeded: an empty string reports "no signals" when no query recorded an
            // error (for example when both id arrays are empty), otherwise the last error is
            // reported as a failure.
            if (error == null) {
                callback.onSignalsCollected("");
            } else {
                callback.onSignalsCollectionFailed(error);
            }
        }
    }
}
