// Stand-in for the banner library (com.banner, youth-banner 1.4-like) loader.ImageLoader: makes and fills
// the ImageView of each banner page.
package com.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
