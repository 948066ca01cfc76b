// Stand-in for Play Core's ReviewManager: asking for a review flow succeeds only when the store app
// ("com.android.vending") is installed, and fails with "no store app" otherwise, as on a device without it.
// Launching the flow completes successfully (the store decides whether a review shows; nothing is shown here).
// Listeners added to a completed task are told on the main thread.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    private static final String TAG = "ReviewManager(stand-in)";
    private static final String STORE_PACKAGE = "com.android.vending";
    private static int launched;

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "requestReviewFlow: no store app (" + STORE_PACKAGE + ") installed");
            return new CompletedTask<ReviewInfo>(null, new IllegalStateException("no store app"));
        }
        ReviewInfo info = new ReviewInfo(context.getPackageName(), System.currentTimeMillis());
        Log.d(TAG, "requestReviewFlow: " + info);
        return new CompletedTask<ReviewInfo>(info, null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        synchronized (ReviewManager.class) {
            launched++;
        }
        Log.d(TAG, "launchReviewFlow over " + activity.getClass().getName() + " with " + reviewInfo);
        return new CompletedTask<Void>(null, null);
    }

    /** Test hook: how many review flows have been launched in this process. */
    public static synchronized int launchedFlows() {
        return launched;
    }

    /** A task that is complete from the start: with a result, or with the exception that ended it. */
    private static final class CompletedTask<ResultT> extends Task<ResultT> {
        private final ResultT result;
        private final Exception exception;

        CompletedTask(ResultT result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(CompletedTask.this);
                }
            });
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public ResultT getResult() {
            if (exception != null) {
                throw new IllegalStateException("task failed", exception);
            }
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
