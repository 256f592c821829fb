/*
 * Shows an ad page in a WebView: on creation the activity inflates its layout and finds the
 * WebView, then reads the launching intent's action and URL extras and loads the URL only for a
 * recognised ad action.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.guliguli.babyCleaning.R;

/**
 * 广告专用界面
 */

public class AdPendingActivity extends Activity {

    private final static String TAG = AdPendingActivity.class.getSimpleName();

    private WebView wv_webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_pending);
        // The WebView must be found before solveIntent runs, because that method loads into it.
        wv_webview = findViewById(R.id.wv_webview);
        solveIntent();
    }

    private void solveIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getStringExtra("extra_src_action");
            String url = null;

            // The six ad actions and the notification action read the same URL extra, and only the
            // six are logged; any other or empty action leaves url null.
            if (!TextUtils.isEmpty(action) && (action.equals("action.ad.default") || action.equals("action.ad.js")
                    || action.equals("action.ad.banner") || action.equals("action.ad.interstitial")
                    || action.equals("action.ad.native") || action.equals("action.ad.splash"))) {
                Log.d(TAG, "ACTION==" + action);
                url = intent.getStringExtra("extra_ad_url");
            } else if (!TextUtils.isEmpty(action) && action.equals("action.ad.notification")) {
                url = intent.getStringExtra("extra_ad_url");
            }
            // An empty or absent URL extra is skipped, leaving the WebView blank.
            if (!TextUtils.isEmpty(url)){
                wv_webview.loadUrl(url);
            }
        }
    }
}
