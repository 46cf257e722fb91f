/*
 * Confirmation dialog with a title, a message and two buttons on a fixed layout. Each button calls
 * its CommonCallback method and then dismisses the dialog. The constructors decide which texts are
 * set. The ones taking a title and a message also set exitTag, which forces the cancel label, and
 * the six-argument one adds custom button labels that override the defaults. The views exist only
 * after onCreate runs, so setConfirmText and setCancelText only take effect once the dialog has
 * been shown.
 */
package com.vallemex.oilproject.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.vallemex.oilproject.R;

public class CustomDialog extends Dialog{
    private TextView confirm,cancel,note,tvTitle;
    private CommonCallback callback;
    private boolean exitTag;//是否是退出弹窗
    private String desc;
    private String title;
    private String cancelText,confirmText;
    public CustomDialog(@NonNull Context context,CommonCallback cb) {
        super(context);
        this.callback=cb;
    }
    public CustomDialog(@NonNull Context context,CommonCallback cb,String title,String desc,String cancel,String okText) {
        super(context);
        this.title=title;
        this.callback=cb;
        this.desc=desc;
        this.exitTag=true;
    this.cancelText=cancel;
    this.confirmText=okText;
    }




    public CustomDialog(@NonNull Context context,CommonCallback cb,String title,String desc) {
        super(context);
        this.title=title;
        this.callback=cb;
        this.desc=desc;
        this.exitTag=true;
    }
    /**
     * The title is the empty string here, so onCreate clears the title view rather than giving it
     * null.
     */
    public CustomDialog(@NonNull Context context,CommonCallback cb,String desc) {
        super(context);
        this.title="";
        this.callback=cb;
        this.desc=desc;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_deduct);
        cancel = (TextView) findViewById(R.id.deduct_cancel);
        confirm = (TextView) findViewById(R.id.deduct_confirm);
        note = (TextView) findViewById(R.id.waring_note);
        tvTitle = (TextView) findViewById(R.id.waring_title);
        // A null or empty description leaves whatever message text the layout already holds.
        if(this.desc!=null&&!this.desc.isEmpty()){
            note.setText(this.desc);
        }
        tvTitle.setText(title);
        // 设置 window 背景，默认的背景会有 Padding值，不能全屏。当然不排除有需求特殊，也有要求有Padding的
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeductConfirm();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDeductCancel();
                dismiss();
            }
        });
        // Order matters here: exitTag first sets the fixed cancel label, and then a non-empty
        // cancelText replaces it, so a label given to the six-argument constructor wins.
        if(exitTag){
            cancel.setText("取消");
        }
        if(!StringUtils.isEmpty(cancelText)){
            cancel.setText(cancelText);
        }
        if(!StringUtils.isEmpty(confirmText)){
            confirm.setText(confirmText);
        }

    }
    public void setConfirmText(String t){
        confirm.setText(t);
    }
    public void setCancelText(String t){
        cancel.setText(t);
    }
    public interface CommonCallback{
        void onDeductConfirm();
        void onDeductCancel();
    }
}
