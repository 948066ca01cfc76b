// Stand-in for the Adjust SDK's AdjustConfig: holds the app token, environment, app secret, listeners and options
// that the stand-in's Adjust.onCreate starts its session with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final Context context;
    final String appToken;
    final String environment;
    long secretId;
    boolean sendInBackground;
    LogLevel logLevel = LogLevel.INFO;
    String defaultTracker = "";
    OnAttributionChangedListener attributionListener;
    OnEventTrackingSucceededListener eventSuccessListener;
    OnEventTrackingFailedListener eventFailureListener;
    OnSessionTrackingSucceededListener sessionSuccessListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        this.secretId = secretId;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.eventSuccessListener = listener;
    }

    public void setOnEventTrackingFailedListener(OnEventTrackingFailedListener listener) {
        this.eventFailureListener = listener;
    }

    public void setOnSessionTrackingSucceededListener(OnSessionTrackingSucceededListener listener) {
        this.sessionSuccessListener = listener;
    }

    /** The stand-in has no network to fail on, so no session fails and this listener is never told. */
    public void setOnSessionTrackingFailedListener(OnSessionTrackingFailedListener listener) {
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * The tracker that attributions name when the install came from no campaign. Read when the session starts, so a
     * tracker set right after Adjust.onCreate still counts.
     */
    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker == null ? "" : defaultTracker;
    }

    @Override
    public String toString() {
        return "AdjustConfig{appToken=" + appToken + ", environment=" + environment + ", secretId=" + secretId
                + ", sendInBackground=" + sendInBackground + ", logLevel=" + logLevel
                + ", defaultTracker=" + defaultTracker + "}";
    }
}
