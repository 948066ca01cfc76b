// Stand-in for the Adjust SDK's OnSessionTrackingSucceededListener: the listener the stand-in's Adjust calls on the main thread.
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData);
}
