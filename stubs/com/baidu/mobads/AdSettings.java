// Stand-in for Baidu's ad SDK, which no registry here serves: only what MyBanner calls.
package com.baidu.mobads;

public class AdSettings {
    /** Keywords for targeting: the stand-in targets nothing. */
    public static void setKey(String[] keywords) {
    }
}
