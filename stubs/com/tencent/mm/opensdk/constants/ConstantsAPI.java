// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android-without-mta). The served
// aar's bytecode has no stack map frames and fails the JVM verifier, so it cannot run under Robolectric.
// Command ids and the token WeChat puts on the intents it sends back.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    public static final String WXAPP_PACKAGE_NAME = "com.tencent.mm";

    public static final class Token {
        public static final String WX_TOKEN_KEY = "wx_token_key";
        public static final String WX_TOKEN_VALUE_MSG = "com.tencent.mm.openapi.token";

        private Token() {}
    }

    private ConstantsAPI() {}
}
