// Stand-in for the Adjust SDK's OnEventTrackingFailedListener: the listener the stand-in's Adjust calls on the main thread.
package com.adjust.sdk;

public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData);
}
