package com.vallemex.oilproject.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.vallemex.oilproject.R

/**
 * Base of the app's screens: sets the layout, wires the title bar's back view, then calls
 * initView(). Extends RxAppCompatActivity so screens can bindToLifecycle().
 */
abstract class BaseFragmentActivity : RxAppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The back view is wired before initView, so a screen that sets its own back listener in
        // initView replaces this one.
        initBack()
        initView()
    }

    /**
     * Wires the title bar's back view (left_back or btn_back, when the layout has one) to nextBack().
     */
    open fun initBack() {
        findViewById<View>(R.id.left_back)?.setOnClickListener { nextBack() }
        findViewById<View>(R.id.btn_back)?.setOnClickListener { nextBack() }
    }

    /**
     * What the back view does: closes the screen.
     */
    open fun nextBack() {
        finish()
    }

    /**
     * Colours the status bar, e.g. "#ffffff". A light colour also switches the status bar icons
     * to dark where the platform allows it.
     */
    fun setStatusBarColor(color: String) {
        val c = Color.parseColor(color)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = c
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val light = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 > 186
            val flags = window.decorView.systemUiVisibility
            window.decorView.systemUiVisibility = if (light)
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
