// Stand-in for Google Sign-In's GoogleSignIn: makes the client for the app's options, and reads the account from the
// result of the stand-in's sign-in screen. No account in the result (the player backed out) gives a task failed with
// ApiException status 12501, the code of a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String accountId = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID);
        if (accountId == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(accountId,
                data.getStringExtra(SignInHubActivity.EXTRA_EMAIL),
                data.getStringExtra(SignInHubActivity.EXTRA_ID_TOKEN)));
    }
}
