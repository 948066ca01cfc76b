// Stand-in for the Adjust SDK's AdjustEventSuccess: which event was tracked, for which adid, when, with which
// callback parameters.
package com.adjust.sdk;

import java.util.Map;

public class AdjustEventSuccess {
    public String eventToken;
    public String adid;
    public String timestamp;
    public String message;
    public Map<String, String> callbackParameters;

    AdjustEventSuccess(String eventToken, String adid, String timestamp, Map<String, String> callbackParameters) {
        this.eventToken = eventToken;
        this.adid = adid;
        this.timestamp = timestamp;
        this.message = "Event tracked";
        this.callbackParameters = callbackParameters;
    }

    @Override
    public String toString() {
        return "AdjustEventSuccess{eventToken=" + eventToken + ", adid=" + adid + ", timestamp=" + timestamp
                + ", message=" + message + ", callbackParameters=" + callbackParameters + "}";
    }
}
