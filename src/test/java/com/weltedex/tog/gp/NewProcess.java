/*
 * Puts static state back to its zero values so each test's Application starts as a fresh process
 * would. forget loads each class named in the two lists, resets its static fields by reflection,
 * then empties BillingClient.StandInStore and the queued UnityPlayer messages. onCreate calls
 * forget before the inherited onCreate, and tests call forget themselves before rerunning onCreate
 * to relaunch the app.
 */
package com.weltedex.tog.gp;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import platform.gp.android.gpApplication;

/**
 * The app's Application for the tests. Robolectric keeps static state from one test to the next in one JVM, where
 * Android would start each run in a new process; this forgets the singletons and the stand-ins' state first.
 */
public class NewProcess extends gpApplication {
    /**
     * Class.forName also loads and initialises each named class, so a name that cannot be found
     * makes forget throw IllegalStateException.
     */
    private static final String[] SINGLETONS = {
            "com.android.splus.sdk.apiinterface.PayManager", "com.android.splus.sdk.apiinterface.CommonModel",
            "com.android.splus.sdk.apiinterface.UserDataModel", "com.android.splus.sdk.apiinterface.InitSDKModel",
            "com.android.splus.sdk.apiinterface.StartLogModel", "com.android.splus.sdk.apiinterface.AihelpModel",
            "com.android.splus.sdk.apiinterface.GooglePlayCore", "com.android.splus.sdk._linksdk.GoogleSDK",
            "com.android.splus.sdk._linksdk.PaymentModel", "com.android.splus.sdk._linksdk.FunctionalModel",
            "com.android.splus.sdk.apiinterface.tp_account.LinkTpHttpModel", "com.mirror.android.CCMirrorBridge",
            "platform.gp.android.gpMirrorActivity"};
    private static final String[] STAND_INS = {
            "net.aihelp.init.AIHelpSupport", "com.facebook.AccessToken", "com.facebook.login.LoginManager",
            "com.ironsource.mediationsdk.IronSource", "com.adjust.sdk.Adjust",
            "com.google.firebase.analytics.FirebaseAnalytics", "com.google.android.play.core.review.ReviewManager"};

    @Override
    public void onCreate() {
        // forget runs first so the inherited onCreate builds its state from zeroed fields.
        forget();
        super.onCreate();
    }

    public static void forget() {
        try {
            for (String name : SINGLETONS) {
                reset(Class.forName(name));
            }
            for (String name : STAND_INS) {
                reset(Class.forName(name));
            }
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failures as unchecked, so forget's callers need not
            // declare them.
            throw new IllegalStateException(e);
        }
        BillingClient.StandInStore.reset();
        UnityPlayer.messages.clear();
    }

    /** Static fields back to their zero values ("" for Strings, empty maps and lists). */
    private static void reset(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Only static fields are reset; instance fields belong to objects that the reset
            // singletons no longer reach.
            if (!Modifier.isStatic(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Class<?> kind = field.getType();
            // A non-null collection is cleared in place even when the field is final, because a
            // final field cannot be reassigned; a null one goes on to the checks below.
            if (Collection.class.isAssignableFrom(kind) && field.get(null) != null) {
                ((Collection<?>) field.get(null)).clear();
            } else if (Modifier.isFinal(modifiers)) {
                // Other final fields keep their values.
                continue;
            } else if (kind == boolean.class) {
                field.setBoolean(null, false);
            } else if (kind == int.class) {
                field.setInt(null, 0);
            } else if (kind == String.class) {
                field.set(null, "");
            } else if (Map.class.isAssignableFrom(kind) && field.get(null) != null) {
                ((Map<?, ?>) field.get(null)).clear();
            } else if (!kind.isPrimitive()) {
                // Any other reference becomes null; primitives other than boolean and int are left
                // unchanged.
                field.set(null, null);
            }
        }
    }
}
