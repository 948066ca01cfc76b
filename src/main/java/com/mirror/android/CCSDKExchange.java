package com.mirror.android;

import android.content.Context;
import android.util.Log;

/**
 * The SDK side's view of the game activity: it keeps the activity's context for the lifecycle
 * hooks of the subclass.
 */
public class CCSDKExchange {

    private static final String TAG = "mirror";

    private Context mActivityContext = null;

    public int ActivityOnCreate(Context context) {
        mActivityContext = context;
        return 0;
    }

    protected Context GetActivityContext() {
        return mActivityContext;
    }

    public int OnSdkLoginSuccess(String strUserId) {
        Log.d(TAG, "OnSdkLoginSuccess " + strUserId);
        return 0;
    }
}
