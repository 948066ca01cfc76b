// Stand-in for IronSource's LogListener: receives each log line of the stand-in's IronSource (level is an
// android.util.Log priority).
package com.ironsource.mediationsdk.logger;

public interface LogListener {
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
