/*
 * Collects signals for interstitial and rewarded placement ids and answers through a
 * SignalCallback.
 */
package signals;

import android.content.Context;

public interface SignalProvider {
    void collectSignals(Context context, String[] interstitialIds, String[] rewardedIds, SignalCallback callback);
}
