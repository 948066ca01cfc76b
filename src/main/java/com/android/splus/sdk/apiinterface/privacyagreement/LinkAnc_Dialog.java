package com.android.splus.sdk.apiinterface.privacyagreement;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ceyy210608.link_sdk_library.R;

/**
 * The announcement dialog on its layout (anc_lin, anc_title, link_limit_tip, link_contact with
 * link_ok_text, link_limit_close). The content is set at construction, so the caller can look its
 * views up before show(). It cannot be cancelled: its buttons are the way out.
 */
public class LinkAnc_Dialog extends Dialog {

    public LinkAnc_Dialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_link_anc);
        setCancelable(false);
    }
}
