package com.android.splus.sdk._linksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.android.splus.sdk.apiinterface.CommonCallBack;
import com.android.splus.sdk.apiinterface.CommonModel;
import com.android.splus.sdk.apiinterface.PayManager;
import com.android.splus.sdk.apiinterface.Phoneuitl;
import com.android.splus.sdk.apiinterface.SDKLog;
import com.android.splus.sdk.apiinterface.UserDataModel;
import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;
import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Init-time helpers of the Google Play partner: the Adjust token for the package and the app update
 * check with its report after a return from the store.
 */
public class FunctionalModel {
    private static final String TAG = "FunctionalModel";
    private static FunctionalModel mFunctionalModel;

    public static FunctionalModel getInstance() {
        if (mFunctionalModel == null) {
            synchronized (FunctionalModel.class) {
                if (mFunctionalModel == null) {
                    mFunctionalModel = new FunctionalModel();
                }
            }
        }
        return mFunctionalModel;
    }

    /**
     * Fetches the package's Adjust token; on code 1 it replaces UserDataModel.adjust_token.
     */
    public void getAdjustToken(Activity activity) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("package_id", UserDataModel.getInstance().package_id);
        params.put("sign", UserDataModel.getMD5Sing1(params));
        OkHttp.post(UserDataModel.getInstance().base_url + "/adjusts/token", params, new OkCallback() {
            @Override
            public void onResponse(String response) {
                SDKLog.d(TAG, "getAdjustToken response: " + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    if (jsonObj.optInt("code") == 1) {
                        UserDataModel.getInstance().adjust_token = jsonObj.getJSONObject("data").optString("ad_token");
                    }
                } catch (Exception e) {
                    SDKLog.d(TAG, "getAdjustToken response error: " + e);
                }
            }

            @Override
            public void onFailure(String msg) {
                SDKLog.d(TAG, "getAdjustToken error: " + msg);
            }
        });
    }

    /**
     * version_update_info: version_code (number), version_name, is_force ("1" forced, else optional),
     * task_id, content. No info or no newer version calls back at once. An optional update asks, and
     * both of its buttons call back ("Update" opens the store first). A forced update keeps its dialog up,
     * its button only opens the store and marks have_reopen, and it never calls back.
     */
    public void perform_app_update_check(final Activity activity, JSONObject version_update_info, final CommonCallBack callBack) {
        if (version_update_info == null
                || version_update_info.optInt("version_code") <= Phoneuitl.getVersionCode(activity)) {
            SDKLog.d(TAG, "no newer version: " + version_update_info);
            callBack.callback("1", "no update");
            return;
        }
        final String task_id = version_update_info.optString("task_id");
        String title = "New version " + version_update_info.optString("version_name");
        String content = version_update_info.optString("content");

        if ("1".equals(version_update_info.optString("is_force"))) {
            SDKLog.d(TAG, "forced update task_id:" + task_id);
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton("Update", null)
                    .create();
            dialog.show();
            // Set after show so the button does not close the dialog.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtil.put(activity, "have_reopen", "1");
                    SPUtil.put(activity, "update_task_id", task_id);
                    PayManager.openGooglePlay(activity);
                }
            });
        } else {
            SDKLog.d(TAG, "optional update task_id:" + task_id);
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PayManager.openGooglePlay(activity);
                            callBack.callback("1", "update");
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.callback("1", "later");
                        }
                    })
                    .show();
        }
    }

    /**
     * After the forced update sent the player to the store, reports the return once (CommonModel resets
     * have_reopen when the server accepts the report).
     */
    public void onStart(Activity activity) {
        String have_reopen = (String) SPUtil.get(activity, "have_reopen", "");
        if ("1".equals(have_reopen)) {
            String task_id = (String) SPUtil.get(activity, "update_task_id", "");
            SDKLog.d(TAG, "have_reopen task_id:" + task_id);
            CommonModel.getInstance().upDate_inApp("reopen", task_id, "have_reopen", activity);
        }
    }
}
