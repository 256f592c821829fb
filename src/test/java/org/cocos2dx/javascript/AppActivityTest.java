package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adserver.StubAdServer;

import cn.valvorix.ad.sdk.BannerView;

import com.guliguli.babyCleaning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsTheBannerPushesTheNotificationAndCloses() throws Exception {
        StubAdServer server = TestHost.startAdServer();
        AppActivity activity = TestHost.startApp(server);
        LinearLayout container = activity.findViewById(R.id.banner_container);
        ImageView close = activity.findViewById(R.id.close_img);
        assertTrue(container.getChildAt(0) instanceof BannerView);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(R.layout.ad_max_noti_ad_horizontol,
                TestHost.notifications().getAllNotifications().get(0).contentView.getLayoutId());

        close.performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(View.INVISIBLE, close.getVisibility());
        server.stop();
    }
}
