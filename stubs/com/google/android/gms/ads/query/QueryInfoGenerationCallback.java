package com.google.android.gms.ads.query;

/** Stand-in for the ads SDK's query callback (an ad service: not rebuilt). */
public abstract class QueryInfoGenerationCallback {

    public abstract void onSuccess(QueryInfo queryInfo);

    public abstract void onFailure(String error);
}
