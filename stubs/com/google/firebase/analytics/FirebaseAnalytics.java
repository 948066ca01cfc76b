// Stand-in for Firebase Analytics' FirebaseAnalytics: logs each event to the Android log and keeps its name in a
// list that tests can read. Nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics(stand-in)";
    private static final List<String> EVENTS = new ArrayList<String>();
    private static volatile FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(key).append('=').append(params.get(key));
            }
        }
        Log.d(TAG, "logEvent " + name + " {" + sb + "}");
        synchronized (EVENTS) {
            EVENTS.add(name);
        }
    }

    /** Test hook: the names of the events logged so far in this process, oldest first. */
    public static List<String> loggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<String>(EVENTS);
        }
    }
}
