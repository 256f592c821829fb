// Stand-in for Baidu's ad SDK, which no registry here serves: only what MyBanner calls.
// A plain coloured banner: once attached to a window it tells its listener, on the main thread,
// that it was shown when the app sid and its ad place id are set, and that it failed when one is empty.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

public class AdView extends View {
    private static String appSid = "";

    private final String adPlaceId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        setBackgroundColor(0xFF2962FF);
    }

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    /** The stand-in checks the ad place id given to the constructor instead. */
    public static void setAppSec(Context context, String sec) {
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(appSid) || TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("app sid or ad place id is empty");
                } else {
                    listener.onAdReady(AdView.this);
                    listener.onAdShow(new JSONObject());
                }
            }
        });
    }
}
