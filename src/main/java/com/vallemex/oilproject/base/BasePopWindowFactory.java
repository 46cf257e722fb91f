package com.vallemex.oilproject.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows. init(context) inflates getLayoutId() into popupView, wraps it
 * in popupWindow (focusable, dismissed by an outside touch) and then lets the subclass set the
 * background, animation and its own views.
 */
public abstract class BasePopWindowFactory {

    protected Context mContext;
    public PopupWindow popupWindow;
    public View popupView;
    /**
     * Window size in pixels; 0 means initWidth() for the width and WRAP_CONTENT for the height.
     */
    protected int width;
    protected int height;

    public void init(Context context) {
        mContext = context;
        popupView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        int w = width != 0 ? width : initWidth();
        int h = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(popupView, w, h, true);
        popupWindow.setOutsideTouchable(true);
        setPopBackground();
        setPopAnimation();
        initOtherView();
    }

    public int initWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public abstract int getLayoutId();

    public abstract void setPopBackground();

    public abstract void initOtherView();

    protected abstract void setPopAnimation();
}
