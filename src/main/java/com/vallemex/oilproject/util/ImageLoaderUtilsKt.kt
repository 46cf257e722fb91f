/*
 * Glide helpers for ImageView. Each builds a request from the view's context, caches the
 * transformed result on disk and uses a placeholder and error image. They differ in the images
 * passed and the transform: center-crop, fit-center, circle or rounded corners. getBitmapFromUrl
 * instead hands the decoded Bitmap to a callback and does not put it into a view.
 */
package com.vallemex.oilproject.util

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.vallemex.oilproject.constant.ImageConfig

fun ImageView.displayImage(url: String) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .placeholder(ImageConfig.IMAGE_PLACEHOLDER)
        .error(ImageConfig.IMAGE_ERROR)
        .centerCrop()
        .into(this)
}

/**
 * Works like the one-argument form but takes the images from the caller; note the order, error
 * image before placeholder.
 */
fun ImageView.displayImage(url: String, errorImg: Int, holderImg: Int) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .placeholder(holderImg)
        .error(errorImg)
        .centerCrop()
        .into(this)
}

/**
 * fitCenter scales the whole image to fit inside the view without cropping.
 */
fun ImageView.displayImageFitCenter(url: String) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .placeholder(ImageConfig.IMAGE_PLACEHOLDER)
        .error(ImageConfig.IMAGE_ERROR)
        .fitCenter()
        .into(this)
}

/*展示圆形头像*/
fun ImageView.displayImageAvatar(url: String) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .placeholder(ImageConfig.IMAGE_PLACEHOLDER)
        .error(ImageConfig.IMAGE_ERROR)
        .centerCrop()
        .bitmapTransform(GlideCircleTransform(context))
        .into(this)
}

/**
 * Unlike the other avatar overload, no error image is set here.
 */
fun ImageView.displayImageAvatar(url: String, holderImg: Int) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .placeholder(holderImg)
        .centerCrop()
        .bitmapTransform(GlideCircleTransform(context))
        .into(this)
}

fun ImageView.displayImageStation(url: String) {
    Glide.with(context)
        .load(url)
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .placeholder(ImageConfig.IMAGE_PLACEHOLDER)
        .error(ImageConfig.IMAGE_ERROR)
        .transform(CenterCrop(context), GlideRoundTransform(context, 3))
        .into(this)
}

/**
 * The receiver ImageView only supplies the context; the loaded bitmap is never set on it.
 */
fun ImageView.getBitmapFromUrl(url: String, listener: (Bitmap) -> Unit) {
    Glide.with(context) //配置上下文
        .load(url)      //设置图片路径
        .asBitmap()   //强制Glide返回一个Bitmap对象
        .diskCacheStrategy(DiskCacheStrategy.RESULT)
        .into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>) {
                // A null bitmap is dropped, so the listener receives only a real Bitmap and is
                // never called when loading fails.
                if (bitmap != null) {
                    listener(bitmap)
                }
            }
        })
}
