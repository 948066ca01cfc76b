package com.android.splus.sdk.apiinterface.privacyagreement;

/**
 * The recharge web page at the "verify_url" that the init answer stored (SPUtil), with a Close
 * button; back closes it too.
 */
public class LinkCutActivity extends TermsActivity {
    @Override
    protected String pageUrl() {
        return (String) SPUtil.get(this, "verify_url", "");
    }
}
