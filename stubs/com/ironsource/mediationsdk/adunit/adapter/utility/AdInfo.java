// Stand-in for IronSource's AdInfo: what the stand-in knows about the ad it "showed": its own auction id, the ad
// unit, itself as the network, the device's country and the user's segment. It earns nothing, so revenue is 0.
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
    private final String auctionId;
    private final String adUnit;
    private final String adNetwork;
    private final String instanceName;
    private final String instanceId;
    private final String country;
    private final String segmentName;

    public AdInfo(String auctionId, String adUnit, String adNetwork, String instanceName, String instanceId,
                  String country, String segmentName) {
        this.auctionId = auctionId;
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.instanceName = instanceName;
        this.instanceId = instanceId;
        this.country = country;
        this.segmentName = segmentName;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getCountry() {
        return country;
    }

    /** No ad was sold: nothing earned. */
    public Double getRevenue() {
        return 0.0;
    }

    /** No revenue, so no precision to tell. */
    public String getPrecision() {
        return "";
    }

    /** The stand-in runs no A/B test. */
    public String getAb() {
        return "";
    }

    public String getSegmentName() {
        return segmentName;
    }

    /** No price, so nothing encrypted. */
    public String getEncryptedCPM() {
        return "";
    }

    @Override
    public String toString() {
        return "AdInfo{auctionId=" + auctionId + ", adUnit=" + adUnit + ", adNetwork=" + adNetwork
                + ", instanceName=" + instanceName + ", instanceId=" + instanceId + ", country=" + country
                + ", revenue=0.0, segmentName=" + segmentName + "}";
    }
}
