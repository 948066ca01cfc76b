// Stand-in for the Adjust SDK's AdjustAttribution: the device's adid and the tracker the install is attributed to.
package com.adjust.sdk;

public class AdjustAttribution {
    public String adid;
    public String trackerToken;

    AdjustAttribution(String adid, String trackerToken) {
        this.adid = adid;
        this.trackerToken = trackerToken;
    }

    @Override
    public String toString() {
        return "AdjustAttribution{adid=" + adid + ", trackerToken=" + trackerToken + "}";
    }
}
