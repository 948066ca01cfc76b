// Stand-in for AIHelp's AIHelpSupport (in-game customer support): keeps the app's context, language and user, and
// shows each requested support view (conversation, one FAQ, an FAQ section, all FAQ sections) as the stand-in's plain
// screen net.aihelp.ui.AIHelpActivity, whose extras say what was asked. Nothing talks to a support server.
package net.aihelp.init;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.AIHelpActivity;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnSpecificFormSubmittedCallback;

public final class AIHelpSupport {
    private static final String TAG = "AIHelpSupport(stand-in)";

    private static Context appContext;
    private static boolean initialized;
    private static boolean toldInitialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnSpecificFormSubmittedCallback formSubmittedCallback;
    private static String language = "";
    private static UserConfig userConfig = new UserConfig.Builder().build();
    private static String userId = "";

    private AIHelpSupport() {
    }

    /**
     * Keeps the application context and the app's AIHelp ids. The initialised callback is told on the main thread:
     * the one set by then, or else the one set later.
     */
    public static synchronized void init(Context context, String key, String appDomain, String id) {
        appContext = context.getApplicationContext();
        initialized = true;
        toldInitialized = false;
        // The app key, domain and id are only written to the log here, whereas AIHelp uses them to
        // identify the app to its support service.
        Log.d(TAG, "init appKey=" + key + " domain=" + appDomain + " appId=" + id);
        tellInitializedLater();
    }

    public static synchronized void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized) {
            tellInitializedLater();
        }
    }

    public static synchronized void setOnSpecificFormSubmittedCallback(OnSpecificFormSubmittedCallback callback) {
        formSubmittedCallback = callback;
    }

    public static synchronized void updateSDKLanguage(String sdkLanguage) {
        language = sdkLanguage == null ? "" : sdkLanguage;
        Log.d(TAG, "language " + language);
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
        userId = config.getUserId();
        Log.d(TAG, "user " + config);
    }

    public static void showConversation(ConversationConfig config) {
        Intent intent = screen(AIHelpActivity.VIEW_CONVERSATION, config);
        if (intent != null) {
            start(intent);
        }
    }

    public static void showSingleFAQ(String faqId, FaqConfig config) {
        Intent intent = faqScreen(AIHelpActivity.VIEW_SINGLE_FAQ, config);
        if (intent != null) {
            start(intent.putExtra(AIHelpActivity.EXTRA_FAQ_ID, faqId));
        }
    }

    public static void showFAQSection(String sectionId, FaqConfig config) {
        Intent intent = faqScreen(AIHelpActivity.VIEW_FAQ_SECTION, config);
        if (intent != null) {
            start(intent.putExtra(AIHelpActivity.EXTRA_SECTION_ID, sectionId));
        }
    }

    public static void showAllFAQSections(FaqConfig config) {
        Intent intent = faqScreen(AIHelpActivity.VIEW_ALL_FAQ_SECTIONS, config);
        if (intent != null) {
            start(intent);
        }
    }

    /** Called by the stand-in's AIHelp screen when the player submits its form: tells the form callback, if set. */
    public static void formSubmitted() {
        OnSpecificFormSubmittedCallback callback;
        synchronized (AIHelpSupport.class) {
            callback = formSubmittedCallback;
        }
        Log.d(TAG, "form submitted" + (callback == null ? " (no callback set)" : ""));
        if (callback != null) {
            callback.onFormSubmitted();
        }
    }

    /** Test hook: the language last set with updateSDKLanguage ("" if none). */
    public static synchronized String getSDKLanguage() {
        return language;
    }

    /** Test hook: the user last set with updateUserInfo (an empty one if none). */
    public static synchronized UserConfig getUserConfig() {
        return userConfig;
    }

    private static void tellInitializedLater() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnAIHelpInitializedCallback callback;
                synchronized (AIHelpSupport.class) {
                    if (toldInitialized || initializedCallback == null) {
                        return;
                    }
                    toldInitialized = true;
                    callback = initializedCallback;
                }
                callback.onAIHelpInitialized();
            }
        });
    }

    private static Intent faqScreen(String view, FaqConfig config) {
        Intent intent = screen(view, config.getConversationConfig());
        if (intent != null) {
            intent.putExtra(AIHelpActivity.EXTRA_SHOW_CONVERSATION_MOMENT, config.getShowConversationMoment().name());
        }
        return intent;
    }

    private static synchronized Intent screen(String view, ConversationConfig conversation) {
        if (appContext == null) {
            Log.w(TAG, "not initialised (AIHelpSupport.init not called): " + view + " not shown");
            return null;
        }
        Intent intent = new Intent(appContext, AIHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AIHelpActivity.EXTRA_VIEW, view);
        intent.putExtra(AIHelpActivity.EXTRA_CONVERSATION_INTENT, conversation.getConversationIntent().name());
        intent.putExtra(AIHelpActivity.EXTRA_STORY_NODE, conversation.getStoryNode());
        intent.putExtra(AIHelpActivity.EXTRA_HUMAN_SUPPORT_BUTTON,
                conversation.isAlwaysShowHumanSupportButtonInBotPage());
        intent.putExtra(AIHelpActivity.EXTRA_LANGUAGE, language);
        intent.putExtra(AIHelpActivity.EXTRA_USER_ID, userId);
        return intent;
    }

    private static void start(Intent intent) {
        Context context;
        synchronized (AIHelpSupport.class) {
            context = appContext;
        }
        Log.d(TAG, "show " + intent.getExtras());
        context.startActivity(intent);
    }
}
