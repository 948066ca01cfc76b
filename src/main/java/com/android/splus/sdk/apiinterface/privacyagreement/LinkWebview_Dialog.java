package com.android.splus.sdk.apiinterface.privacyagreement;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog for showing a web page; the code only constructs it and never shows it.
 */
public class LinkWebview_Dialog extends Dialog {

    public LinkWebview_Dialog(Activity activity) {
        super(activity);
    }
}
