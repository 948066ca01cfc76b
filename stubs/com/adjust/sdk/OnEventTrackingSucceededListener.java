// Stand-in for the Adjust SDK's OnEventTrackingSucceededListener: the listener the stand-in's Adjust calls on the main thread.
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData);
}
