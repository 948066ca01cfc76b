package com.mirror.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Glue between Android, the SDK and the game's Unity side. While it lives, CCMirrorBridge posts
 * the Unity calls to it as messages, which OnActivityMessage handles on the main thread.
 */
public class CCMirrorActivity extends Activity {

    private static final String TAG = "mirror";

    /**
     * The Unity game object that receives every SendMessageToUnity call.
     */
    public static final String UNITY_GAME_OBJECT = "SdkManager";

    /**
     * Request code of the permission requests made by OnRequestPermission.
     */
    public static final int REQUEST_CODE_PERMISSION = 202;

    /**
     * Splash type: an image read from assets by its name.
     */
    public static final int SPLASH_TYPE_IMAGE = 1;

    /**
     * How long each splash stays on screen, in milliseconds.
     */
    public static final long SPLASH_SHOW_TIME = 1500L;

    /**
     * Parallel lists filled by InitSplashInfo: entry i of the names is shown as entry i of the types.
     */
    protected String[] mSplashNameList = new String[0];
    protected int[] mSplashTypeList = new int[0];

    private FrameLayout mRootLayout;
    private ImageView mSplashView;
    private int mSplashIndex = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            OnActivityMessage(msg);
        }
    };

    private final Runnable mNextSplash = new Runnable() {
        @Override
        public void run() {
            ShowNextSplash();
        }
    };

    /**
     * Subclasses fill mSplashNameList and mSplashTypeList here. The base shows no splash.
     */
    protected void InitSplashInfo() {
        mSplashNameList = new String[0];
        mSplashTypeList = new int[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CCMirrorBridge.SetActivity(this);

        InitSplashInfo();

        mRootLayout = new FrameLayout(this);
        setContentView(mRootLayout);

        mSplashIndex = 0;
        ShowNextSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mHandler.removeCallbacksAndMessages(null);
        CCMirrorBridge.ClearActivity(this);
    }

    /**
     * Removes the splash on screen and shows the next listed one, if any.
     */
    private void ShowNextSplash() {
        if (mSplashView != null) {
            mRootLayout.removeView(mSplashView);
            mSplashView = null;
        }

        while (mSplashIndex < mSplashNameList.length) {
            String sName = mSplashNameList[mSplashIndex];
            int iType = mSplashTypeList[mSplashIndex];
            mSplashIndex++;

            if (iType != SPLASH_TYPE_IMAGE) {
                Log.d(TAG, "splash type not shown: " + iType + " " + sName);
                continue;
            }

            Bitmap bitmap = LoadAssetBitmap(sName);
            if (bitmap == null) {
                continue;
            }

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(bitmap);
            mRootLayout.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mSplashView = imageView;
            Log.d(TAG, "splash shown: " + sName);

            mHandler.postDelayed(mNextSplash, SPLASH_SHOW_TIME);
            return;
        }

        Log.d(TAG, "splash finished");
    }

    private Bitmap LoadAssetBitmap(String sName) {
        InputStream in = null;
        try {
            in = getAssets().open(sName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.e(TAG, "splash not decoded: " + sName);
            }
            return bitmap;
        } catch (IOException e) {
            Log.e(TAG, "splash not read: " + sName + " " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    protected void SendActivityMessage(int what) {
        SendActivityMessage(what, "");
    }

    /**
     * Posts the message to the main thread, where OnActivityMessage gets it; msg.obj is the args.
     */
    protected void SendActivityMessage(int what, String args) {
        mHandler.obtainMessage(what, args).sendToTarget();
    }

    /**
     * The hook subclasses extend; the base only logs the message.
     */
    protected void OnActivityMessage(Message msg) {
        Log.d(TAG, "OnActivityMessage what:" + msg.what + " args:" + msg.obj);
    }

    /**
     * Asks Android for the permissions named in the message's args. The answer arrives in
     * onRequestPermissionsResult with REQUEST_CODE_PERMISSION.
     */
    protected void OnRequestPermission(Message msg) {
        String[] permissions = CCMirrorUtil.ArgsDecode((String) msg.obj);
        Log.d(TAG, "request permission:" + (String) msg.obj);
        requestPermissions(permissions, REQUEST_CODE_PERMISSION);
    }

    /**
     * Sends method to the Unity game object, with the args joined by "|".
     */
    protected void SendMessageToUnity(String method, String... args) {
        String sMessage = String.join("|", args);
        Log.d(TAG, "SendMessageToUnity " + method + " " + sMessage);
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, method, sMessage);
    }

    ////////////////////////////////////////// commands the subclass does not handle
    public static String SdkStringCallStatic(String sArgs) {
        Log.d(TAG, "SdkStringCallStatic unknown command:" + sArgs);
        return "";
    }

    public static int SdkIntCallStatic(String sArgs) {
        Log.d(TAG, "SdkIntCallStatic unknown command:" + sArgs);
        return 0;
    }

    public static boolean SdkBoolCallStatic(String sArgs) {
        Log.d(TAG, "SdkBoolCallStatic unknown command:" + sArgs);
        return false;
    }

    public static void SdkCallStatic(String sArgs) {
        Log.d(TAG, "SdkCallStatic unknown command:" + sArgs);
    }
}
