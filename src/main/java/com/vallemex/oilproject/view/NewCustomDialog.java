/*
 * Shows a two-button confirmation dialog and reports the user's choice through CommonCallback. The
 * message, title and button labels come from whichever constructor built it. The constructors only
 * store values. onCreate inflates the layout, applies those values and wires both buttons so each
 * calls its callback method and then dismisses.
 */
package com.vallemex.oilproject.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallemex.oilproject.R;

public class NewCustomDialog extends Dialog {

    private String title;
    private String desc, cancelText, confirmText;
    private CommonCallback callback;
    private TextView cancel, confirm, note, tvTitle;
    /**
     * True only when the four- or six-argument constructor builds the dialog; onCreate then
     * replaces the layout's cancel label with a fixed string.
     */
    private boolean exitTag;

    public NewCustomDialog(@NonNull Context context, CommonCallback callback) {
        super(context);
        this.callback = callback;
    }

    public NewCustomDialog(@NonNull Context context, CommonCallback callback, String title, String desc, String cancelText, String confirmText) {
        super(context);
        this.title = title;
        this.callback = callback;
        this.desc = desc;
        this.exitTag = true;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }


    public NewCustomDialog(@NonNull Context context, CommonCallback callback, String title, String desc) {
        super(context);
        this.title = title;
        this.callback = callback;
        this.desc = desc;
        this.exitTag = true;
    }

    /**
     * The title is set to an empty string so onCreate clears the layout's title text; exitTag
     * stays false.
     */
    public NewCustomDialog(@NonNull Context context, CommonCallback callback, String desc) {
        super(context);
        this.title = "";
        this.callback = callback;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_deduct_new);
        cancel = (TextView) findViewById(R.id.deduct_cancel);
        confirm = (TextView) findViewById(R.id.deduct_confirm);
        note = (TextView) findViewById(R.id.waring_note);
        tvTitle = (TextView) findViewById(R.id.waring_title);
        // A null or empty desc leaves the note view with whatever text the layout gives it.
        if (desc != null && !desc.isEmpty()) {
            note.setText(desc);
        }
        tvTitle.setText(title);
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        // The width is the screen width minus 230 pixels, e.g. 1080 - 230 = 850 on a screen 1080
        // pixels wide; the height wraps the content.
        dialogWindow.setLayout(ScreenUtils.getScreenWidth() - 230, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the dialog is still showing while it
                // executes.
                callback.onDeductConfirm();
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onDeductCancel();
                dismiss();
            }
        });

        // Label precedence: a non-empty cancelText, set just after, wins over this fixed label,
        // which in turn wins over the layout's own text.
        if (this.exitTag) {
            cancel.setText("取消");
        }

        if(!StringUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }

        if(!StringUtils.isEmpty(confirmText)) {
            confirm.setText(confirmText);
        }

    }

    public interface CommonCallback {
        void onDeductConfirm();

        void onDeductCancel();
    }
}
