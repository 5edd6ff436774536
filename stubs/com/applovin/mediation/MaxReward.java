package com.applovin.mediation;

/** Stand-in for the ad network's reward (an ad service: not rebuilt). */
public class MaxReward {
}
