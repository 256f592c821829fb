/*
 * Shows the image of one ad from the API host in a frame of fixed size, with a close label over
 * its top right corner. loadAD asks NetService for an ad on a request thread. That same thread
 * downloads the first ad's image and reports its impression. It then posts to the main-thread
 * handler, which stores the ad for clicks, sets the image, tells the listener and may schedule the
 * next load. The refresh Runnable, scheduleRefresh and onDetachedFromWindow share the handler and
 * refreshTimes, and each refresh uses up one count.
 */
package cn.valvorix.ad.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvorix.ad.sdk.listener.AbstractBannerADListener;
import cn.valvorix.ad.sdk.net.NetService;
import cn.valvorix.ad.sdk.net.bean.BidResponse;
import cn.valvorix.ad.sdk.util.NetUtils;

import java.util.List;

/**
 * A banner ad: the image of an ad from the API host, with an optional close control. Its
 * listener is called on the main thread.
 */
public class BannerView extends FrameLayout {
    private final String pid;
    private final int type;
    private final boolean autoRefresh;
    private final ImageView imageView;
    private final TextView closeView;
    /**
     * NetService calls back on its own thread, so every view change and listener call is posted
     * through this handler onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AbstractBannerADListener listener;
    private PendingIntent pendingIntent;
    private AdItem item;
    private int refreshSeconds;
    /**
     * Refreshes still allowed; setRefresh sets it and each run of refresh takes one off, so a
     * count of 1 gives exactly one more load.
     */
    private int refreshTimes;

    /**
     * The count is taken off before the load, so the scheduleRefresh at that load's end sees the
     * lowered value and stops at zero.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            refreshTimes--;
            loadAD();
        }
    };

    /**
     * @param width  in dp
     * @param height in dp
     */
    public BannerView(Activity activity, String pid, int type, int width, int height, boolean autoRefresh) {
        super(activity);
        this.pid = pid;
        this.type = type;
        this.autoRefresh = autoRefresh;
        // Converts dp to pixels and rounds to nearest: 320 dp at density 2 gives 320 * 2 + 0.5 =
        // 640.5, cut to 640 px.
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (width * density + 0.5f), (int) (height * density + 0.5f)));

        imageView = new ImageView(activity);
        // FIT_XY stretches the image to the banner's size whatever its shape.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // item stays null until a load succeeds, so clicks before then do nothing.
                if (item != null) {
                    AppActivity.openLanding(getContext(), pendingIntent, "action.ad.banner", item);
                }
            }
        });

        closeView = new TextView(activity);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x99000000);
        closeView.setVisibility(GONE);
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner removes itself from whatever holds it; with no parent only the
                // listener is told.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(BannerView.this);
                }
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
    }

    public void setShowClose(boolean showClose) {
        closeView.setVisibility(showClose ? VISIBLE : GONE);
    }

    /**
     * With autoRefresh, loads a new ad every {@code seconds} after each load, {@code times} times.
     */
    public void setRefresh(int seconds, int times) {
        // scheduleRefresh reads these at the end of each load, so values set after loadAD take
        // effect from the next load's end.
        this.refreshSeconds = seconds;
        this.refreshTimes = times;
    }

    public void setAdListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * What a click sends, with extra_src_action and extra_ad_url filled in.
     */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void loadAD() {
        NetService.nativeAdRequest(getContext(), pid, new NetService.Callback<BidResponse>() {
            @Override
            public void onSuccess(BidResponse response) {
                // Runs on the request thread, not the main thread.
                List<AdItem> adItems = response.getAdItems();
                if (adItems == null || adItems.isEmpty()) {
                    // An answer with no ads is reported as 1000, the same code the host uses for
                    // no ad.
                    onFail(1000);
                    return;
                }
                final AdItem ad = adItems.get(0);
                // The image is downloaded on the request thread; an ad without image URLs, or one
                // whose download or decode fails, gives a null bitmap and so code 2004.
                final Bitmap bitmap = ad.getAurl().length > 0 ? NetUtils.getBitmap(ad.getAurl()[0]) : null;
                if (bitmap == null) {
                    onFail(2004);
                    return;
                }
                // The impression is reported on the request thread before the image is shown, and
                // this call blocks until every impression URL has been tried.
                ad.onExposured(BannerView.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // item is only assigned on the main thread, where the click handler reads
                        // it.
                        item = ad;
                        imageView.setImageBitmap(bitmap);
                        if (listener != null) {
                            listener.onADReceiv();
                        }
                        scheduleRefresh();
                    }
                });
            }

            @Override
            public void onFail(final int code) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onNoAD(code);
                        }
                        // A failed load also schedules the next one, so failures use up refresh
                        // counts just as successes do.
                        scheduleRefresh();
                    }
                });
            }
        }, type, SdkContext.getConfig().getAppSecret());
    }

    /**
     * A refresh is pending only while the banner is on screen: onDetachedFromWindow removes it, and a
     * load that ends after that schedules none.
     */
    private void scheduleRefresh() {
        // The delay is multiplied as a long, so a large seconds value can't overflow int: 12
        // seconds gives 12000 ms.
        if (autoRefresh && refreshTimes > 0 && isAttachedToWindow()) {
            handler.postDelayed(refresh, refreshSeconds * 1000L);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(refresh);
    }
}
