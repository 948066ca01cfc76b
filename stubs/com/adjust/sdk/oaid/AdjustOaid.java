// Stand-in for Adjust's OAID plugin: reading the OAID (an advertising id of devices without Google Play services)
// finds none on this device, so it only logs.
package com.adjust.sdk.oaid;

import android.content.Context;
import android.util.Log;

public final class AdjustOaid {
    private AdjustOaid() {
    }

    public static void readOaid(Context context) {
        Log.d("AdjustOaid(stand-in)", "no OAID provider on this device; nothing read for " + context.getPackageName());
    }
}
