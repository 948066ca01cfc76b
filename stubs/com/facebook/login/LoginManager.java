// Stand-in for the Facebook SDK's LoginManager: logging in opens the stand-in's Facebook Login screen
// (com.facebook.FacebookActivity) for a result; the result, handed back through the CallbackManager, sets the
// current AccessToken and tells the registered callback (success, cancel, or error when the screen gave no login).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    private static final String TAG = "LoginManager(stand-in)";
    private static volatile LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.register(FacebookActivity.REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    Log.d(TAG, "login cancelled");
                    callback.onCancel();
                    return;
                }
                String userId = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
                String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
                if (userId == null || token == null) {
                    Log.d(TAG, "login screen returned no login");
                    callback.onError(new FacebookException("login screen returned no user id or token"));
                    return;
                }
                AccessToken accessToken = new AccessToken(token,
                        data.getStringExtra(FacebookActivity.EXTRA_APPLICATION_ID), userId,
                        data.getLongExtra(FacebookActivity.EXTRA_EXPIRES_AT, 0L));
                AccessToken.setCurrentAccessToken(accessToken);
                Log.d(TAG, "logged in: " + accessToken);
                // The result carries only the token, while the SDK's LoginResult also holds the
                // granted and declined permissions.
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, FacebookActivity.REQUEST_CODE);
    }

    /**
     * Clears only the token, while the SDK's logOut also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
