// Stand-in for Google Sign-In's GoogleSignInClient: its sign-in intent opens the stand-in's sign-in screen
// (internal.SignInHubActivity) with the options the app asked for; signing out completes at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(context, SignInHubActivity.class);
        intent.putExtra(SignInHubActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(SignInHubActivity.EXTRA_REQUEST_EMAIL, options.requestEmail);
        return intent;
    }

    /** No account is kept between sign-ins, so signing out has nothing to wait for. */
    public Task<Void> signOut() {
        Log.d("GoogleSignIn(stand-in)", "signOut");
        return Tasks.forResult(null);
    }
}
