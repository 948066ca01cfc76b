// Stand-in for IronSource's OfferwallListener: kept by the stand-in's IronSource; the game never shows the offerwall,
// so it is never told anything.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean available);

    void onOfferwallOpened();

    void onOfferwallShowFailed(IronSourceError error);

    boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag);

    void onGetOfferwallCreditsFailed(IronSourceError error);

    void onOfferwallClosed();
}
