// Stand-in for the Adjust SDK's log level: how much the stand-in itself writes to the Android log.
package com.adjust.sdk;

import android.util.Log;

public enum LogLevel {
    INFO(Log.INFO),
    WARN(Log.WARN);

    final int androidPriority;

    LogLevel(int androidPriority) {
        this.androidPriority = androidPriority;
    }
}
