/*
 * Base for pager pages that defer data loading. onCreateView inflates the subclass layout,
 * onViewCreated runs initView() and marks the view ready, and tryLazyLoad() fires lazyLoad() once
 * the view exists and the page is visible to the user. The check is repeated from onViewCreated,
 * setUserVisibleHint and onResume, since either condition may become true last.
 */
package com.xh.baselibrary.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * Pager page fragment: inflates getLayoutId(), calls initView() once its view exists, and calls
 * lazyLoad() once, the first time the page is visible to the user.
 */
abstract class BaseViewPagerFragment : RxFragment() {
    private var isViewCreated = false
    private var isLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        isViewCreated = true
        tryLazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        tryLazyLoad()
    }

    override fun onResume() {
        super.onResume()
        tryLazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }

    private fun tryLazyLoad() {
        // isLoaded is never reset, even in onDestroyView, so lazyLoad() runs once per fragment
        // instance while initView() runs for each new view.
        if (isViewCreated && userVisibleHint && !isLoaded) {
            isLoaded = true
            lazyLoad()
        }
    }
}
