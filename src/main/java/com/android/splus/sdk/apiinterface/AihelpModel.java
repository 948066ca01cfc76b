/*
 * Opens the AIHelp customer-service, FAQ and questionnaire screens, choosing the screen from a
 * display configuration fetched from a server under base_data_url. The two public entry points
 * check a type string, post a signed request through one of three fetch methods, and in the
 * callback read the fields those methods wrote into the shared UserDataModel singleton before
 * calling aihelpShowCustomer_service or aihelpShowFAQ with a mode code. Each fetch method shows a
 * loading dialog before posting and closes it in both the response and failure paths, then reports
 * through AihelpShowCallBack with state 1 on success or 0 with a message. Because results travel
 * through UserDataModel fields rather than callback arguments, the show step must run after the
 * fetch that filled them, and both config endpoints overwrite aihelp_show_type and
 * aihelp_user_say, so the latest response wins.
 */
package com.android.splus.sdk.apiinterface;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.splus.sdk.apiinterface.http.OkCallback;
import com.android.splus.sdk.apiinterface.http.OkHttp;
import com.android.splus.sdk.apiinterface.loading.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

public class AihelpModel {

    private static final String TAG = "AihelpModel";
    /**
     * 单例
     */
    private static AihelpModel mAihelpModel;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AihelpModel getInstance() {
        if (mAihelpModel == null) {
            synchronized (AihelpModel.class) {
                if (mAihelpModel == null) {
                    mAihelpModel = new AihelpModel();
                }
            }
        }
        return mAihelpModel;
    }


    /**
     * 客服或者FAQ的显示
     */
    public void show_customerServiceOrFAQ_toAihelp(final Activity activity, String type) {
        // Type "1" fetches from /aihelps when role data is present and otherwise picks a screen
        // locally by cate_id; type "2" always fetches and, on success, opens the story-line
        // conversation. A null or empty type, or any other value, only shows a Toast.
        SDKLog.d(TAG, "show_customerServiceOrFAQ_toAihelp type:" + type);
        if (type == null || type.equals("")) {
            Toast.makeText(activity, "type is empty", Toast.LENGTH_SHORT).show();
        } else {
            // roleDataJsonString must be non-empty before fetching because it is sent as
            // role_data. On state 1, show_type "1" sends aihelp_FAQ_type to the FAQ screen and any
            // other show_type sends aihelp_customer_type to the conversation; state 0 falls back
            // to plain conversation code "1".
            if (type.equals("1")) {
                //聊天形态展示
                //请求mis获取当前用户是否有聊天入口时间显示。
                if (UserDataModel.getInstance().roleDataJsonString != null && UserDataModel.getInstance().roleDataJsonString.length() >= 1) {
                    //从服务器获取显示的方式
                    getCustomerServiceAndFAQshow(UserDataModel.getInstance().roleDataJsonString, activity, new AihelpShowCallBack() {
                        @Override
                        public void callback(int state, String desc) {
                            if (state == 1) {
                                //有聊天时间入口
                                if (UserDataModel.getInstance().aihelp_show_type.equals("1")) {
                                    //faq 形态展示
                                    aihelpShowFAQ(UserDataModel.getInstance().aihelp_FAQ_type);
                                } else {
                                    //客服在线
                                    aihelpShowCustomer_service(UserDataModel.getInstance().aihelp_customer_type);
                                }
                            } else {
                                //正常显示
                                aihelpShowCustomer_service("1");
                            }
                        }
                    });
                } else {
                    // Without role data no request is made. cate_id "9" passes "10" to
                    // aihelpShowFAQ, which matches none of its listed codes and so opens FAQ
                    // without a conversation entry. Other categories pass "10" to
                    // aihelpShowCustomer_service, which keeps the human-support button on the bot
                    // page.
                    if (UserDataModel.getInstance().cate_id.equals("9")) {
                        aihelpShowFAQ("10");
                    } else {
                        aihelpShowCustomer_service("10");
                    }
                }
            } else if (type.equals("2")) {
                //从服务器获取显示的方式
                getCustomerServiceAndFAQshow(UserDataModel.getInstance().roleDataJsonString, activity, new AihelpShowCallBack() {
                    @Override
                    public void callback(int state, String desc) {
                        // Code "20" opens the conversation at the story node in aihelp_user_say,
                        // which the /aihelps response has just filled from its story_node field.
                        if (state == 1) {
                            //有聊天时间入口
                            aihelpShowCustomer_service("20");
                        } else {
                            //正常显示
                            aihelpShowCustomer_service("1");
                        }
                    }
                });
            } else {
                Toast.makeText(activity, "There is no such display mode for the time being", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 客服或者FAQ显示
     *
     * @param type:1 联系我们/常见问题 其他:问卷调查
     */
    public void aihelp_cs_faq(final Activity activity, String type, String position_id) {
        // Type "1" fetches /aihelps/getConfig for position_id and opens FAQ or conversation using
        // the returned customer_service_page_id as the mode code. Any other non-empty type fetches
        // the questionnaire and opens a conversation at its story node only on success, so a
        // failed fetch shows nothing.
        SDKLog.d(TAG, "aihelp_cs_faq type:" + type + "  position_id:" + position_id);
        if (type == null || type.equals("")) {
            Toast.makeText(activity, "type is empty", Toast.LENGTH_SHORT).show();
        } else {
            if (type.equals("1")) {
                // Empty strings are sent when roleDataParams is null. If a lookup or cast throws,
                // the catch keeps whatever was assigned before the throw; a lookup that returns
                // null without throwing leaves null.
                String role_id = "";
                String server_id = "";
                if (UserDataModel.getInstance().roleDataParams != null) {
                    try {
                        role_id = (String) UserDataModel.getInstance().roleDataParams.get("role_id");
                        server_id = (String) UserDataModel.getInstance().roleDataParams.get("server_id");
                    } catch (Exception e) {
                        // 取值失败时保留空值
                    }
                }
                //请求mis获取当前用户是否有聊天入口时间显示。
                new_getCustomerServiceAndFAQshow(position_id, role_id, server_id, activity, new AihelpShowCallBack() {
                    @Override
                    public void callback(int state, String desc) {
                        // The same page id serves as the mode code for both screens. For example,
                        // show_type "1" with page id "103" opens FAQ with a conversation entry and
                        // human button, while show_type "2" with page id "202" goes straight to
                        // human support.
                        if (state == 1) {
                            //有聊天时间入口
                            if (UserDataModel.getInstance().aihelp_show_type.equals("1")) {
                                //faq 形态展示
                                aihelpShowFAQ(UserDataModel.getInstance().customer_service_page_id);
                            } else {
                                //客服在线
                                aihelpShowCustomer_service(UserDataModel.getInstance().customer_service_page_id);
                            }
                        } else {
                            //正常显示
                            aihelpShowCustomer_service("1");
                        }
                    }
                });
            } else {
                //问卷调查
                questionnaire(activity, new AihelpShowCallBack() {
                    @Override
                    public void callback(int state, String desc) {
                        // questionnaire_user_say was set by questionnaire just before this
                        // callback ran.
                        if (state == 1) {
                            ConversationConfig.Builder builder = new ConversationConfig.Builder();
                            SDKLog.d(TAG, "故事线的node：" + UserDataModel.getInstance().questionnaire_user_say);
                            builder.setStoryNode(UserDataModel.getInstance().questionnaire_user_say);
                            AIHelpSupport.showConversation(builder.build());
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts position_id, open_id, role_id and server_id plus a sign to /aihelps/getConfig; on code
     * 1 it stores five data fields in UserDataModel, then calls back with state 1. context is cast
     * to Activity for the loading dialog, so a non-Activity context throws ClassCastException
     * before any request is sent.
     */
    public void new_getCustomerServiceAndFAQshow(String position_id, String role_id, String server_id, final Context context, final AihelpShowCallBack callBack) {
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        paramsHashMap.put("position_id", position_id);
        paramsHashMap.put("open_id", UserDataModel.getInstance().open_id);
        paramsHashMap.put("role_id", role_id);
        paramsHashMap.put("server_id", server_id);
        // sign is put last, so the map passed to getMD5Sing1 holds only the four request
        // parameters at that point.
        paramsHashMap.put("sign", UserDataModel.getMD5Sing1(paramsHashMap));

        showLoading((Activity) context);
        // The query-string URL is built only for the log; the request itself posts the same map.
        SDKLog.d(TAG, " : 获取aihelp的显示方式 url--" + hashMapTOgetParams(paramsHashMap, UserDataModel.getInstance().base_data_url + "/aihelps/getConfig"));
        OkHttp.post(UserDataModel.getInstance().base_data_url + "/aihelps/getConfig", paramsHashMap, new OkCallback() {
            @Override
            public void onResponse(String response) {
                closeLoading((Activity) context);
                SDKLog.d(TAG, "获取aihelp的显示: " + response);
                // A null response, or a code other than 1, calls back with state 0.
                if (response != null) {
                    try {
                        JSONObject res_json = new JSONObject(response);
                        // optInt returns 0 when code is missing, so such a body counts as failure.
                        if (res_json.optInt("code") == 1) {
                            // If data is absent, optJSONObject returns null and the next line
                            // throws; the catch below turns that into state 0 with the exception
                            // text. optString stores "" for any missing field, never null.
                            JSONObject jsonObject = res_json.optJSONObject("data");
                            UserDataModel.getInstance().aihelp_show_type = jsonObject.optString("show_type");
                            UserDataModel.getInstance().aihelp_user_say = jsonObject.optString("user_say");
                            UserDataModel.getInstance().faq_type_id = jsonObject.optString("faq_type_id");
                            UserDataModel.getInstance().faq_code_id = jsonObject.optString("faq_code_id");
                            UserDataModel.getInstance().customer_service_page_id = jsonObject.optString("customer_service_page_id");
                            callBack.callback(1, "");
                        } else {
                            callBack.callback(0, res_json.optString("msg"));
                        }
                    } catch (Exception e) {
                        SDKLog.d(TAG, "获取aihelp 数据解析错误:" + e.toString());
                        callBack.callback(0, e.toString());
                    }
                } else {
                    callBack.callback(0, "");
                }
            }

            @Override
            public void onFailure(String msg) {
                closeLoading((Activity) context);
                SDKLog.d(TAG, "获取aihelp的显示发生错误：" + msg);
                callBack.callback(0, msg);
            }
        });
    }

    /**
     * Posts role_data and open_id plus a sign to /aihelps. On code 1 it stores the story node,
     * story id, show type and the FAQ and customer mode codes in UserDataModel. Its callback
     * outcomes match new_getCustomerServiceAndFAQshow: state 1 with an empty message, or 0 with
     * the server msg, the exception text, "" for a null body, or the failure message.
     */
    public void getCustomerServiceAndFAQshow(String roleDataJsonString, final Context context, final AihelpShowCallBack callBack) {
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        //角色属性数据
        paramsHashMap.put("role_data", roleDataJsonString);
        paramsHashMap.put("open_id", UserDataModel.getInstance().open_id);
        paramsHashMap.put("sign", UserDataModel.getMD5Sing1(paramsHashMap));

        showLoading((Activity) context);
        SDKLog.d(TAG, " : 获取aihelp的显示方式 url--" + hashMapTOgetParams(paramsHashMap, UserDataModel.getInstance().base_data_url + "/aihelps"));
        OkHttp.post(UserDataModel.getInstance().base_data_url + "/aihelps", paramsHashMap, new OkCallback() {
            @Override
            public void onResponse(String response) {
                closeLoading((Activity) context);
                SDKLog.d(TAG, "获取aihelp的显示: " + response);
                if (response != null) {
                    try {
                        JSONObject res_json = new JSONObject(response);
                        if (res_json.optInt("code") == 1) {
                            JSONObject jsonObject = res_json.optJSONObject("data");
                            // story_node lands in aihelp_user_say, the field read by conversation
                            // code 204/20 and FAQ code 105; the getConfig fetch writes it too,
                            // from user_say.
                            UserDataModel.getInstance().aihelp_user_say = jsonObject.optString("story_node");
                            UserDataModel.getInstance().aihelp_story_id = jsonObject.optString("story_id");
                            UserDataModel.getInstance().aihelp_show_type = jsonObject.optString("show_type");
                            UserDataModel.getInstance().aihelp_FAQ_type = jsonObject.optString("faq_type");
                            UserDataModel.getInstance().aihelp_customer_type = jsonObject.optString("customer_type");
                            callBack.callback(1, "");
                        } else {
                            callBack.callback(0, res_json.optString("msg"));
                        }
                    } catch (Exception e) {
                        SDKLog.d(TAG, "获取aihelp 数据解析错误:" + e.toString());
                        callBack.callback(0, e.toString());
                    }
                } else {
                    callBack.callback(0, "");
                }
            }

            @Override
            public void onFailure(String msg) {
                closeLoading((Activity) context);
                SDKLog.d(TAG, "获取aihelp的显示发生错误：" + msg);
                callBack.callback(0, msg);
            }
        });
    }


    /**
     * Fetches a questionnaire story id and start node from /aihelps/getQuestionnaire, sending only
     * sign. On success it writes aihelp_story_id, which the /aihelps fetch also writes, and
     * questionnaire_user_say. The config-driven story node in aihelp_user_say is left untouched.
     */
    public void questionnaire(final Context context, final AihelpShowCallBack callBack) {
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        paramsHashMap.put("sign", UserDataModel.getMD5Sing1(paramsHashMap));
        showLoading((Activity) context);
        SDKLog.d(TAG, " : 获取问卷调查数据 url--" + hashMapTOgetParams(paramsHashMap, UserDataModel.getInstance().base_data_url + "/aihelps/getQuestionnaire"));
        OkHttp.post(UserDataModel.getInstance().base_data_url + "/aihelps/getQuestionnaire", paramsHashMap, new OkCallback() {
            @Override
            public void onResponse(String response) {
                closeLoading((Activity) context);
                SDKLog.d(TAG, " 获取问卷调查数据 response: " + response);
                if (response != null) {
                    try {
                        JSONObject res_json = new JSONObject(response);
                        if (res_json.optInt("code") == 1) {
                            JSONObject jsonObject = res_json.optJSONObject("data");
                            UserDataModel.getInstance().aihelp_story_id = jsonObject.optString("story_id");
                            UserDataModel.getInstance().questionnaire_user_say = jsonObject.optString("user_say");
                            callBack.callback(1, "");
                        } else {
                            callBack.callback(0, res_json.optString("msg"));
                        }
                    } catch (Exception e) {
                        SDKLog.d(TAG, "获取问卷调查数据 错误:" + e.toString());
                        callBack.callback(0, e.toString());
                    }
                } else {
                    callBack.callback(0, "");
                }
            }

            @Override
            public void onFailure(String msg) {
                closeLoading((Activity) context);
                SDKLog.d(TAG, "获取问卷调查数据发生错误：" + msg);
                callBack.callback(0, msg);
            }
        });
    }


    /**
     * 按类型打开客服会话
     */
    private void aihelpShowCustomer_service(String type) {
        // Each mode has a three-digit server code and a short alias: 201/1 is a plain
        // conversation, 203/2 and local code 10 keep the human-support button on the bot page,
        // 202/3 go straight to human support, and 204/20 start at the aihelp_user_say story node.
        // Any other value opens nothing, including the "" that optString gives for a missing
        // customer_type. A null type throws on the first equals.
        SDKLog.d(TAG, "aihelpShowCustomer_service type:" + type);
        //聊天形态
        ConversationConfig.Builder conversationConfigBuilder = new ConversationConfig.Builder();
        if (type.equals("201") || type.equals("1")) {//聊天形态
            AIHelpSupport.showConversation(conversationConfigBuilder.build());
        } else if (type.equals("203") || type.equals("2")) {//显示人工按钮
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            AIHelpSupport.showConversation(conversationConfigBuilder.build());
        } else if (type.equals("202") || type.equals("3")) {//人工服务
            conversationConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
            AIHelpSupport.showConversation(conversationConfigBuilder.build());
        } else if (type.equals("10")) {//显示人工按钮
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            AIHelpSupport.showConversation(conversationConfigBuilder.build());
        } else if (type.equals("204") || type.equals("20")) {//故事线
            SDKLog.d(TAG, "故事线的node：" + UserDataModel.getInstance().aihelp_user_say);
            conversationConfigBuilder.setStoryNode(UserDataModel.getInstance().aihelp_user_say);
            AIHelpSupport.showConversation(conversationConfigBuilder.build());
        }
    }

    /**
     * 按类型打开FAQ
     */
    private void aihelpShowFAQ(String type) {
        // Builds a FaqConfig for the mode code: 101/1 has no conversation entry, 102/2 an entry
        // without the human button, 103/3 an entry with it, 104/4 an entry that goes straight to
        // human support, and 105 an entry starting at the aihelp_user_say story node. Anything
        // else, such as "10", behaves like 101. It then opens the single FAQ in faq_code_id if
        // that is non-empty, else the section in faq_type_id, else all sections.
        SDKLog.d(TAG, "aihelpShowFAQ type:" + type);
        FaqConfig.Builder faqConfigBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder conversationConfigBuilder = new ConversationConfig.Builder();
        if (type.equals("101") || type.equals("1")) {//纯faq
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.NEVER);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        } else if (type.equals("102") || type.equals("2")) {//显示会话入口，不显示人工按钮
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(false);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        } else if (type.equals("103") || type.equals("3")) {//显示会话入口和人工按钮
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        } else if (type.equals("104") || type.equals("4")) {//仅人工服务
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
            conversationConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        } else if (type.equals("105")) {//显示会话入口并进入故事线
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
            conversationConfigBuilder.setAlwaysShowHumanSupportButtonInBotPage(false);
            conversationConfigBuilder.setStoryNode(UserDataModel.getInstance().aihelp_user_say);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        } else {
            faqConfigBuilder.setShowConversationMoment(ShowConversationMoment.NEVER);
            faqConfigBuilder.setConversationConfig(conversationConfigBuilder.build());
        }
        // In this class only the getConfig fetch writes faq_code_id and faq_type_id, so after an
        // /aihelps fetch they keep whatever values they held before.
        if (UserDataModel.getInstance().faq_code_id != null && UserDataModel.getInstance().faq_code_id.length() > 0) {
            SDKLog.d(TAG, "showSingleFAQ faq_code_id:" + UserDataModel.getInstance().faq_code_id);
            AIHelpSupport.showSingleFAQ(UserDataModel.getInstance().faq_code_id, faqConfigBuilder.build());
        } else if (UserDataModel.getInstance().faq_type_id != null && UserDataModel.getInstance().faq_type_id.length() > 0) {
            SDKLog.d(TAG, "showFAQSection faq_type_id:" + UserDataModel.getInstance().faq_type_id);
            AIHelpSupport.showFAQSection(UserDataModel.getInstance().faq_type_id, faqConfigBuilder.build());
        } else {
            SDKLog.d(TAG, "aihelpShowFAQ");
            AIHelpSupport.showAllFAQSections(faqConfigBuilder.build());
        }
    }

    /**
     * Assigned only inside showLoading's UI-thread runnable; closeLoading closes whatever dialog
     * it holds, so it relies on showLoading having run first.
     */
    protected LoadingDialog loadingView;
    private Activity activity_cm;

    /**
     * One LoadingDialog is created on first use and reused while calls pass the same Activity; a
     * call from another Activity gets a new one bound to it.
     */
    private void showLoading(final Activity load_activity) {
        // The dialog is created and shown inside a runOnUiThread runnable, so showLoading can be
        // called from any thread.
        load_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingView == null || loadingView.getOwnerActivity() != load_activity) {
                    loadingView = new LoadingDialog(load_activity).setInterceptBack(false).setDimissListener(new LoadingDialog.DismissListener() {
                        @Override
                        public void dimiss() {
                            SDKLog.d(TAG, "LoadingDialog dimiss");
                        }
                    });
                }
                loadingView.setLoadingText(null);
                loadingView.show();
            }
        });
    }

    private void closeLoading(Activity activity) {
        // Also goes through runOnUiThread, so the OkCallback methods can call it on whatever
        // thread they run on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.close();
            }
        });
    }

    /**
     * Returns baseUrl + "?" + key=value pairs joined by "&", with each value passed through
     * String.valueOf and URL-encoded as UTF-8; keys are not encoded. It returns null for a null or
     * empty map or an empty baseUrl. Pairs follow HashMap iteration order, not insertion order;
     * for example, {open_id=a b} with base "u" gives "u?open_id=a+b".
     */
    public static synchronized String hashMapTOgetParams(HashMap<String, Object> hashMap, String baseUrl) {
        if (hashMap == null || hashMap.size() <= 0 || TextUtils.isEmpty(baseUrl)) return null;
        StringBuilder url = new StringBuilder(baseUrl);
        url.append("?");
        Set<String> keySet = hashMap.keySet();
        int size = 0;
        for (String key : keySet) {
            try {//注意这里编码
                url.append(key).append("=").append(URLEncoder.encode(String.valueOf(hashMap.get(key)), "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            // size counts visited keys, so the trailing "&" is removed only after the last pair.
            size++;
            if (size == hashMap.size()) {
                url.deleteCharAt(url.length() - 1);
            }
        }
        return url.toString();
    }
}
