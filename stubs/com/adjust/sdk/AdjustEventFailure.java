// Stand-in for the Adjust SDK's AdjustEventFailure: which event could not be tracked and why.
package com.adjust.sdk;

public class AdjustEventFailure {
    public String eventToken;
    public String adid;
    public String timestamp;
    public String message;

    AdjustEventFailure(String eventToken, String adid, String timestamp, String message) {
        this.eventToken = eventToken;
        this.adid = adid;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdjustEventFailure{eventToken=" + eventToken + ", adid=" + adid + ", timestamp=" + timestamp
                + ", message=" + message + "}";
    }
}
