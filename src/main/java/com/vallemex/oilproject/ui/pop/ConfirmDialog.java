/*
 * Dialog fragment with a title, a message, and cancel and confirm buttons. Callers use show with a
 * FragmentManager and the two texts. show stores the texts first, so initOtherView can put them
 * into the views after inflation. Confirm calls the OnSureClickListener if one is set, and both
 * buttons then dismiss.
 */
package com.vallemex.oilproject.ui.pop;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallemex.oilproject.R;

public class ConfirmDialog extends BaseSimpleFragment {
    private String txTitle, txInfo;
    private TextView title, showInfo;
    private Button cancel, okSure;

    private OnSureClickListener mOnSureClickListener;

    @SuppressLint("CutPasteId")
    @Override
    void initOtherView() {
        title = (TextView) popupView.findViewById(R.id.title);
        showInfo = (TextView) popupView.findViewById(R.id.showInfo);
        cancel = (Button) popupView.findViewById(R.id.cancel);
        okSure = (Button) popupView.findViewById(R.id.okSure);

        title.setText(txTitle);
        showInfo.setText(txInfo);
        okSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSureClickListener != null)
                    mOnSureClickListener.onSure();
                // dismiss runs even when no listener is set, so confirm always closes the dialog.
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void show(FragmentManager manager, String title, String info) {
        txTitle = title;
        txInfo = info;
        show(manager, "");
    }

    public void setOnSureClickListener(OnSureClickListener l) {
        mOnSureClickListener = l;
    }

    @Override
    int getLayoutId() {
        return R.layout.pop_confirm_window_layout;
    }

    public interface OnSureClickListener {
        void onSure();
    }


}
