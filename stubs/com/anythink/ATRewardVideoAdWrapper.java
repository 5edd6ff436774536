package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad network's rewarded video (an ad service: not rebuilt): one
 * per unit id; a shown video is started, completed and rewarded.
 */
public class ATRewardVideoAdWrapper extends ATAdWrapper {

    private static final Map<String, ATRewardVideoAdWrapper> instances = new HashMap<>();

    private ATRewardVideoAdWrapper(String unitId, Activity activity) {
        super(unitId, activity);
    }

    public static synchronized ATRewardVideoAdWrapper getInstance(String unitId, Activity activity) {
        ATRewardVideoAdWrapper wrapper = instances.get(unitId);
        if (wrapper == null) {
            wrapper = new ATRewardVideoAdWrapper(unitId, activity);
            instances.put(unitId, wrapper);
        }
        wrapper.activity = activity;
        return wrapper;
    }

    @Override
    protected void onShown() {
        MaxRewardedAdListener rewarded = (MaxRewardedAdListener) listener;
        rewarded.onRewardedVideoStarted(ad);
        rewarded.onRewardedVideoCompleted(ad);
        rewarded.onUserRewarded(ad, new MaxReward());
    }
}
