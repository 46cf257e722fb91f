/*
 * Shows the user's coin balance and a QR code, and lets the user save the red-packet panel as a
 * PNG. The save button draws ll_red_packet into a bitmap of its current size and writes it to a
 * fixed path under external storage. It then shows a custom toast. getData fetches an info page
 * and encodes its remark into a QR bitmap sized to the image view's current width and height.
 * createQRImage returns null for empty text or an encoding error, which leaves the image view
 * blank.
 */
package com.vallemex.oilproject.ui.userinfo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.vallemex.oilproject.R
import com.vallemex.oilproject.base.BaseFragmentActivity
import com.vallemex.oilproject.network.api.HomeModelApi
import com.vallemex.oilproject.util.UserInfoUtil
import java.util.Hashtable

class ShowOffActivity : BaseFragmentActivity() {
    override fun initView() {
        findViewById<TextView>(R.id.tv_money).text = UserInfoUtil.user.coin_balance.toString()

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // The size is read at click time, so the panel must already be laid out.
            // Bitmap.createBitmap throws if either side is zero.
            val width = findViewById<LinearLayout>(R.id.ll_red_packet).width
            val bitmap = Bitmap.createBitmap(
                width, findViewById<LinearLayout>(R.id.ll_red_packet).height, Bitmap.Config.ARGB_8888
            )
            val bas = Canvas(bitmap)
            // Renders the panel and all its children onto the canvas backed by the bitmap,
            // capturing what is currently drawn on screen.
            findViewById<LinearLayout>(R.id.ll_red_packet).draw(bas)

            // The file name is fixed, so each save replaces the image from the previous save.
            ImageUtils.save(bitmap,
                Environment.getExternalStorageDirectory().path + "/jiayouhui.png",
                Bitmap.CompressFormat.PNG)
            val msg: CharSequence = "已保存图片到图库"
            if (msg.isNotEmpty()) {
                // Gravity is set before each show, which places the custom toast near the bottom
                // of the screen.
                ToastUtils.setGravity(Gravity.BOTTOM, -1, 80)
                // The toast is inflated from view_toast, and the message is then written into its
                // tv_msg view.
                ToastUtils.showCustomLong(R.layout.view_toast).findViewById<TextView>(R.id.tv_msg).text = msg
            }
        }
        getData()
    }

    private fun getData() {
        // The request is bound to the activity lifecycle. Only success is handled. A null remark
        // becomes "", so createQRImage returns null and the image is cleared.
        HomeModelApi().infoPage(11, bindToLifecycle()) {
            success {
                findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(
                    createQRImage(
                        it.remark ?: "",
                        findViewById<ImageView>(R.id.iv_qr_code).width,
                        findViewById<ImageView>(R.id.iv_qr_code).height
                    )
                )
            }
        }
    }

    //生成二维码
    fun createQRImage(url: String?, width: Int, height: Int): Bitmap? {
        // Only WriterException is caught. Any other error from encoding or bitmap creation
        // propagates to the caller.
        try {
            // 判断URL合法性
            if (url == null || "" == url || url.length < 1) {
                return null
            }
            // Sets the UTF-8 hint so text with non-ASCII characters is encoded as UTF-8 bytes.
            val hst = Hashtable<EncodeHintType, String>()
            hst[EncodeHintType.CHARACTER_SET] = "utf-8"
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会导致图片不清晰
            val matrix = QRCodeWriter().encode(url,
                BarcodeFormat.QR_CODE, width, height, hst)
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            val pixels = IntArray(width * height)
            // Rows are packed one after another. For example, with width 4 the module at x=1, y=2
            // lands at index 2*4+1 = 9.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix[x, y]) {
                        pixels[y * width + x] = -0x1000000 //黑色
                    } else {
                        pixels[y * width + x] = -0x1 //白色背景
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width because the pixel rows were packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_show_off
    }
}
