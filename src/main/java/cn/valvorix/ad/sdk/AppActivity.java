package cn.valvorix.ad.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.valvorix.ad.sdk.util.JSONUtils;
import cn.valvorix.ad.sdk.util.Logger;

/**
 * Opened by a click on a notification ad: hands the ad's landing URL on, then finishes.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AdItem item = JSONUtils.toAdItem(intent.getStringExtra("extra_ad_item"));
        if (item != null) {
            PendingIntent pendingIntent = intent.getParcelableExtra("notification_pending_intent");
            openLanding(this, pendingIntent, intent.getAction(), item);
        }
        finish();
    }

    /**
     * Sends the app's PendingIntent with extra_src_action and extra_ad_url filled in, or, when the
     * app gave none, opens the landing URL with ACTION_VIEW.
     */
    static void openLanding(Context context, PendingIntent pendingIntent, String action, AdItem item) {
        if (pendingIntent == null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getCurl())));
            return;
        }
        Intent fillIn = new Intent();
        fillIn.putExtra("extra_src_action", action);
        fillIn.putExtra("extra_ad_url", item.getCurl());
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            Logger.e("error: " + e.getMessage());
        }
    }
}
