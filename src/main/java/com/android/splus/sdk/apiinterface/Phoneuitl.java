/*
 * Static helpers that read package, device, locale and settings facts for requests such as init.
 * When package info cannot be read, the helpers give "" or 0 rather than throwing. The device id
 * is computed on the first call and then served from SPUtil storage under "udid3k".
 */
package com.android.splus.sdk.apiinterface;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.splus.sdk.apiinterface.privacyagreement.SPUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and package facts the SDK reports.
 */
public class Phoneuitl {

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Looks up this app's own package; a lookup failure throws, and the callers turn that into
     * their defaults.
     */
    private static PackageInfo packageInfo(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * The SIM's country, else the network's, else the locale's, upper case.
     */
    public static String getCountryZipCode(Context context) {
        String iso = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            iso = tm.getSimCountryIso();
            if (iso == null || iso.isEmpty()) {
                iso = tm.getNetworkCountryIso();
            }
        } catch (Exception e) {
            iso = "";
        }
        // This is reached with "" when telephony is missing or threw. The locale's country may
        // itself be "", and then "" is returned. Example: SIM "" and network "jp" give "JP".
        if (iso == null || iso.isEmpty()) {
            iso = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing free of language rules such as the Turkish dotted i.
        return iso.toUpperCase(Locale.US);
    }

    /**
     * A device id that stays the same for this install: the MD5 of ANDROID_ID, or of a random id kept on
     * the first call where there is none.
     */
    public static String getUDID3K(Context context) {
        String udid = (String) SPUtil.get(context, "udid3k", "");
        // A stored id wins, so the value stays fixed even if ANDROID_ID later changes.
        if (udid.length() > 0) {
            return udid;
        }
        String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (seed == null || seed.isEmpty()) {
            // Without ANDROID_ID a random UUID seeds the hash, and storing the result below is
            // what keeps it stable across calls.
            seed = UUID.randomUUID().toString();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            // %032x keeps leading zeros, giving 32 lower-case hex digits on this path.
            udid = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // If MD5 fails, the raw seed is used with any UUID dashes removed.
            udid = seed.replace("-", "");
        }
        SPUtil.put(context, "udid3k", udid);
        return udid;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getTimeZone_id() {
        return TimeZone.getDefault().getID();
    }

    public static String getCurrencyTime() {
        // Local wall-clock time in the device's default zone, with no offset; Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static boolean isNotifyEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }

    /**
     * True in portrait.
     */
    public static boolean is_pro(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getSysApi() {
        return Build.VERSION.SDK_INT;
    }
}
