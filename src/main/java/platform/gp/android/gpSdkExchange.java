/*
 * Bridges CCSDKExchange callbacks to the PayManager singleton. Application setup calls
 * init_adjust_appsflyer. Activity results, new intents and the resume, start, restart, pause, stop
 * and destroy events are forwarded as they arrive. One eagerly created instance is shared through
 * getGpInstance. Every int-returning method returns 0 whatever the forwarded call did, and back
 * press, focus change and pay success do nothing.
 */
package platform.gp.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.splus.sdk.apiinterface.PayManager;
import com.mirror.android.CCSDKExchange;

public class gpSdkExchange extends CCSDKExchange {

    public static gpSdkExchange getGpInstance() {
        return instance;
    }

    /**
     * Set during class initialization, which finishes before any outside call to getGpInstance
     * runs, so that call does not see null.
     */
    private static gpSdkExchange instance = new gpSdkExchange();

    @Override
    public int OnSdkLoginSuccess(String strUserId)
    {
        super.OnSdkLoginSuccess( strUserId);
        return 0;
    }

    public void initApplication(Application application) {
        PayManager.getInstance().init_adjust_appsflyer(application);
    }


    @Override
    public int ActivityOnCreate(Context context)
    {
        super.ActivityOnCreate(context);
        return 0;
    }

    public int ActivityOnActivityResult(int requestCode, int resultCode, Intent data)
    {
        PayManager.getInstance().onActivityResult(requestCode,resultCode,data);
        return 0;
    }

    public int ActivityOnNewIntent(Intent intent)
    {
        PayManager.getInstance().onNewIntent(intent);
        return 0;
    }

    //Activity周期
    public int ActivityOnResume()
    {
        // GetActivityContext must hold an Activity here, or the cast throws ClassCastException;
        // the other lifecycle forwards below share this rule.
        PayManager.getInstance().onResume((Activity) GetActivityContext());
        return 0;
    }

    public int ActivityOnStart()
    {
        PayManager.getInstance().onStart((Activity) GetActivityContext());
        return 0;
    }

    public int ActivityOnRestart()
    {
        PayManager.getInstance().onRestart((Activity) GetActivityContext());
        return 0;
    }

    public int ActivityOnPause()
    {
        PayManager.getInstance().onPause((Activity) GetActivityContext());
        return 0;
    }

    public int ActivityOnStop()
    {
        PayManager.getInstance().onStop((Activity) GetActivityContext());
        return 0;
    }

    public int ActivityOnDestroy()
    {
        PayManager.getInstance().onDestroy((Activity) GetActivityContext());
        return 0;
    }

    public int ActivityOnBackPressed()
    {
        return 0;
    }

    public void ActivityOnWindowFocusChanged(boolean hasFocus)
    {
    }

    public int OnSdkPaySuccess(String strUserId)
    {
        return 0;
    }

}
