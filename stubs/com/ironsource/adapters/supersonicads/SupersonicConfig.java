// Stand-in for IronSource's SupersonicConfig: keeps the custom parameters the app wants sent with rewarded videos.
// The stand-in sends nothing anywhere, so they are only kept and logged.
package com.ironsource.adapters.supersonicads;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class SupersonicConfig {
    private static final SupersonicConfig CONFIG = new SupersonicConfig();

    private final Map<String, String> rewardedVideoCustomParams = new HashMap<String, String>();

    private SupersonicConfig() {
    }

    public static SupersonicConfig getConfigObj() {
        return CONFIG;
    }

    public synchronized void setRewardedVideoCustomParams(Map<String, String> params) {
        rewardedVideoCustomParams.clear();
        if (params != null) {
            rewardedVideoCustomParams.putAll(params);
        }
        Log.d("IronSource(stand-in)", "rewarded video custom params: " + rewardedVideoCustomParams);
    }
}
