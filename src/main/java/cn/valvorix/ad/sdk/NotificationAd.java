/*
 * Fetches one native ad for a placement and later shows it as a system notification. loadAd asks
 * NetService for bids, keeps the first returned item in the item field and reports loaded, no-ad
 * or failure codes to the listener. push must follow a successful load, since it reads that field:
 * it fetches the ad image, picks a layout by aspect ratio, builds a click intent to AppActivity
 * that carries the item as JSON, posts the notification and marks the item exposed and used. By
 * default every push uses notification id 0, so a new ad replaces the old one; with override off,
 * a persisted counter supplies fresh ids.
 */
package cn.valvorix.ad.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import cn.valvorix.ad.sdk.listener.NotificationAdListener;
import cn.valvorix.ad.sdk.net.NetService;
import cn.valvorix.ad.sdk.net.bean.BidResponse;
import cn.valvorix.ad.sdk.util.JSONUtils;
import cn.valvorix.ad.sdk.util.Logger;
import cn.valvorix.ad.sdk.util.NetUtils;
import cn.valvorix.ad.sdk.util.Utils;

import java.io.IOException;
import java.util.List;

public class NotificationAd extends BaseAD {
    /**
     * Preference key under which genNotifyId stores the last id it issued.
     */
    private final String KEY_NOTIFY_ID = "key_notify_id";

    /**
     * Assigned in push before the builder is chosen, because getBuilderO needs it to register the
     * channel.
     */
    NotificationManager nm;

    /**
     * Small icon resource id; push refuses to post while it is 0.
     */
    private int iconSmall;

    private String pid;

    private final String TAG = getClass().getSimpleName();

    /**
     * First ad of the last successful load; each onSuccess replaces it, or sets it to null when
     * the response has no items.
     */
    private AdItem item;

    /**
     * Optional caller intent, forwarded to AppActivity inside the click intent's extras.
     */
    private PendingIntent mPendingIntent;

    private NotificationAdListener listener;

    private Context context;

    private final String CHANNEL_NOTI_ID = "channel_noti";
    private final String CHANNEL_NOTI_NAME = "channel_noti";

    /**
     * When non-empty, shown in the body instead of the ad's own text.
     */
    private String desc;

    /**
     * True means every push uses id 0 and replaces the previous ad notification; false means ids
     * come from genNotifyId.
     */
    private boolean notiOverride = true;

    public NotificationAd(Context mContext, String pid,
                          int iconSmall,
                          NotificationAdListener listener) {
        this.context = mContext;
        this.pid = pid;
        this.listener = listener;
        this.iconSmall = iconSmall;
    }

    /**
     * Requests only when hasPermission passes; otherwise the listener gets 2005. Exceptions are
     * logged and not passed on.
     */
    public void loadAd() {
        try {
            if (hasPermission(context)) {
                NetService.nativeAdRequest(context, pid, new NetService.Callback<BidResponse>() {
                    @Override
                    public void onSuccess(BidResponse response) {
                        List<AdItem> adItems = response.getAdItems();
                        // Clearing first means an empty response leaves no stale ad from an
                        // earlier load.
                        item = null;
                        if (adItems != null && adItems.size() > 0) {
                            item = adItems.get(0);
                        }

                        if (listener != null) {
                            if (item != null) {
                                listener.onADLoaded(item);
                            } else {
                                // An empty item list is reported with the same no-fill code 1000
                                // that onFail routes to onNoAD.
                                listener.onNoAD(1000);
                            }
                        }
                    }

                    @Override
                    public void onFail(int code) {
                        if (listener != null) {
                            // Code 1000 means no fill and goes to onNoAD; every other code is
                            // treated as a load failure.
                            if (code == 1000) {
                                listener.onNoAD(code);
                            } else {
                                listener.onADLoadFail(code);
                            }
                        }
                    }
                }, 0, super.secret);
            } else {
                if (listener != null) {
                    listener.onADLoadFail(2005);
                }

                Logger.e("权限不足！");
            }

        } catch (Exception e) {
            Logger.e("error: " + e.getMessage());
        }
    }


    public void push() {
        try {
            int notifyId = 0;
            if (!notiOverride) notifyId = genNotifyId();

            if (iconSmall == 0) {

                Logger.e("Notification ad notificationIconSmall should be set");
                return;
            }

            // The used flag set at the end of push stops the same item from being posted twice.
            if (item.isUsed()) {
                Logger.e("Notification ad is already pushed...");
                return;
            }
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews remoteViews = getRemoteViews(item);

            Logger.d("tv_title_s_large==" + item.getTitle() + "  tv_text_s_large==" + item.getText()
                    + "  iv_main_s_large==" + (item.getAurl().length > 0 ? item.getAurl()[0] : null));
            // Null views mean the image could not be fetched or the layout could not be built,
            // reported as 2004.
            if (remoteViews == null){
                if (listener != null){
                    listener.onADLoadFail(2004);
                }
                return;
            }

            Intent intent = new Intent(context, AppActivity.class);
            intent.setAction("action.ad.notification");
            // The item travels as a JSON string under "extra_ad_item", so AppActivity can rebuild
            // it when the notification is tapped.
            String s_ai = JSONUtils.toJSON(item).toString();
            Logger.d("s_ai: " + s_ai);
            intent.putExtra("extra_ad_item", s_ai);
            if (mPendingIntent != null) {
                intent.putExtra("notification_pending_intent", mPendingIntent);
            }

            // The request code is the notification id; with FLAG_UPDATE_CURRENT, pushes that share
            // id 0 reuse one PendingIntent and overwrite its extras with the newest ad, while
            // distinct ids keep separate intents.
            PendingIntent pi = PendingIntent.getActivity(context, notifyId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.iv_main_s_small, pi);

            Notification notification = null;
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = getBuilderO();
            } else {
                builder = getBuilder();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.setContentIntent(pi).build();
                // On API 16 and later the custom layout replaces the standard content; older
                // versions fall back to plain title and text.
                notification.contentView = remoteViews;
            } else {
                notification = builder.setContentTitle(item.getTitle())
                        .setContentText(item.getText())
                        .setContentIntent(pi).getNotification();
            }

            // Assignment replaces all flags with auto-cancel only, so tapping removes the
            // notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(notifyId,
                    notification);
            Logger.d("Notification id ==" + notifyId);
            // These run only after notify returns, so any earlier return leaves the item unused
            // and it can be pushed again.
            item.onExposured(null);
            item.setUsed(true);
        } catch (IOException e) {
            Logger.e("error: " + e.getMessage());
        }
    }

    /**
     * Builder for versions before O; if construction throws, the error is logged and null is
     * returned.
     */
    private Notification.Builder getBuilder() {
        Notification.Builder builder = null;
        try {
            builder = new Notification.Builder(context)
                    .setSmallIcon(iconSmall).setOngoing(false);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return builder;
    }

    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getBuilderO() {
        Notification.Builder builder = null;
        try {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_NOTI_ID, CHANNEL_NOTI_NAME, NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(context, CHANNEL_NOTI_ID)
                    .setSmallIcon(iconSmall).setOngoing(false);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return builder;
    }

    /**
     * @param override default true
     */
    public void setNotiOverride(boolean override) {
        this.notiOverride = override;
    }

    @NonNull
    private RemoteViews getRemoteViews(AdItem item) throws IOException {
        try {
            // Uses the first image URL; an empty URL array throws here, and the catch below turns
            // that into a null result.
            Bitmap bitmap = NetUtils.getBitmap(item.getAurl()[0]);
            if (bitmap == null) return null;

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float ratio = width / (float) height;
            RemoteViews remoteViews = null;
            // For example, 1280x720 gives 1.78 and the horizontal layout, 600x500 gives 1.2 and
            // the square one, and 720x1280 gives 0.56 and the vertical one.
            if (ratio > 1.3) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.ad_max_noti_ad_horizontol);
            } else if (ratio >= 1) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.ad_max_noti_ad_square);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.ad_max_noti_ad_vertical);
            }

            String title = item.getTitle();
            String text = item.getText();

            if (!TextUtils.isEmpty(title)) {
                remoteViews.setTextViewText(R.id.tv_title_s_small, item.getTitle());
            } else {
                remoteViews.setViewVisibility(R.id.tv_title_s_small, View.GONE);
            }
            // A caller-supplied description takes precedence over the ad text; if both are empty,
            // the text view is hidden.
            if (!TextUtils.isEmpty(desc)) {
                remoteViews.setTextViewText(R.id.tv_text_s_small, desc);
            } else if (!TextUtils.isEmpty(text)) {
                remoteViews.setTextViewText(R.id.tv_text_s_small, item.getText());
            } else {
                remoteViews.setViewVisibility(R.id.tv_text_s_small, View.GONE);
            }
            // Marks the bitmap as high density, so it is scaled as an hdpi image when drawn.
            bitmap.setDensity(DisplayMetrics.DENSITY_HIGH);

            remoteViews.setTextViewText(R.id.tv_time, Utils.getCurrentTimeAsH());
            remoteViews.setImageViewBitmap(R.id.iv_main_s_small, bitmap);
            return remoteViews;
        } catch (Exception e) {
            Logger.e("error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the stored id (0 if absent), adds one and saves it, so the first call returns 1. The
     * lock covers only this instance.
     */
    private synchronized int genNotifyId() {
        int key_notify_id = SdkContext.getInt(KEY_NOTIFY_ID, 0);
        int newId = key_notify_id + 1;
        SdkContext.putInt(KEY_NOTIFY_ID, newId);
        return newId;
    }

    /**
     * Must be set before push to be included in the click intent.
     */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.mPendingIntent = pendingIntent;
    }

    /**
     * Takes effect on the next push, when the views are built.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }
}
