package com.android.splus.sdk.apiinterface;

/**
 * Maps linkconfig.xml's partner number to the class that implements IPayManager for it.
 */
public class ClassConstants {
    public static final int PARTNER_GOOGLE_PLAY = 1;

    /**
     * Returns null for a partner this build does not hold.
     */
    public static String getClassPackName(int partner) {
        if (partner == PARTNER_GOOGLE_PLAY) {
            return "com.android.splus.sdk._linksdk.GoogleSDK";
        }
        return null;
    }
}
