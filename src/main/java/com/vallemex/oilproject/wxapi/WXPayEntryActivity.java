/*
 * Receives the WeChat SDK callback after a payment and turns it into app actions. A successful pay
 * result broadcasts ACTION_PAY_SUCCESS within this package and opens the success screen with the
 * stored order id; cancel and failure show a toast. Every path ends by finishing, and an intent
 * the SDK cannot handle finishes the activity at once.
 */
package com.vallemex.oilproject.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallemex.oilproject.R;
import com.vallemex.oilproject.ui.order.PayOrderSuccessActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调页：成功时通知支付页关闭并打开支付成功页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Sent only on a successful payment, to receivers inside this app.
     */
    public static final String ACTION_PAY_SUCCESS = "com.vallemex.order.pay.success";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrderPayActivity stores the app id of the pay request before handing over to WeChat.
        api = WXAPIFactory.createWXAPI(this, SPUtils.getInstance().getString("appid"));
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when the activity is reused for a later callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are acted on; any other response type just finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Intent broadcast = new Intent(ACTION_PAY_SUCCESS);
                broadcast.setPackage(getPackageName());
                sendBroadcast(broadcast);
                Intent intent = new Intent(this, PayOrderSuccessActivity.class);
                // The order id must already be in shared preferences; when it is missing,
                // getString returns an empty string.
                intent.putExtra("orderId", SPUtils.getInstance().getString("orderId"));
                startActivity(intent);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                showToast("支付取消");
            } else {
                showToast("支付失败");
            }
        }
        finish();
    }

    private void showToast(String msg) {
        // Places the custom toast at the bottom with an 80px offset, then sets its message text.
        ToastUtils.setGravity(Gravity.BOTTOM, -1, 80);
        ((TextView) ToastUtils.showCustomLong(R.layout.view_toast).findViewById(R.id.tv_msg)).setText(msg);
    }
}
