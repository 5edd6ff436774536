package com.applovin.mediation;

/** Stand-in for the ad network's error (an ad service: not rebuilt). */
public class MaxError {

    private final String info;

    public MaxError(String info) {
        this.info = info;
    }

    /**
     * Only this getter is given here; AppLovin's MaxError also has getCode() and getMessage().
     */
    public String getAdLoadFailureInfo() {
        return info;
    }
}
