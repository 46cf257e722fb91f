/*
 * Gives the image picker a Glide-based loader that displays local image files.
 */
package com.vallemex.oilproject.util;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.vallemex.oilproject.R;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {        //显示图片的具体逻辑
        // path is a file-system path turned into a file Uri. The same drawable covers both loading
        // and failure, and the image is resized to width by height, then centre-cropped to fill
        // the view.
        Glide.with(activity)                             //配置上下文
                .load(Uri.fromFile(new File(path)))      //设置图片路径
                .placeholder(R.drawable.ic_photo_black_24dp)                               //设置占位图
                .error(R.drawable.ic_photo_black_24dp)                               //设置错误图片
                .override(width, height)                        //设置大小
                .centerCrop()
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
    }

    @Override
    public void clearMemoryCache() {
    }
}
