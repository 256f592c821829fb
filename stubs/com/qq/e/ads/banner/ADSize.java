// Stand-in for Tencent's ad SDK, which no registry here serves: only what MyBanner calls.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
