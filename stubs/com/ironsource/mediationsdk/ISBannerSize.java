// Stand-in for IronSource's ISBannerSize: the size of a banner, in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize("BANNER", 320, 50);

    private final String description;
    final int widthDp;
    final int heightDp;

    private ISBannerSize(String description, int widthDp, int heightDp) {
        this.description = description;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public String toString() {
        return description + " " + widthDp + "x" + heightDp;
    }
}
