/*
 * Hosts a zxing CaptureFragment with a custom camera layout and hands the decode result back to
 * the calling activity. On success it returns result_type 1 with the decoded text, and on failure
 * result_type 2 with an empty string; it then finishes. A button toggles the flashlight, and
 * analytics are told about each resume and pause.
 */
package com.vallemex.oilproject.ui.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.LinearLayout

import com.vallemex.oilproject.R
import com.umeng.analytics.MobclickAgent
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

class QRCodeScanActivity : AppCompatActivity() {

    lateinit var captureFragment:CaptureFragment //二维码扫描工具
    var isOpen = false //是否开启闪光灯
    /**
     * Both outcomes set RESULT_OK, so a caller can only tell success from failure by result_type,
     * where 1 means decoded and 2 means failed.
     */
    var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 1)
            bundle.putString(
                "result_string",
                result
            )
            resultIntent.putExtras(bundle)
            this@QRCodeScanActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@QRCodeScanActivity.finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            resultIntent.putExtras(bundle)
            this@QRCodeScanActivity.setResult(Activity.RESULT_OK, resultIntent)
            this@QRCodeScanActivity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code_scan)
        captureFragment = CaptureFragment()
        // 为二维码扫描界面设置定制化界面
        // set custom layout
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera)
        // The callback is attached before the fragment is committed, so the fragment already holds
        // it when scanning starts.
        captureFragment.setAnalyzeCallback(analyzeCallback)

        val transaction : FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace swaps any fragment already in fl_my_container for the scanner. commit()
        // schedules the change rather than running it at once.
        transaction.replace(R.id.fl_my_container, captureFragment).commit()
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.flash_light).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // isOpen is a local record of the torch state and starts false, so the first tap
                // turns the light on and the second turns it off.
                if (!isOpen) {
                    CodeUtils.isLightEnable(true)
                    isOpen = true
                } else {
                    CodeUtils.isLightEnable(false)
                    isOpen = false
                }

            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Each onResume here is paired with the onPause below, so the analytics library can match
        // the start and end of each visit.
        MobclickAgent.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
