// Stand-in for IronSource's IntegrationHelper: the stand-in mediates no ad networks, so there are no adapters to
// check; it says so in the log.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
    private IntegrationHelper() {
    }

    public static void validateIntegration(Activity activity) {
        Log.d("IronSource(stand-in)", "validateIntegration: " + activity.getPackageName()
                + " uses the IronSource stand-in; no ad network adapters to validate");
    }
}
