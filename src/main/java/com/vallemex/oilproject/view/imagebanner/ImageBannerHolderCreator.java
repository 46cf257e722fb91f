/*
 * Gives the banner library a factory that returns a new ImageBannerHolder on each request.
 */
package com.vallemex.oilproject.view.imagebanner;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class ImageBannerHolderCreator implements CBViewHolderCreator<ImageBannerHolder> {
    @Override
    public ImageBannerHolder createHolder() {
        return new ImageBannerHolder();
    }
}
