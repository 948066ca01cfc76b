// Stand-in for IronSource's Placement: the placement an ad was shown for, with the reward it gives.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final int placementId;
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(int placementId, String placementName, String rewardName, int rewardAmount) {
        this.placementId = placementId;
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "Placement{placementId=" + placementId + ", placementName=" + placementName + ", rewardName="
                + rewardName + ", rewardAmount=" + rewardAmount + "}";
    }
}
