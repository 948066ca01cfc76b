package com.mirror.android;

import android.app.Activity;
import android.util.Log;

/**
 * Hands the Unity calls to the live CCMirrorActivity, which sets and clears itself here.
 */
public class CCMirrorBridge {

    private static final String TAG = "mirror";

    private static volatile CCMirrorActivity mActivity = null;

    static synchronized void SetActivity(CCMirrorActivity activity) {
        mActivity = activity;
    }

    /**
     * Clears the live activity only if it is still the given one.
     */
    static synchronized void ClearActivity(CCMirrorActivity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    /**
     * Posts the message to the live activity; dropped (and logged) when none lives.
     */
    public static void DoActiveSendMessage(int what, String args) {
        CCMirrorActivity activity = mActivity;
        if (activity == null) {
            Log.e(TAG, "no activity, message dropped what:" + what + " args:" + args);
            return;
        }

        activity.SendActivityMessage(what, args);
    }

    public static Activity GetActivity() {
        return mActivity;
    }
}
