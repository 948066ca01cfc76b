/*
 * Debug logging through android.util.Log; a null message prints as "null".
 */
package com.android.splus.sdk.apiinterface;

import android.util.Log;

public class SDKLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
