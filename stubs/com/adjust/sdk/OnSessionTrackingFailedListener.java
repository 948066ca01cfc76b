// Stand-in for the Adjust SDK's OnSessionTrackingFailedListener: the listener the stand-in's Adjust calls on the main thread.
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData);
}
