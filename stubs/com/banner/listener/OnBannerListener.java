// Stand-in for the banner library (com.banner, youth-banner 1.4-like) listener.OnBannerListener.
// The app never names this type (it passes a Kotlin lambda), so its package is free; it sits where
// youth-banner keeps it.
package com.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
