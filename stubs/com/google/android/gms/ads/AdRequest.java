package com.google.android.gms.ads;

import java.util.UUID;

/** Stand-in for the ads SDK's ad request (an ad service: not rebuilt): a fresh request id. */
public class AdRequest {

    private final String requestId = UUID.randomUUID().toString();

    public String getRequestId() {
        return requestId;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
