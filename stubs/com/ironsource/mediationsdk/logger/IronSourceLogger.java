// Stand-in for IronSource's IronSourceLogger: only its tag type, which names the part of the stand-in a log line
// comes from.
package com.ironsource.mediationsdk.logger;

public final class IronSourceLogger {
    private IronSourceLogger() {
    }

    public enum IronSourceTag {
        API,
        CALLBACK
    }
}
