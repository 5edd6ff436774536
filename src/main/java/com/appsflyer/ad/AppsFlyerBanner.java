/*
 * Wraps one banner ad unit as a singleton. setUnitId and setAdListener come before init, which
 * builds the ATBannerWrapper, turns its MAX callbacks into AdListener calls that carry the stored
 * unit id, and starts loading. showBannerAd places the banner's view in the container given to
 * init, at the gravity the caller chooses. hideBannerAd hides it. Both show and hide do nothing
 * until init has built the wrapper.
 */
package com.appsflyer.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.ATBannerWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class AppsFlyerBanner {
    private static final String TAG = "AppsFlyerBanner";

    private static final AppsFlyerBanner INSTANCE = new AppsFlyerBanner();

    private ATBannerWrapper bannerAd;

    private ViewGroup container;

    private AdListener adListener = null;

    private String unitId = "";

    private AppsFlyerBanner() {
    }

    public static AppsFlyerBanner getInstance() {
        return INSTANCE;
    }

    /**
     * If the id is empty or is the literal text "null", init logs and returns at once. bannerAd
     * and container keep their earlier values, so on a first call show and hide stay no-ops.
     */
    public AppsFlyerBanner init(Activity activity, ViewGroup container) {
        if (TextUtils.isEmpty(unitId)) {
            Log.e(TAG, "unit is is empty");
            return this;
        }

        if (TextUtils.equals(unitId, "null")) {
            Log.e(TAG, "unit is is null");
            return this;
        }

        this.container = container;
        bannerAd = new ATBannerWrapper(unitId, activity);
        // Each callback reads adListener when it fires, so a listener set after init still gets
        // later events. Each call passes the stored unitId, not the id that the callback itself
        // supplies.
        bannerAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdLoaded(unitId);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.e(TAG, "onBannerLoadFail: " + maxError.getAdLoadFailureInfo());
                if (adListener != null) {
                    adListener.onAdLoadFailed(unitId);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdShow(unitId);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClosed(unitId);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    adListener.onAdClicked(unitId);
                }
            }

            // A display failure is only logged, and the AdListener gets no call for it.
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.e(TAG, "onAdDisplayFailed: " + error.getAdLoadFailureInfo());
            }
        });
        bannerAd.loadAd();
        return this;
    }

    public void showBannerAd(int gravity) {
        if (bannerAd == null || container == null) {
            return;
        }
        View view = bannerAd.getView();
        // The banner takes the full width and its own height, placed by the caller's gravity. For
        // example, Gravity.BOTTOM pins it to the bottom edge of a FrameLayout container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        // The view is added only on the first show. On later shows it already has a parent, so
        // only its layout params change; calling addView on a view that has a parent would throw.
        if (view.getParent() == null) {
            container.addView(view, params);
        } else {
            view.setLayoutParams(params);
        }
        view.setVisibility(View.VISIBLE);
        bannerAd.showAd(unitId);
    }

    public void hideBannerAd() {
        if (bannerAd == null) {
            return;
        }
        // The view stays in the container and is only marked GONE, so the next show reuses it.
        bannerAd.getView().setVisibility(View.GONE);
        bannerAd.hideAd();
    }

    public AppsFlyerBanner setAdListener(AdListener listener) {
        adListener = listener;
        return this;
    }

    public AppsFlyerBanner setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }
}
