/*
 * Sets up the game's main screen. The banner rotator gets the banner container and the close
 * image, the close image's click closes it, and onResume and onPause resume and close it with the
 * activity. A notification ad is loaded at start and pushed as soon as it loads. Clicks on it lead
 * to AdPendingActivity.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.valvorix.ad.sdk.AdItem;
import cn.valvorix.ad.sdk.NotificationAd;
import cn.valvorix.ad.sdk.listener.NotificationAdListener;

import com.drabedex.android.control.MyBanner;
import com.guliguli.babyCleaning.R;

import java.util.Collections;

/**
 * The game shell's main screen: the banner rotator over its container and close image, and the
 * notification ad.
 */
public class AppActivity extends Activity {

    public static final String NOTIFICATION_PID = "YOUR_NOTIFICATION_PID";

    private final static String TAG = AppActivity.class.getSimpleName();

    private MyBanner myBanner;

    private NotificationAd notificationAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        ImageView closeImg = findViewById(R.id.close_img);
        // The close image is passed in as well as given its click handler here.
        myBanner = new MyBanner(this, Collections.singletonList(findViewById(R.id.banner_container)), closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myBanner.closeBanner();
            }
        });

        // The listener uses the notificationAd field, which is assigned by the time loadAd is
        // called below.
        notificationAd = new NotificationAd(this, NOTIFICATION_PID, R.drawable.ic_notification,
                new NotificationAdListener() {
                    @Override
                    public void onADLoaded(AdItem item) {
                        notificationAd.push();
                    }

                    @Override
                    public void onNoAD(int code) {
                        Log.d(TAG, "notification onNoAD:" + code);
                    }

                    @Override
                    public void onADLoadFail(int code) {
                        Log.d(TAG, "notification onADLoadFail:" + code);
                    }
                });
        Intent intent = new Intent(this, AdPendingActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT means later calls reuse this PendingIntent and
        // refresh its extras; the click's fill-in adds extra_src_action and extra_ad_url.
        notificationAd.setPendingIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        notificationAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myBanner.resumeBanner();
    }

    @Override
    protected void onPause() {
        // Closed before super.onPause, while the activity is still fully active.
        myBanner.closeBanner();
        super.onPause();
    }
}
