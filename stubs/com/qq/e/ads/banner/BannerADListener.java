// Stand-in for Tencent's ad SDK, which no registry here serves: only what MyBanner calls.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public interface BannerADListener {
    void onNoAD(AdError error);

    void onADReceiv();

    void onADOpenOverlay();

    void onADLeftApplication();

    void onADExposure();

    void onADClosed();

    void onADCloseOverlay();

    void onADClicked();
}
