/*
 * Serves one banner page: createView() builds an ImageView stretched to fill its bounds, and
 * UpdateUI() has Glide load the page's image url into that same view. UpdateUI() therefore needs
 * createView() to have run first on this holder.
 */
package com.vallemex.oilproject.view.imagebanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;

/**
 * One banner page: an ImageView filled from the page's image url.
 */
public class ImageBannerHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        Glide.with(context).load(data).into(imageView);
    }
}
