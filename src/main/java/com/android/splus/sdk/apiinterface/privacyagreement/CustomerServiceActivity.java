package com.android.splus.sdk.apiinterface.privacyagreement;

import com.android.splus.sdk.apiinterface.UserDataModel;

/**
 * The customer service web page at UserDataModel.customer_service_url (set by the init answer),
 * with a Close button; back closes it too.
 */
public class CustomerServiceActivity extends TermsActivity {
    @Override
    protected String pageUrl() {
        return UserDataModel.getInstance().customer_service_url;
    }
}
