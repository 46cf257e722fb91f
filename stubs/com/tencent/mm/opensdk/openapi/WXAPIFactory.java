// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android-without-mta). The served
// aar's bytecode has no stack map frames and fails the JVM verifier, so it cannot run under Robolectric.
// sendReq starts WeChat's entry activity with the request as extras (false when WeChat is not
// installed or the request is malformed); handleIntent reads an answer WeChat sent back to the
// app's .wxapi.WXEntryActivity / WXPayEntryActivity and hands it to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WXAPIFactory {
    private WXAPIFactory() {}

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here, so any installed package with WeChat's name counts as
     * WeChat; in the SDK, passing true makes it reject a WeChat install whose signing certificate
     * does not match.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private static final String ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private boolean weChatInstalled() {
            try {
                context.getPackageManager().getPackageInfo(ConstantsAPI.WXAPP_PACKAGE_NAME, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId != null) this.appId = appId;
            return weChatInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!weChatInstalled() || req == null || !req.checkArgs()) return false;
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            Intent intent = new Intent().setClassName(ConstantsAPI.WXAPP_PACKAGE_NAME, ENTRY)
                    .putExtras(bundle)
                    .putExtra("_mmessage_appPackage", context.getPackageName())
                    .putExtra("_mmessage_content", "weixin://sendreq?appid=" + appId)
                    .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) return false;
            // Only the token and sender extras are checked here; the SDK also verifies a checksum
            // carried in the intent before it hands an answer to the handler.
            if (!ConstantsAPI.Token.WX_TOKEN_VALUE_MSG.equals(intent.getStringExtra(ConstantsAPI.Token.WX_TOKEN_KEY))) return false;
            String sender = intent.getStringExtra("_mmessage_appPackage");
            if (sender == null || sender.isEmpty() || intent.getExtras() == null) return false;
            switch (intent.getIntExtra("_wxapi_command_type", 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    handler.onResp(new SendAuth.Resp(intent.getExtras()));
                    return true;
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    handler.onResp(new PayResp(intent.getExtras()));
                    return true;
                default:
                    return false;
            }
        }
    }
}
