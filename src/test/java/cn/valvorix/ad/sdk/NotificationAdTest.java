/*
 * Tests NotificationAd's load, push and click paths against a stub ad server, queueing each
 * listener call as a string. Posted notifications are read back from the shadow
 * NotificationManager. text() renders a notification's RemoteViews to read its title and text
 * views. The click test follows the content intent through AppActivity into AdPendingActivity.
 */
package cn.valvorix.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import adserver.StubAdServer;

import cn.valvorix.ad.sdk.listener.NotificationAdListener;

import com.guliguli.babyCleaning.R;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AdPendingActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationAdTest {
    private static final String PID = "noti-pid";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A blocking queue polled with a 10-second timeout, so a missing callback ends the wait with
     * null instead of hanging.
     */
    private final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final NotificationAdListener listener = new NotificationAdListener() {
        @Override
        public void onADLoaded(AdItem item) {
            events.add("loaded " + item.getTitle());
        }

        @Override
        public void onNoAD(int code) {
            events.add("no ad " + code);
        }

        @Override
        public void onADLoadFail(int code) {
            events.add("fail " + code);
        }
    };
    private StubAdServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startAdServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NotificationAd load(String pid, int iconSmall) throws Exception {
        NotificationAd ad = new NotificationAd(app, pid, iconSmall, listener);
        ad.loadAd();
        // The first event must be a load; a timeout gives null here, which fails the test.
        assertTrue(events.poll(10, TimeUnit.SECONDS).startsWith("loaded"));
        return ad;
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private String text(Notification notification, int id) {
        // Inflates the notification's RemoteViews into a throwaway FrameLayout so its views can be
        // read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        TextView textView = view.findViewById(id);
        // Returns null for a hidden view, so assertNull means the field was hidden, not empty.
        return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : null;
    }

    @Test
    public void loadTellsAdNoAdFailureAndMissingPermission() throws Exception {
        new NotificationAd(app, PID, R.drawable.ic_notification, listener).loadAd();
        // No ad is registered for the pid, so 1000 is expected.
        assertEquals("no ad 1000", events.poll(10, TimeUnit.SECONDS));

        server.addAd(PID, "Title", "Text", server.imageUrl(200, 100), server.url("/landing"));
        new NotificationAd(app, PID, R.drawable.ic_notification, listener).loadAd();
        assertEquals("loaded Title", events.poll(10, TimeUnit.SECONDS));

        // With INTERNET denied the load is expected to fail with 2005; the permission is granted
        // back so the later load reaches the network.
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        new NotificationAd(app, PID, R.drawable.ic_notification, listener).loadAd();
        assertEquals("fail 2005", events.poll(10, TimeUnit.SECONDS));
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);

        // With the server stopped the request can't connect, giving NetService's 2001.
        server.stop();
        new NotificationAd(app, PID, R.drawable.ic_notification, listener).loadAd();
        assertEquals("fail 2001", events.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void pushLaysOutByImageShapeOnceAndOnlyWithAnIcon() throws Exception {
        server.addAd("wide", "Wide", "Wide text", server.imageUrl(400, 100), server.url("/landing"));
        NotificationAd wide = load("wide", R.drawable.ic_notification);
        wide.setDesc("Desc");
        wide.push();
        // Pushing twice is expected to post one notification and report one impression.
        wide.push();
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        // A 400 x 100 image is wider than tall, so the horizontal layout is expected.
        assertEquals(R.layout.ad_max_noti_ad_horizontol, notification.contentView.getLayoutId());
        assertEquals("Wide", text(notification, R.id.tv_title_s_small));
        // The text set through setDesc replaces the ad's own text.
        assertEquals("Desc", text(notification, R.id.tv_text_s_small));
        assertEquals(1, server.getImpressions("wide"));

        server.addAd("square", "", "Square text", server.imageUrl(100, 100), server.url("/landing"));
        // With small icon 0, push is expected to post nothing, so the count stays 1.
        load("square", 0).push();
        // The square ad with an icon is expected to replace the wide notification: the count stays
        // 1 and the only notification left uses the square layout.
        assertEquals(1, posted().size());
        load("square", R.drawable.ic_notification).push();
        notification = posted().get(0);
        assertEquals(R.layout.ad_max_noti_ad_square, notification.contentView.getLayoutId());
        // The square ad's title is empty, so its title view is expected to be hidden.
        assertNull(text(notification, R.id.tv_title_s_small));
        assertEquals("Square text", text(notification, R.id.tv_text_s_small));

        // A 100 x 200 image is taller than wide, so the vertical layout is expected.
        server.addAd("tall", "Tall", "", server.imageUrl(100, 200), server.url("/landing"));
        for (int i = 0; i < 2; i++) {
            NotificationAd tall = load("tall", R.drawable.ic_notification);
            // With override off, each push is expected to add a notification rather than replace
            // one: 1 + 2 = 3.
            tall.setNotiOverride(false);
            tall.push();
        }
        assertEquals(3, posted().size());
        // Looks a notification up by id 1 and expects the vertical layout there.
        notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals(R.layout.ad_max_noti_ad_vertical, notification.contentView.getLayoutId());
        // The tall ad's text is empty, so its text view is expected to be hidden.
        assertNull(text(notification, R.id.tv_text_s_small));
    }

    @Test
    public void pushOfAnAdWithoutImageReportsFailure() throws Exception {
        server.addAd(PID, "Title", "Text", null, server.url("/landing"));
        // The load still succeeds without an image; the failure, 2004, comes only at push, and
        // nothing is posted.
        load(PID, R.drawable.ic_notification).push();
        assertEquals("fail 2004", events.poll(10, TimeUnit.SECONDS));
        assertEquals(0, posted().size());
    }

    @Test
    public void clickOpensLandingPageThroughAppActivity() throws Exception {
        server.addAd(PID, "Title", "Text", server.imageUrl(200, 100), server.url("/landing"));
        NotificationAd ad = load(PID, R.drawable.ic_notification);
        ad.setPendingIntent(PendingIntent.getActivity(app, 0, new Intent(app, AdPendingActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));
        ad.push();

        // The notification's content intent is expected to open AppActivity with the ad's JSON as
        // its extra.
        Intent click = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        // AppActivity hands the landing URL on and finishes in onCreate.
        assertTrue(Robolectric.buildActivity(AppActivity.class, click).setup().get().isFinishing());
        // Sending the app's PendingIntent is recorded as the next started activity, with the
        // fill-in extras.
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals("action.ad.notification", landing.getStringExtra("extra_src_action"));
        // AdPendingActivity is started with that intent and is expected to load extra_ad_url into
        // its WebView.
        AdPendingActivity pending = Robolectric.buildActivity(AdPendingActivity.class, landing).setup().get();
        assertEquals(server.url("/landing"), shadowOf(pending.<android.webkit.WebView>findViewById(R.id.wv_webview))
                .getLastLoadedUrl());
    }
}
