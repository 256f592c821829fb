package com.drabedex.android.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adserver.StubAdServer;

import com.baidu.mobads.AdView;
import com.guliguli.babyCleaning.R;
import com.qq.e.ads.banner.BannerView;

import java.time.Duration;
import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The banner rotator as the app's main screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class MyBannerTest {
    private StubAdServer server;
    private AppActivity activity;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startAdServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen and lets its first refresh run, 1 s after it resumes. */
    private View start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        container = activity.findViewById(R.id.banner_container);
        return refreshAfter(1000);
    }

    private View refreshAfter(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        return container.getChildAt(0);
    }

    private int closeImageVisibility() {
        return activity.findViewById(R.id.close_img).getVisibility();
    }

    @Test
    public void baiduAndTencentShowWhenTheirIdsAreSetAndHideWhenNot() {
        TestHost.putAdConfig("ads_interval", "1");
        TestHost.putAdConfig("ads_baidu", "1,1,app,place");
        assertTrue(start() instanceof AdView);
        assertEquals(View.VISIBLE, closeImageVisibility());
        TestHost.putAdConfig("ads_baidu", "1,1,,place");
        assertTrue(refreshAfter(1000) instanceof AdView);
        assertEquals(View.INVISIBLE, closeImageVisibility());

        TestHost.putAdConfig("ads_baidu", "0,0,app,place");
        TestHost.putAdConfig("ads_qq", "1,1,app,pos");
        assertTrue(refreshAfter(1000) instanceof BannerView);
        assertEquals(View.VISIBLE, closeImageVisibility());
        TestHost.putAdConfig("ads_qq", "1,1,,pos");
        assertTrue(refreshAfter(1000) instanceof BannerView);
        assertEquals(View.INVISIBLE, closeImageVisibility());
    }

    @Test
    public void sdkBannerAndOwnPageAndImageShowAndOpenTheWebScreen() throws Exception {
        TestHost.putAdConfig("ads_interval", "60");
        server.addAd("banner-pid", "Banner", "", server.imageUrl(640, 100), server.url("/banner"));
        TestHost.putAdConfig("ads_baidux", "1,1,app,banner-pid");
        cn.valvorix.ad.sdk.BannerView sdkBanner = (cn.valvorix.ad.sdk.BannerView) start();
        TestHost.waitFor(() -> ((ImageView) sdkBanner.getChildAt(0)).getDrawable() != null);

        TestHost.putAdConfig("ads_baidux", "0,0,app,banner-pid");
        TestHost.putAdConfig("ads_1", "1,1,0," + server.url("/page"));
        WebView page = (WebView) refreshAfter(60000);
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals(server.url("/page"), shadowPage.getLastLoadedUrl());
        assertTrue(shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, server.url("/link")));
        assertOpensWebScreen(server.url("/link"));

        TestHost.putAdConfig("ads_1", "1,1,1," + server.imageUrl(640, 100) + "," + server.url("/click"));
        ImageView image = (ImageView) refreshAfter(60000);
        TestHost.waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertOpensWebScreen(server.url("/click"));
    }

    private void assertOpensWebScreen(String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void aSourceOfWeightZeroIsNeverPicked() {
        TestHost.putAdConfig("ads_interval", "1");
        TestHost.putAdConfig("ads_baidu", "1,0,app,place");
        TestHost.putAdConfig("ads_qq", "1,5,app,pos");
        assertTrue(start() instanceof BannerView);
        for (int i = 0; i < 5; i++) {
            assertTrue(refreshAfter(1000) instanceof BannerView);
        }
    }

    @Test
    public void refreshFollowsTheIntervalAndSkipsAMalformedConfig() {
        TestHost.putAdConfig("ads_interval", "3");
        TestHost.putAdConfig("ads_baidu", "1,1,app,place");
        View shown = start();
        assertTrue(shown instanceof AdView);

        TestHost.putAdConfig("ads_baidu", "0,0,app,place");
        TestHost.putAdConfig("ads_qq", "1,x,app,pos");
        assertSame(shown, refreshAfter(2900));
        assertSame(shown, refreshAfter(100));
        assertEquals(View.VISIBLE, closeImageVisibility());

        TestHost.putAdConfig("ads_qq", "1,1,app,pos");
        assertSame(shown, refreshAfter(2900));
        assertTrue(refreshAfter(100) instanceof BannerView);
    }

    @Test
    public void containersFillOneSecondApartWithoutBlockingAndCloseCancelsTheRest() {
        TestHost.putAdConfig("ads_baidu", "1,1,app,place");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout first = new LinearLayout(host);
        LinearLayout second = new LinearLayout(host);
        MyBanner banner = new MyBanner(host, Arrays.asList(first, second), new ImageView(host));
        banner.startBanner();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(first.getChildAt(0) instanceof AdView);
        assertEquals(0, second.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(second.getChildAt(0) instanceof AdView);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11000));
        banner.closeBanner();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, first.getChildCount() + second.getChildCount());
    }
}
