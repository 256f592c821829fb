/*
 * Tests BannerView against a stub ad server started through TestHost, recording each listener call
 * as a string in events. One test walks the load outcomes in order and then the timed refresh. The
 * other checks the extras of the intent a click sends, then the close control.
 */
package cn.valvorix.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adserver.StubAdServer;

import cn.valvorix.ad.sdk.listener.AbstractBannerADListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AdPendingActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {
    private static final String PID = "banner-pid";

    private final List<String> events = new ArrayList<>();
    private StubAdServer server;
    private Activity activity;
    private LinearLayout container;
    private BannerView banner;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startAdServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        activity.setContentView(container);
        // 320 x 50 dp with autoRefresh on; refresh counts are zero until setRefresh, so the first
        // loads schedule nothing.
        banner = new BannerView(activity, PID, 2, 320, 50, true);
        banner.setAdListener(new AbstractBannerADListener() {
            @Override
            public void onADReceiv() {
                events.add("received");
            }

            @Override
            public void onNoAD(int errCode) {
                events.add("no ad " + errCode);
            }

            @Override
            public void onADClosed() {
                events.add("closed");
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        // Attaching the banner makes isAttachedToWindow true, which scheduleRefresh needs before
        // it will post a refresh.
        container.addView(banner);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int imageWidth() {
        // Child 0 is the ImageView, added first in the constructor; a banner with no image gives
        // width 0.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable();
        return drawable == null ? 0 : drawable.getBitmap().getWidth();
    }

    @Test
    public void loadShowsTheImageReportsItAndRefreshes() throws Exception {
        banner.loadAD();
        TestHost.waitFor(() -> events.size() == 1);
        // No ads are registered for the pid yet, so the load is expected to end with 1000.
        assertEquals("no ad 1000", events.get(0));
        // An ad with no image URL loads but has nothing to show, so 2004 is expected.
        server.addAd(PID, "No image", "", null, server.url("/none"));
        banner.loadAD();
        TestHost.waitFor(() -> events.size() == 2);
        assertEquals("no ad 2004", events.get(1));

        server.addAd(PID, "A", "", server.imageUrl(640, 100), server.url("/a"));
        server.addAd(PID, "B", "", server.imageUrl(600, 100), server.url("/b"));
        // One refresh 12 seconds after the next load: refreshTimes goes 1 to 0 on that refresh,
        // and the load it starts schedules no further one.
        banner.setRefresh(12, 1);
        banner.loadAD();
        TestHost.waitFor(() -> events.size() == 3);
        assertEquals("received", events.get(2));
        // The first ad's image, 640 px wide, is what the banner shows.
        assertEquals(640, imageWidth());
        // One successful load reports one impression.
        assertEquals(1, server.getImpressions(PID));

        // Advancing the main looper's clock by 12 s runs the refresh posted with a 12000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        TestHost.waitFor(() -> events.size() == 4);
        // The refreshed load is expected to show the 600-px image and add a second impression.
        assertEquals(600, imageWidth());
        assertEquals(2, server.getImpressions(PID));
    }

    @Test
    public void closeAndClick() throws Exception {
        server.addAd(PID, "A", "", server.imageUrl(640, 100), server.url("/landing"));
        // With a PendingIntent set, a click sends it instead of opening the landing URL directly.
        banner.setPendingIntent(PendingIntent.getActivity(activity, 0, new Intent(activity, AdPendingActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));
        banner.loadAD();
        TestHost.waitFor(() -> events.contains("received"));

        banner.getChildAt(0).performClick();
        // The sent PendingIntent shows up as the next started activity, carrying the fill-in
        // extras added by openLanding.
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdPendingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("action.ad.banner", landing.getStringExtra("extra_src_action"));
        assertEquals(server.url("/landing"), landing.getStringExtra("extra_ad_url"));

        // Child 1 is the close label, hidden until setShowClose(true).
        TextView close = (TextView) banner.getChildAt(1);
        assertEquals(View.GONE, close.getVisibility());
        banner.setShowClose(true);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertTrue(close.getText().length() > 0);
        close.performClick();
        // Closing removes the banner from the container and tells the listener last.
        assertNull(banner.getParent());
        assertEquals("closed", events.get(events.size() - 1));
    }
}
