// Stand-in for Play Core's ReviewInfo: the permission, granted by the store app, to show the review of this app.
package com.google.android.play.core.review;

public final class ReviewInfo {
    final String packageName;
    final long grantedAt;

    ReviewInfo(String packageName, long grantedAt) {
        this.packageName = packageName;
        this.grantedAt = grantedAt;
    }

    @Override
    public String toString() {
        return "ReviewInfo{packageName=" + packageName + ", grantedAt=" + grantedAt + "}";
    }
}
