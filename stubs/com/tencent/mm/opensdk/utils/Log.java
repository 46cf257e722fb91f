// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android-without-mta). The served
// aar's bytecode has no stack map frames and fails the JVM verifier, so it cannot run under Robolectric.
// The SDK's logger, passed on to android.util.Log.
package com.tencent.mm.opensdk.utils;

public final class Log {
    private Log() {}

    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }

    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }

    public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
}
