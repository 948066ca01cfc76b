package platform.gp.android;

import android.app.Application;

/**
 * Hands itself to gpSdkExchange before any activity starts, so the SDK's Application set-up runs
 * before PayManager.onCreate.
 */
public class gpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        gpSdkExchange.getGpInstance().initApplication(this);
    }
}
