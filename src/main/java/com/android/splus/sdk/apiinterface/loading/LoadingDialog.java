/*
 * Builds its own views in code: a dark horizontal box holding a spinner and a text label, inside a
 * title-less window with a transparent background. The setters return the dialog, so they can be
 * chained before show(). Only close() reaches the dismiss listener. A back-key cancel, when
 * allowed, or a direct dismiss() call does not.
 */
package com.android.splus.sdk.apiinterface.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.splus.sdk.apiinterface.SDKLog;

/**
 * A small modal "loading" box shown while a request runs. close() dismisses it and tells the
 * listener set with setDimissListener.
 */
public class LoadingDialog extends Dialog {
    private static final String TAG = "LoadingDialog";
    private static final String DEFAULT_TEXT = "Loading...";

    public interface DismissListener {
        void dimiss();
    }

    private final TextView loadingText;
    private DismissListener dismissListener;

    public LoadingDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setBackgroundColor(Color.rgb(44, 52, 68));
        // Converts 16 dp to pixels: at density 2.0 this is 32 px, and at 1.5 it is 24 px, with the
        // cast truncating any fraction.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);

        box.addView(new ProgressBar(activity));
        loadingText = new TextView(activity);
        loadingText.setTextColor(Color.WHITE);
        loadingText.setPadding(pad, 0, 0, 0);
        loadingText.setText(DEFAULT_TEXT);
        box.addView(loadingText);

        setContentView(box);
        if (getWindow() != null) {
            // The transparent window background leaves only the box's own colour visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside never close the box; the back key is governed separately by
        // setInterceptBack.
        setCanceledOnTouchOutside(false);
    }

    /**
     * true: the back key does not close the box; false: back closes it.
     */
    public LoadingDialog setInterceptBack(boolean intercept) {
        setCancelable(!intercept);
        return this;
    }

    public LoadingDialog setDimissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * null shows the default text.
     */
    public void setLoadingText(String text) {
        loadingText.setText(text == null ? DEFAULT_TEXT : text);
    }

    public void close() {
        SDKLog.d(TAG, "close");
        // The listener runs right after dismiss, even if the box was not showing; with no listener
        // set, only the dismiss happens.
        dismiss();
        if (dismissListener != null) {
            dismissListener.dimiss();
        }
    }
}
