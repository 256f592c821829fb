package org.cocos2dx.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adserver.StubAdServer;

import cn.valvorix.ad.sdk.BannerView;
import cn.valvorix.ad.sdk.SdkConfig;
import cn.valvorix.ad.sdk.SdkContext;

import com.guliguli.babyCleaning.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The host side of the tests and the start: the stand-in ad server, the ad config, waiting. */
public class TestHost {
    public static final String APP_ID = "test-app";
    public static final String APP_SECRET = "test-secret";
    public static final String BANNER_PID = "banner-pid";

    /**
     * Starts a stand-in ad server and points the SDK at it, as AppContext does at the real host.
     * Grants INTERNET, as an install grants the normal permissions that the manifest asks for.
     */
    public static StubAdServer startAdServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        StubAdServer server = new StubAdServer(APP_ID, APP_SECRET);
        SdkContext.init(RuntimeEnvironment.getApplication(), new SdkConfig.Builder().setAppId(APP_ID)
                .setAppSecret(APP_SECRET).setApiHostUrl(server.getApiHostUrl()).build());
        return server;
    }

    /** Writes one entry of the banner's ad config where SpUtils reads it. */
    public static void putAdConfig(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * The start: with ads for the banner and the notification on the server and the banner set to the
     * SDK's own source, opens the main screen and waits until its first refresh shows the banner's
     * image and the notification is posted.
     */
    public static AppActivity startApp(StubAdServer server) throws Exception {
        server.addAd(BANNER_PID, "Banner ad", "", server.imageUrl(640, 100), server.url("/banner"));
        server.addAd(AppActivity.NOTIFICATION_PID, "Notification ad", "Tap to open", server.imageUrl(400, 100),
                server.url("/notification"));
        putAdConfig("ads_baidux", "1,1,app," + BANNER_PID);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        LinearLayout container = activity.findViewById(R.id.banner_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> container.getChildCount() == 1 && server.getImpressions(BANNER_PID) == 1
                && ((ImageView) ((BannerView) container.getChildAt(0)).getChildAt(0)).getDrawable() != null
                && notifications().size() == 1);
        return activity;
    }

    /** Lets the main looper and the SDK's threads run until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
