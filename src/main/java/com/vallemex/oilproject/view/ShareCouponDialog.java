/*
 * Shows a bottom sheet of share targets and passes the picked SHARE_MEDIA value to ShareCallback.
 * onCreate first reshapes the window, then binds the two share views and a close icon. Every tap
 * dismisses the dialog, but only the share taps notify the callback.
 */
package com.vallemex.oilproject.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallemex.oilproject.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareCouponDialog extends Dialog {

    private ShareCallback callback;
    private TextView weiXin, ali;
    private ImageView close;

    public ShareCouponDialog(@NonNull Context context, ShareCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_share_coupon);
        // The attributes object is edited in place and only takes effect when setAttributes is
        // called after the padding and background changes.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor view's padding and using a BitmapDrawable with no bitmap as the
        // background let the layout reach the screen edges without the default dialog frame.
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        this.getWindow().setAttributes(params);
        weiXin = (TextView) findViewById(R.id.tv_share_wechat);
        ali = (TextView) findViewById(R.id.tv_share_ali);
        close = (ImageView) findViewById(R.id.img_share_close);
        weiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback is tolerated, and the tap still dismisses the dialog.
                if (callback != null) {
                    callback.onClick(SHARE_MEDIA.WEIXIN);
                }
                dismiss();
            }
        });
        ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onClick(SHARE_MEDIA.ALIPAY);
                }
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends no callback; only the two share views report a choice.
                dismiss();
            }
        });
    }

    public interface ShareCallback {
        void onClick(SHARE_MEDIA media);
    }

}
