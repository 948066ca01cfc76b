// Stand-in for the Adjust SDK's AdjustSessionSuccess: the session that was started, for which adid and app, when.
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public String adid;
    public String appToken;
    public String environment;
    public String timestamp;
    public String message;

    AdjustSessionSuccess(String adid, String appToken, String environment, String timestamp) {
        this.adid = adid;
        this.appToken = appToken;
        this.environment = environment;
        this.timestamp = timestamp;
        this.message = "Session tracked";
    }

    @Override
    public String toString() {
        return "AdjustSessionSuccess{adid=" + adid + ", appToken=" + appToken + ", environment=" + environment
                + ", timestamp=" + timestamp + ", message=" + message + "}";
    }
}
