/*
 * Variant of BaseDialogFragment that keeps the default dialog style, sets a background drawable
 * with no bitmap, and turns off both slide animations, so dismissal is immediate.
 */
package com.vallemex.oilproject.ui.pop;

import android.graphics.drawable.BitmapDrawable;

public abstract class BaseSimpleFragment extends BaseDialogFragment {

    abstract int getLayoutId();

    abstract void initOtherView();

    protected void setDialogBackground() {
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    protected void setDialogStyle() {
    }

    protected void showViewInAnim() {
    }

    protected void showViewOutAnim() {
    }
}
