/*
 * Loads banner images through Glide and creates each banner image view as a RoundAngleImageView.
 */
package com.vallemex.oilproject.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.banner.loader.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, final ImageView imageView) {
        // Uses the application context, so the request is not tied to the calling activity's
        // lifecycle. The image is decoded as a Bitmap with Integer.MIN_VALUE width and height,
        // which Glide treats as the original size.
        Glide.with(context.getApplicationContext())
                .load(path)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is stretched to fill the view, ignoring its aspect ratio.
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public ImageView createImageView(Context context) {
        return new RoundAngleImageView(context);
    }

}
