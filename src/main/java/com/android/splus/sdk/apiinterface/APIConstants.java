package com.android.splus.sdk.apiinterface;

/**
 * The SDK server's addresses, built from linkconfig.xml's base_url when this class first loads (after
 * PayManager.getBaseData has read it). The test addresses lie under "/test" of the same server.
 */
public class APIConstants {
    private static final String BASE_URL = UserDataModel.getInstance().base_url;
    private static final String TEST_URL = BASE_URL + "/test";

    public static final String DATA_DATA_URL = BASE_URL;
    public static final String DATA_LOG_URL = BASE_URL;
    public static final String DATA_TOKEN_URL = BASE_URL + "/pushes/token";
    public static final String DATA_AD_URL = BASE_URL;
    public static final String DATA_NEWS_URL = BASE_URL;

    public static final String DATA_TESTDATA_URL = TEST_URL;
    public static final String DATA_TESTLOG_URL = TEST_URL;
    public static final String DATA_TESTTOKEN_URL = TEST_URL + "/pushes/token";
    public static final String DATA_TEST_AD_URL = TEST_URL;
    public static final String DATA_TEST_NEWS_URL = TEST_URL;

    public static final String GDPR_URL = BASE_URL + "/privacys/version";
    public static final String PAY_FAIL_URL = BASE_URL + "/orders/payFail";
}
