/*
 * Small popup menu with edit and delete entries, shown below an anchor view or at an offset from
 * it. initOtherView connects both entries to onClick. onClick closes the window and reports a code
 * to the listener: 1 for edit, 2 for delete.
 */
package com.vallemex.oilproject.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallemex.oilproject.R;
import com.vallemex.oilproject.base.BasePopWindowFactory;

public class CarMenuPop extends BasePopWindowFactory implements View.OnClickListener {

    public interface OnItemSelectListener {
        void onSelect(int t);
    }


    public OnItemSelectListener mOnItemSelectListener;

    TextView btnEdit, btnDelete;
    boolean isCenter = false;

    public CarMenuPop(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void setPopBackground() {
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Width and height are given in dp and converted to pixels before they are applied to
     * popupView.
     */
    public void setPopSize(int w, int h) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dip2px(mContext, w), dip2px(mContext, h));
        popupView.setLayoutParams(params);
    }


    public void show(View targetView) {
        popupWindow.showAsDropDown(targetView, 0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void show(View targetView, int leftPadding, int hieght) {
        // w is half of 134 dp and h is 41 dp minus 10 dp, both in pixels. At density 2.0, w = 134
        // px and h = 82 - 20 = 62 px, so the popup is placed leftPadding - 134 across and -(hieght
        // + 62) down from the anchor's bottom-left corner.
        int w = dip2px(mContext, 134) / 2;
        int h = dip2px(mContext, 41) - dip2px(mContext, 10);
        popupWindow.showAsDropDown(targetView, leftPadding - w, -(hieght + h));
    }


    public void setOnItemSelectListener(OnItemSelectListener l) {
        this.mOnItemSelectListener = l;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().
                getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 41 dp at density
        // 1.5 is 61.5, which becomes 62.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initOtherView() {
        btnEdit = (TextView) popupView.findViewById(R.id.btnEdit);
        btnDelete = (TextView) popupView.findViewById(R.id.btnDelete);
        btnEdit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing and the popup stays open.
        if (mOnItemSelectListener == null) return;
        switch (v.getId()) {
            case R.id.btnEdit:
                popupWindow.dismiss();
                mOnItemSelectListener.onSelect(1);
                break;
            case R.id.btnDelete:
                popupWindow.dismiss();
                mOnItemSelectListener.onSelect(2);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.menu_for_car;
    }

    @Override
    protected void setPopAnimation() {

    }
}
