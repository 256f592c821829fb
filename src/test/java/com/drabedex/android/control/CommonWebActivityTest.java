package com.drabedex.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.guliguli.babyCleaning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void loadsTheUrlDownloadsElsewhereAndGoesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("type", 1).putExtra("url", "http://127.0.0.1/page");
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertEquals("http://127.0.0.1/page", webView.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_title).getVisibility());

        webView.getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "", 0);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());

        activity.findViewById(R.id.back_img).performClick();
        assertTrue(activity.isFinishing());
    }
}
