package com.android.splus.sdk.apiinterface.privacyagreement;

import com.android.splus.sdk.apiinterface.UserDataModel;

/**
 * The verification web page at UserDataModel.redirect_url (the announcement's redirect), with a
 * Close button; back closes it too.
 */
public class H5VerificationActivity extends TermsActivity {
    @Override
    protected String pageUrl() {
        return UserDataModel.getInstance().redirect_url;
    }
}
