/*
 * Base for full-screen dialog fragments whose content slides in on open and can slide out before
 * dismissing. onCreateDialog applies the style hook first. onCreateView then sets the window
 * background, inflates the subclass layout into popupView and attaches the entry animation.
 * onViewCreated hands off to initOtherView, so subclasses look up their views in popupView.
 * Subclasses may replace the style, background and animation hooks.
 */
package com.vallemex.oilproject.ui.pop;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vallemex.oilproject.R;

public abstract class BaseDialogFragment extends DialogFragment {
    abstract int getLayoutId();

    abstract void initOtherView();

    protected View popupView;
    String TAG = "BaseDialogFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        // getDialog() already returns the dialog here, because a DialogFragment builds its dialog
        // in onCreateDialog before onCreateView.
        setDialogBackground();
        this.popupView = inflater.inflate(getLayoutId(), container);
        showViewInAnim();
        return popupView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e(TAG, "onViewCreated");
        initOtherView();
    }

    protected void setDialogBackground() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable((0x8F000000)));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e(TAG, "onCreateDialog");
        setDialogStyle();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, "onDestroyView");
    }

    protected void setDialogStyle() {
        // setStyle has to run before the dialog is built, which is why onCreateDialog calls this
        // hook ahead of super.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    protected void showViewInAnim() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
        popupView.setAnimation(animation);
    }

    /**
     * Plays the exit slide on popupView and dismisses only when the animation ends. Call this
     * instead of dismiss to get the closing animation.
     */
    protected void showViewOutAnim() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
        popupView.setAnimation(animation);
        popupView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BaseDialogFragment.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
