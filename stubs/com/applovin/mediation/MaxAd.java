package com.applovin.mediation;

/** Stand-in for the ad network's ad (an ad service: not rebuilt). */
public class MaxAd {
}
