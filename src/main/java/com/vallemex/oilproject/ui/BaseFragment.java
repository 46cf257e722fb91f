/*
 * Base for fragments that inflate their layout only once and run initData lazily. initData runs
 * after the activity is created and while the fragment is visible, and only the first time both
 * are true. setUserVisibleHint and onActivityCreated can arrive in either order. Each one sets its
 * own flag and then asks lazyLoad to check both.
 */
package com.vallemex.oilproject.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    public View view;
    //是否可见
    private boolean isVisible = false;
    //是否创建视图
    private boolean isPrepared = false;
    //标志位，标志第一次初始化数据
    private boolean isFirst = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view means that a later call to onCreateView returns the same widgets
        // and their state instead of inflating again.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
        }
        return view;
    }

    /**
     * 在显示在用户面前的时候加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        //初始化数据
        lazyLoad();
    }

    //调用初始化数据方法
    private void lazyLoad() {
        // isFirst stops initData from running again when the visibility hint later toggles back to
        // true.
        if (isVisible && isPrepared) {
            if (isFirst) {
                initData();
                isFirst = false;
            }
        }
    }

    //初始化数据
    public abstract void initData();

    //获取布局Id
    public abstract int getLayoutId();
}
