// Stand-in for Tencent's ad SDK, which no registry here serves: only what MyBanner calls.
// A plain coloured banner: on loadAD() it tells its listener, on the main thread, that an ad was
// received when its app id and position id are set, and that there is none when one is empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class BannerView extends View {
    private final String appId;
    private final String posId;
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        setBackgroundColor(0xFF00C853);
    }

    /** The stand-in shows one ad and does not rotate. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "app id or position id is empty"));
                } else {
                    listener.onADReceiv();
                    listener.onADExposure();
                }
            }
        });
    }
}
