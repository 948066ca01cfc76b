// Stand-in for the Adjust SDK's OnAttributionChangedListener: the listener the stand-in's Adjust calls on the main thread.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
