package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ads SDK's query info (an ad service: not rebuilt). generate()
 * answers on the main looper with a query made from the format and the request's
 * id, and fails when the context is null.
 */
public class QueryInfo {

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(final Context context, final AdFormat format, final AdRequest request,
                                final QueryInfoGenerationCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callback.onFailure("no context");
                    return;
                }
                // Here the query is just the format and request id in Base64; the Mobile Ads SDK's
                // query is an opaque signal it generates.
                String raw = format.name() + ":" + request.getRequestId();
                callback.onSuccess(new QueryInfo(Base64.encodeToString(
                        raw.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
            }
        });
    }
}
