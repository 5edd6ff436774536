package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * Stand-in for an outside SDK's logger, which AesUtil reports its errors to:
 * logs the message.
 */
public class k_2 {

    public static void b(String msg) {
        Log.e("k_2", String.valueOf(msg));
    }
}
