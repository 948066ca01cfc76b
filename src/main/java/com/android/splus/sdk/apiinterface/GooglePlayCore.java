/*
 * Requests and launches the Google Play in-app review flow and tells the caller when it is over.
 * strore_reat_inapp creates a ReviewManager, stores it and the callback in fields, and asks for
 * ReviewInfo. On success, launch starts the flow on the UI thread with that same manager. On
 * request failure and on flow completion, the stored CommonCallBack gets two empty strings, so the
 * caller learns only that the flow ended, not how.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public class GooglePlayCore {
    private static GooglePlayCore mGooglePlayCore;
    private static final String TAG = "GooglePlayCore";
    ReviewManager manager = null;
    ReviewInfo reviewInfo = null;
    CommonCallBack mCommonCallBack;

    /**
     * Lazily creates the shared instance with double-checked locking, using AihelpModel.class as
     * the lock.
     */
    public static GooglePlayCore getInstance() {
        if (mGooglePlayCore == null) {
            synchronized (AihelpModel.class) {
                if (mGooglePlayCore == null) {
                    mGooglePlayCore = new GooglePlayCore();
                }
            }
        }
        return mGooglePlayCore;
    }

    /**
     * Uses the manager field set by strore_reat_inapp, so it must run after that call.
     */
    private void launch(final Activity activity, final ReviewInfo reviewInfo) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (mCommonCallBack != null) {
                            mCommonCallBack.callback("", "");
                        }
                        if (task.isSuccessful())
                            SDKLog.d(TAG, "onComplete isSuccessful:" + task.getException());
                        else
                            SDKLog.d(TAG, "onComplete error:" + task.getException());
                    }
                });

            }
        });
    }

    public void strore_reat_inapp(final Activity context, CommonCallBack callback) {
        // Kept in a field so launch's listener can reach it; a second call before the first flow
        // ends replaces the callback that the first flow will invoke.
        mCommonCallBack = callback;
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    launch(context, reviewInfo);
                } else {
                    // There was some problem, continue regardless of the result.
                    if (mCommonCallBack != null) {
                        mCommonCallBack.callback("", "");
                    }
                    SDKLog.d(TAG, "addOnCompleteListener error:" + task.getException().getMessage());
                }
            }
        });
    }

    public interface GooglePlayFlowListener {
        void OnCompleteListener();

        void OnErrorListener();
    }
}
