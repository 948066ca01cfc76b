// Stand-in for IronSource's IronSourceBannerLayout: an empty view of the banner's size; the stand-in shows no ad.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    private final ISBannerSize size;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
        float density = activity.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.widthDp * density), (int) (size.heightDp * density)));
    }

    @Override
    public String toString() {
        return "IronSourceBannerLayout{size=" + size + ", empty (no ad)}";
    }
}
