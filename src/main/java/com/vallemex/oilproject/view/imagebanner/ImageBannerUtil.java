/*
 * Configures a string-item banner in one call, rendering each string through
 * ImageBannerHolderCreator and sending page clicks to the listener.
 */
package com.vallemex.oilproject.view.imagebanner;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class ImageBannerUtil  {

    public static void setDefault(ConvenientBanner<String> banner, List<String> localImages, OnItemClickListener listener) {
        // Pages auto-turn every 3000 ms and loop from last back to first.
        banner.setPages(new ImageBannerHolderCreator(), localImages)
                .setOnItemClickListener(listener)
                .startTurning(3000L)
                .setCanLoop(true);
    }

}
