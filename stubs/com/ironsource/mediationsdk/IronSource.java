// Stand-in for IronSource's IronSource (ad mediation): shows no ad. Until init it has nothing; after init it has a
// rewarded video available, and showing it tells the set listeners, on the main thread, what a watched ad tells:
// opened, rewarded (the placement's name, a reward of 10), closed. Settings (consent, metadata, user ids, segment)
// are kept; the segment's name goes into each AdInfo. It shows no interstitial or offerwall and watches no network,
// so those listeners, network tracking and resume/pause are taken and left unused.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class IronSource {
    private static final String TAG = "IronSource(stand-in)";
    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private static final String REWARD_NAME = "Reward";
    private static final int REWARD_AMOUNT = 10;
    private static final String AD_UNIT = "rewarded_video";
    private static final String NETWORK = "stand-in";

    private static volatile boolean initialized;
    private static boolean consent;
    private static final Map<String, String> metaData = new HashMap<String, String>();
    private static String userId = "";
    private static String dynamicUserId = "";
    private static IronSourceSegment segment;
    private static final Map<String, Integer> placementIds = new LinkedHashMap<String, Integer>();

    private static RewardedVideoListener rewardedVideoListener;
    private static LevelPlayRewardedVideoListener levelPlayRewardedVideoListener;
    private static LogListener logListener;

    private IronSource() {
    }

    /**
     * Initialises with the app key. An empty key is refused (nothing becomes available). On success the init
     * listener is told on the main thread, then the rewarded video listeners learn that a video is available.
     */
    public static void init(Activity activity, String key, final InitializationListener listener) {
        if (TextUtils.isEmpty(key)) {
            log(Log.ERROR, IronSourceLogger.IronSourceTag.API, "init refused: empty app key");
            return;
        }
        synchronized (IronSource.class) {
            initialized = true;
        }
        log(Log.INFO, IronSourceLogger.IronSourceTag.API, "init " + activity.getPackageName() + " appKey=" + key
                + " userId=" + userId + " consent=" + consent + " metaData=" + metaData + " segment=" + segment);
        // Reports init done and a video available at once, while the SDK reports availability only
        // after an ad has loaded from a network.
        mainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete();
                }
                log(Log.INFO, IronSourceLogger.IronSourceTag.CALLBACK, "rewarded video available");
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
                }
                if (levelPlayRewardedVideoListener != null) {
                    levelPlayRewardedVideoListener.onAdAvailable(adInfo());
                }
            }
        });
    }

    /**
     * True from init on, even before the posted callbacks run, and still true after a show, while
     * the SDK's answer follows the ads it has loaded.
     */
    public static boolean isRewardedVideoAvailable() {
        return initialized;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(DEFAULT_PLACEMENT);
    }

    /**
     * "Plays" a rewarded video for the placement: tells opened, rewarded and closed in that order on the main
     * thread. Before init there is no video, and the listeners are told that the show failed.
     */
    public static void showRewardedVideo(String placementName) {
        final String name = TextUtils.isEmpty(placementName) ? DEFAULT_PLACEMENT : placementName;
        final AdInfo info = adInfo();
        if (!isRewardedVideoAvailable()) {
            final IronSourceError error = new IronSourceError(1, "no rewarded video available: IronSource not initialised");
            log(Log.WARN, IronSourceLogger.IronSourceTag.API, "showRewardedVideo(" + name + "): " + error);
            mainThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardedVideoListener != null) {
                        rewardedVideoListener.onRewardedVideoAdShowFailed(error);
                    }
                    if (levelPlayRewardedVideoListener != null) {
                        levelPlayRewardedVideoListener.onAdShowFailed(error, info);
                    }
                }
            });
            return;
        }
        final Placement placement = new Placement(placementId(name), name, REWARD_NAME, REWARD_AMOUNT);
        log(Log.INFO, IronSourceLogger.IronSourceTag.API, "showRewardedVideo " + placement + " dynamicUserId="
                + dynamicUserId + " " + info);
        // Only opened, rewarded and closed are told, while the SDK also reports the video
        // unavailable after a show until the next ad loads.
        mainThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdOpened();
                }
                if (levelPlayRewardedVideoListener != null) {
                    levelPlayRewardedVideoListener.onAdOpened(info);
                }
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdRewarded(placement);
                }
                if (levelPlayRewardedVideoListener != null) {
                    levelPlayRewardedVideoListener.onAdRewarded(placement, info);
                }
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }
                if (levelPlayRewardedVideoListener != null) {
                    levelPlayRewardedVideoListener.onAdClosed(info);
                }
            }
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        log(Log.INFO, IronSourceLogger.IronSourceTag.API, "createBanner " + size + " (no ad will fill it)");
        return new IronSourceBannerLayout(activity, size);
    }

    public static synchronized void setConsent(boolean value) {
        consent = value;
    }

    public static synchronized void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static synchronized void setUserId(String id) {
        userId = id == null ? "" : id;
    }

    public static synchronized void setDynamicUserId(String id) {
        dynamicUserId = id == null ? "" : id;
    }

    public static synchronized void setSegment(IronSourceSegment value) {
        segment = value;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        levelPlayRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
    }

    public static void setOfferwallListener(OfferwallListener listener) {
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    /** Test hook: the dynamic user id last set with setDynamicUserId ("" if none). */
    public static synchronized String getDynamicUserId() {
        return dynamicUserId;
    }

    private static synchronized int placementId(String name) {
        // Ids are made up per process in first-use order, where the SDK takes them from the app's
        // server setup; for example, the default placement is 0, the first new name gets 1 and the
        // next gets 2.
        if (!placementIds.containsKey(DEFAULT_PLACEMENT)) {
            placementIds.put(DEFAULT_PLACEMENT, 0);
        }
        Integer id = placementIds.get(name);
        if (id == null) {
            id = placementIds.size();
            placementIds.put(name, id);
        }
        return id;
    }

    private static synchronized AdInfo adInfo() {
        String segmentName = segment == null ? "" : segment.segmentName;
        return new AdInfo(UUID.randomUUID().toString(), AD_UNIT, NETWORK, NETWORK, "0",
                Locale.getDefault().getCountry(), segmentName);
    }

    private static void mainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void log(int priority, IronSourceLogger.IronSourceTag tag, String message) {
        Log.println(priority, TAG, message);
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(tag, message, priority);
        }
    }
}
