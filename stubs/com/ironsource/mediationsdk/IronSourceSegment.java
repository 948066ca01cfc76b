// Stand-in for IronSource's IronSourceSegment: the user's segment and the facts that define it. The stand-in's
// IronSource names the segment in the AdInfo of each ad.
package com.ironsource.mediationsdk;

public class IronSourceSegment {
    String segmentName = "";
    private int age;
    private String gender = "";
    private boolean isPaying;
    private double iapTotal;
    private long userCreationDate;

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName == null ? "" : segmentName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsPaying(boolean isPaying) {
        this.isPaying = isPaying;
    }

    public void setIAPTotal(double iapTotal) {
        this.iapTotal = iapTotal;
    }

    public void setUserCreationDate(long userCreationDate) {
        this.userCreationDate = userCreationDate;
    }

    @Override
    public String toString() {
        return "IronSourceSegment{segmentName=" + segmentName + ", age=" + age + ", gender=" + gender
                + ", isPaying=" + isPaying + ", iapTotal=" + iapTotal + ", userCreationDate=" + userCreationDate + "}";
    }
}
