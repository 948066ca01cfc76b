// Stand-in for the Adjust SDK's Adjust: starts a session for the device, reports the device's adid through the
// attribution listener, and reports each tracked event through the event listeners. Nothing leaves the device: the
// adid is a random id the stand-in keeps in its own SharedPreferences, so it stays the same for an install.
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.UUID;

public final class Adjust {
    private static final String TAG = "Adjust(stand-in)";
    private static final String PREFS = "adjust_stand_in";
    private static final String KEY_ADID = "adid";

    private static volatile AdjustConfig config;
    private static volatile String adid;
    private static volatile boolean resumed;

    private Adjust() {
    }

    /**
     * Starts the session: once started (on the main thread) the attribution listener gets the device's adid and the
     * session-success listener is called.
     */
    public static void onCreate(final AdjustConfig adjustConfig) {
        final String deviceAdid = adidFor(adjustConfig.context);
        config = adjustConfig;
        adid = deviceAdid;
        log(adjustConfig, Log.INFO, "session starting: " + adjustConfig);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String time = now();
                log(adjustConfig, Log.INFO, "session started, adid " + deviceAdid);
                if (adjustConfig.attributionListener != null) {
                    adjustConfig.attributionListener.onAttributionChanged(
                            new AdjustAttribution(deviceAdid, adjustConfig.defaultTracker));
                }
                if (adjustConfig.sessionSuccessListener != null) {
                    adjustConfig.sessionSuccessListener.onFinishedSessionTrackingSucceeded(
                            new AdjustSessionSuccess(deviceAdid, adjustConfig.appToken, adjustConfig.environment, time));
                }
            }
        });
    }

    /**
     * Tracks the event: the event-success listener gets its token on the main thread. An event without a token is
     * refused through the event-failure listener; before onCreate there is no session and the event is dropped.
     */
    public static void trackEvent(final AdjustEvent event) {
        final AdjustConfig current = config;
        if (current == null) {
            Log.w(TAG, "no session started (Adjust.onCreate not called), event dropped: " + event);
            return;
        }
        final String deviceAdid = adid;
        final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>(event.callbackParameters);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String time = now();
                if (TextUtils.isEmpty(event.eventToken)) {
                    log(current, Log.WARN, "event without a token not tracked: " + event);
                    if (current.eventFailureListener != null) {
                        current.eventFailureListener.onFinishedEventTrackingFailed(
                                new AdjustEventFailure(event.eventToken, deviceAdid, time, "Event token missing"));
                    }
                    return;
                }
                log(current, Log.INFO, "event tracked: " + event);
                if (current.eventSuccessListener != null) {
                    current.eventSuccessListener.onFinishedEventTrackingSucceeded(
                            new AdjustEventSuccess(event.eventToken, deviceAdid, time, params));
                }
            }
        });
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    private static synchronized String adidFor(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String kept = prefs.getString(KEY_ADID, "");
        if (kept.length() == 0) {
            kept = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ADID, kept).commit();
        }
        return kept;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }

    private static void log(AdjustConfig c, int priority, String msg) {
        if (priority >= c.logLevel.androidPriority) {
            Log.println(priority, TAG, msg + (resumed ? "" : " (no activity resumed)"));
        }
    }
}
