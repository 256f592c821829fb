package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.guliguli.babyCleaning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPendingActivityTest {

    private String loadedUrl(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdPendingActivity.class)
                .putExtra("extra_src_action", action).putExtra("extra_ad_url", "http://127.0.0.1/landing");
        AdPendingActivity activity = Robolectric.buildActivity(AdPendingActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheUrlForAdActionsOnly() {
        assertEquals("http://127.0.0.1/landing", loadedUrl("action.ad.banner"));
        assertEquals("http://127.0.0.1/landing", loadedUrl("action.ad.notification"));
        assertNull(loadedUrl("action.other"));
    }
}
