package com.anythink;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner (an ad service: not rebuilt): its view is a
 * plain placeholder; a shown banner stays until it is hidden.
 */
public class ATBannerWrapper extends ATAdWrapper {

    private final TextView view;

    public ATBannerWrapper(String unitId, Activity activity) {
        super(unitId, activity);
        view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        view.setMinHeight(150);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(ad);
            }
        });
    }

    public View getView() {
        return view;
    }

    @Override
    public void showAd(String entry) {
        listener.onAdDisplayed(ad);
    }

    public void hideAd() {
        listener.onAdHidden(ad);
    }
}
