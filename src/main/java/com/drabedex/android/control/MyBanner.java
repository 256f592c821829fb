/*
 * Rotates one ad banner across a list of container views, choosing the source again on each
 * refresh from settings read through SpUtils. startBanner() posts runnableAd on the handler; each
 * run calls initBanner(), which parses the interval and up to four source entries, picks one
 * source by weight, empties the containers and posts one fill per container, spaced a second
 * apart. Each fill builds that source's view (an SDK banner, a WebView or an image) and adds it to
 * its container. The SDK listeners call showBanner() or hideBanner() to toggle the containers and
 * the delete image. closeBanner() stops the refresh chain and cancels and clears any pending
 * fills.
 */
package com.drabedex.android.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.valvorix.ad.sdk.listener.AbstractBannerADListener;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.guliguli.babyCleaning.R;
import com.drabedex.android.control.updater.SpUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.cocos2dx.javascript.AdPendingActivity;
import org.json.JSONObject;

public class MyBanner {
    /**
     * These three are static, so constructing another MyBanner makes every instance use the newest
     * activity, container list and delete image.
     */
    private static Activity mActivity;
    private static List<View> list;
    private static MyBanner instance;
    private static ImageView item_del_img;
    String TAG = "=====MyBanner===";
    int refreshCount = 0;
    //广告刷新间隔(毫秒)
    int showtime = 12000;
    /**
     * Bound to the Looper of the thread that constructs MyBanner, so the refresh and the containers'
     * fills that the show methods post run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Reschedules itself after every refresh, using showtime as it stands after initBanner(). A
     * changed ads_interval therefore applies to the next delay, not the current one.
     * refreshCount counts completed refreshes.
     */
    private Runnable runnableAd = new Runnable() {

        @Override
        public void run() {
            initBanner();//广告
            handler.postDelayed(this, showtime);
            refreshCount++;
        }

    };
    /**
     * Holds only the WebView from the latest ads_1 fill of type 0; each such fill replaces it.
     */
    private WebView webView = null;
    boolean flag = false;

    /**
     * Stores the activity, the containers and the delete image; nothing is shown or scheduled
     * until startBanner() is called.
     */
    public MyBanner(Activity activity, List<View> view_list, ImageView imageView) {
        list = view_list;
        mActivity = activity;
        item_del_img = imageView;
    }

    /**
     * The first refresh runs one second later, then every showtime milliseconds. Each call queues
     * another self-rescheduling chain, so closeBanner() must run before calling this again.
     */
    public void startBanner() {
        handler.postDelayed(runnableAd, 1000);
    }

    /**
     * Removes the refresh chain first so no new fill can be posted, then hides the views, then
     * removeView() cancels pending fills and empties the containers.
     */
    public void closeBanner()
    {
        handler.removeCallbacks(runnableAd);
        hideBanner();
        removeView();
    }

    /**
     * Restarts the refresh chain after a one second delay and makes the containers visible
     * straight away. Calling it while the chain still runs adds a second chain.
     */
    public void resumeBanner() {
        startBanner();
        showBanner();
    }

    /**
     * Gives the view a fixed 320 by 150 dp size, top and horizontally centred, and returns it cast
     * to LinearLayout. A failure while setting the size is only printed, but a view that is not a
     * LinearLayout makes the cast throw.
     */
    LinearLayout getLinearLayout(View view)
    {
        try {
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    dip2px(mActivity, 320),
                    dip2px(mActivity, 150));
            params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(params1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (LinearLayout) view;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 320 dp at density 2.0
     * gives 640.5, which becomes 640; 150 dp at density 3.0 gives 450.5, which becomes 450.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    void removeView() {
        // Cancels only the fills posted by the show methods, which use this object as their token;
        // runnableAd is posted without a token and is not affected here.
        handler.removeCallbacksAndMessages(this);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LinearLayout lay = getLinearLayout(list.get(i));
            lay.removeAllViews();
        }
    }

    void setBannerVisibleOrHide(int visibility) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LinearLayout lay = getLinearLayout(list.get(i));
            lay.setVisibility(visibility);
        }
    }

    /**
     * Shows the delete image and every container, and gives only the first container the banner_bg
     * colour. The SDK listeners call it once an ad arrives.
     */
    void showBanner() {
        item_del_img.setVisibility(View.VISIBLE);
        setBannerVisibleOrHide(View.VISIBLE);
        int size = list.size();
        if (size > 0) {
            getLinearLayout(list.get(0)).setBackgroundColor(mActivity.getResources().getColor(R.color.banner_bg));
        }
    }

    /**
     * Mirrors showBanner(): hides the delete image and every container, and gives the first one
     * the banner_bg_gone colour. The views stay in layout because INVISIBLE is used rather than
     * GONE.
     */
    void hideBanner() {
        item_del_img.setVisibility(View.INVISIBLE);
        setBannerVisibleOrHide(View.INVISIBLE);
        int size = list.size();
        if (size > 0) {
            getLinearLayout(list.get(0)).setBackgroundColor(mActivity.getResources().getColor(R.color.banner_bg_gone));
        }
    }

    /**
     * Runs on every refresh. Any parse or view error lands in the outer catch and silently skips
     * this refresh, but an interval already parsed stays in effect.
     */
    void initBanner() {
        try {
            String ads_interval = SpUtils.getInstance(mActivity).getString("ads_interval", "");
            String ads_baidu = SpUtils.getInstance(mActivity).getString("ads_baidu", "");
            String ads_qq = SpUtils.getInstance(mActivity).getString("ads_qq", "");
            String ads_1 = SpUtils.getInstance(mActivity).getString("ads_1", "");
            String ads_baidux = SpUtils.getInstance(mActivity).getString("ads_baidux", "");
            // ads_interval is in seconds: "15" sets showtime to 15000. An empty or non-numeric
            // value keeps the previous showtime.
            if (ads_interval.length() > 0) {
                try {
                    showtime = Integer.parseInt(ads_interval) * 1000;
                } catch (Exception e) {
                }
            }
            int show_baidu = 0;
            int num_baidu = 0;
            String app_id_baidu = "";
            String ads_id_baidu = "";
            int show_baidux = 0;
            int num_baidux = 0;
            String ads_id_baidux = "";

            int show_qq = 0;
            int num_qq = 0;
            String app_id_qq = "";
            String ads_id_qq = "";
            int show_ads_1 = 0;
            int num_ads_1 = 0;
            int type_ads_1 = 0;
            String ads_1_url = "";
            String ads_1_image_url = "";
            String ads_1_image_url_click = "";
            // Each source entry is comma-separated as show flag, weight, app id, ad id. A string
            // without a comma leaves that source off with weight 0, and fewer than four fields
            // throws.
            if (ads_baidu.contains(",")) {
                String[] arr = ads_baidu.split(",");
                show_baidu = Integer.parseInt(arr[0]);
                num_baidu = Integer.parseInt(arr[1]);
                app_id_baidu = arr[2];
                ads_id_baidu = arr[3];
            }
            // Laid out like ads_baidu: show flag, weight, app id (not read), ad id. Fewer than four
            // fields throws and skips this refresh.
            if (ads_baidux.contains(",")) {
                String[] arr = ads_baidux.split(",");
                show_baidux = Integer.parseInt(arr[0]);
                num_baidux = Integer.parseInt(arr[1]);
                ads_id_baidux = arr[3];
            }
            if (ads_qq.contains(",")) {
                String[] arr = ads_qq.split(",");
                show_qq = Integer.parseInt(arr[0]);
                num_qq = Integer.parseInt(arr[1]);
                app_id_qq = arr[2];
                ads_id_qq = arr[3];
            }
            // ads_1 has a type field in third place: type 0 reads a page URL from the fourth
            // field; any other type reads an image URL and a click URL from the fourth and fifth
            // fields.
            if (ads_1.contains(",")) {
                String[] arr = ads_1.split(",");
                show_ads_1 = Integer.parseInt(arr[0]);
                num_ads_1 = Integer.parseInt(arr[1]);
                type_ads_1 = Integer.parseInt(arr[2]);
                if (type_ads_1 == 0) {
                    ads_1_url = arr[3];
                } else {
                    ads_1_image_url = arr[3];
                    ads_1_image_url_click = arr[4];
                }
            }
            // The gate sums every weight, including those of sources whose show flag is 0; the
            // weighted pick below uses only the sources whose flag is above zero.
            int totalNum = num_baidu + num_baidux + num_qq + num_ads_1;//总权重
            int type = -1;//广告类型
            if (totalNum > 0) {//权重之和大于0,有广告源开启
                // Clears the containers and cancels the previous refresh's pending fills before
                // posting new ones. When every weight is 0 this is skipped, so the previous banner
                // stays.
                removeView();
                // There is one branch for each combination of show flags above zero; a single
                // source is chosen directly, and several are picked by weight in the order baidu,
                // baidux, qq, ads_1. If all flags are zero or one is negative, no branch matches.
                if (show_baidu > 0 && show_baidux == 0 && show_qq == 0 && show_ads_1 == 0) {
                    //百度广告打开
                    type = 0;//show baidu status
                } else if (show_baidu > 0 && show_baidux > 0 && show_qq == 0 && show_ads_1 == 0) {
                    //百度和百度X打开
                    int pre_sum = num_baidu + num_baidux;
                    // With baidu weight 3 and baidux weight 2, pre_sum is 5 and rnum is 1 to 5: 1
                    // to 3 gives baidu, a 3 in 5 chance, and 4 or 5 gives baidux.
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else {
                        type = 1;//show baidux status
                    }
                } else if (show_baidu > 0 && show_baidux > 0 && show_qq > 0 && show_ads_1 == 0) {
                    //百度,百度X和QQ打开
                    int pre_sum = num_baidu + num_baidux + num_qq;
                    // With weights baidu 2, baidux 3 and qq 5, pre_sum is 10: rnum 1 to 2 gives
                    // baidu, 3 to 5 baidux and 6 to 10 qq.
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else if (num_baidu < rnum && rnum <= (num_baidu + num_baidux)) {
                        type = 1;//show baidux status
                    } else {
                        type = 2;//show qq status
                    }
                } else if (show_baidu > 0 && show_baidux > 0 && show_qq == 0 && show_ads_1 > 0) {
                    //百度,百度X和ads_1打开
                    int pre_sum = num_baidu + num_baidux + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else if (num_baidu < rnum && rnum <= (num_baidu + num_baidux)) {
                        type = 1;//show baidux status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu > 0 && show_baidux > 0 && show_qq > 0 && show_ads_1 > 0) {
                    //百度,百度X,QQ和ads_1打开
                    int pre_sum = num_baidu + num_baidux + num_qq + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else if (num_baidu < rnum && rnum <= (num_baidu + num_baidux)) {
                        type = 1;//show baidux status
                    } else if (num_baidu + num_baidux < rnum && rnum <= ((num_baidu + num_baidux + num_qq))) {
                        type = 2;//show qq status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu > 0 && show_baidux == 0 && show_qq > 0 && show_ads_1 == 0) {
                    //百度,QQ打开
                    int pre_sum = num_baidu + num_qq;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else {
                        type = 2;//show qq status
                    }
                } else if (show_baidu > 0 && show_baidux == 0 && show_qq > 0 && show_ads_1 > 0) {
                    //baidu,qq,ads_1打开
                    int pre_sum = num_baidu + num_qq + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else if (num_baidu < rnum && rnum <= (num_baidu + num_qq)) {
                        type = 2;//show qq status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu > 0 && show_baidux == 0 && show_qq == 0 && show_ads_1 > 0) {
                    //baidu和ads_1打开
                    int pre_sum = num_baidu + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidu > 0 && rnum <= num_baidu) {
                        type = 0;//show baidu status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu == 0 && show_baidux > 0 && show_qq == 0 && show_ads_1 == 0) {
                    //baidux打开
                    type = 1;//show baidux status
                } else if (show_baidu == 0 && show_baidux > 0 && show_qq > 0 && show_ads_1 == 0) {
                    //baidux,QQ打开
                    int pre_sum = num_baidux + num_qq;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidux > 0 && rnum <= num_baidux) {
                        type = 1;//show baidux status
                    } else {
                        type = 2;//show qq status
                    }
                } else if (show_baidu == 0 && show_baidux > 0 && show_qq == 0 && show_ads_1 > 0) {
                    //baidux和ads_1打开
                    int pre_sum = num_baidux + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidux > 0 && rnum <= num_baidux) {
                        type = 1;//show baidux status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu == 0 && show_baidux > 0 && show_qq > 0 && show_ads_1 > 0) {
                    //baidux,qq和ads_1打开
                    int pre_sum = num_baidux + num_qq + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_baidux > 0 && rnum <= num_baidux) {
                        type = 1;//show baidux status
                    } else if (rnum > num_baidux && rnum <= (num_baidux + num_qq)) {
                        type = 2;//show qq status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu == 0 && show_baidux == 0 && show_qq > 0 && show_ads_1 == 0) {
                    //qq打开
                    type = 2;//show qq status
                } else if (show_baidu == 0 && show_baidux == 0 && show_qq > 0 && show_ads_1 > 0) {
                    //qq和ads_1打开
                    int pre_sum = num_qq + num_ads_1;
                    int rnum = getRandomNum(pre_sum);
                    if (num_qq > 0 && rnum <= num_qq) {
                        type = 2;//show qq status
                    } else {
                        type = 3;//show ads1 status
                    }
                } else if (show_baidu == 0 && show_baidux == 0 && show_qq == 0 && show_ads_1 > 0) {
                    //ads_1打开
                    type = 3;//show ads1 status
                }
                // A type of -1 reaches none of the cases below, so nothing is posted, though the
                // containers were already emptied.
                Log.e("====myBanner=", "===type===" + type);
                if (type == 0) {//显示百度
                    showBaiduBanner(app_id_baidu, ads_id_baidu);
                } else if (type == 1) {//显示百度X
                    showBaiduXBanner(ads_id_baidux);
                } else if (type == 2) {
                    //显示QQ
                    showQQBanner(app_id_qq, ads_id_qq);
                } else if (type == 3) {
                    showAds1Banner(type_ads_1, ads_1_url, ads_1_image_url, ads_1_image_url_click);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Math.random() is in [0, 1), so the product plus one lies in [1, pre_sum + 1) and the cast
     * truncates it to 1 through pre_sum. A pre_sum of 0 returns 1.
     */
    private int getRandomNum(int pre_sum) {
        return (int) (Math.random() * pre_sum + 1);
    }

    private void showBaiduXBanner(String adsId) throws Exception {
        for (int m = 0; m < list.size(); m++) {
            LinearLayout layout = getLinearLayout(list.get(m));
            // The single baidux id is passed as both arguments of initBaiduXBanner, which uses
            // only the first one. Each container is filled one second after the one before, posted
            // on the handler's thread instead of blocking it; removeView() cancels the fills not
            // yet run.
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    initBaiduXBanner(layout, adsId, adsId);
                }
            }, this, SystemClock.uptimeMillis() + 1000L * m);
        }
    }

    /**
     * The second argument is the entry's ad id, which initBaiduBanner passes to AdView.setAppSec
     * and also uses as the AdView id. Fills are posted like those of showBaiduXBanner.
     */
    private void showBaiduBanner(String AppSid, String AppSec) throws Exception {
        for (int m = 0; m < list.size(); m++) {
            LinearLayout layout = getLinearLayout(list.get(m));
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    initBaiduBanner(layout, AppSid, AppSec);
                }
            }, this, SystemClock.uptimeMillis() + 1000L * m);
        }
    }

    /**
     * Posts one fill per container, spaced a second apart, with this object as the token so
     * removeView() can cancel them.
     */
    private void showQQBanner(String AppSid, String AppSec) throws Exception {
        for (int m = 0; m < list.size(); m++) {
            LinearLayout banner = getLinearLayout(list.get(m));
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    initQQBanner(banner, AppSid, AppSec);
                }
            }, this, SystemClock.uptimeMillis() + 1000L * m);
        }
    }

    /**
     * Carries all the ads_1 fields into each fill; initAds1Banner decides from type_ads_1 which
     * URLs it uses.
     */
    private void showAds1Banner(int type_ads_1, String ads_1_url, String ads_1_image_url, String ads_1_image_url_click) throws Exception {
        for (int m = 0; m < list.size(); m++) {
            LinearLayout layout = getLinearLayout(list.get(m));
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    initAds1Banner(layout, type_ads_1, ads_1_url, ads_1_image_url, ads_1_image_url_click);
                }
            }, this, SystemClock.uptimeMillis() + 1000L * m);
        }
    }

    /**
     * Registers the app id and ad id before constructing the AdView, so the view is built with
     * them in place. Any exception is only printed, leaving the container empty.
     */
    private void initBaiduBanner(LinearLayout view, String AppSid, String AppSec) {
        try {

            AdView.setAppSid(mActivity, AppSid);
            AdView.setAppSec(mActivity, AppSec);
            AdSettings.setKey(new String[]{"baidu", "中 国 "});
            // 代码new一个广告View
            AdView adView = new AdView(mActivity, AppSec);
            adView.setListener(new AdViewListener() {
                public void onAdSwitch() {
                    Log.w("AdView", "onAdSwitch");
                }

                public void onAdShow(JSONObject info) {
                    showBanner();
                    Log.w("AdView", "onAdShow " + info.toString());
                }

                public void onAdReady(AdView adView) {
                    Log.w("AdView", "onAdReady " + adView);
                }

                public void onAdFailed(String reason) {
                    Log.w("AdView", "onAdFailed " + reason);
                    hideBanner();
                }

                @Override
                public void onAdClose(JSONObject arg0) {
                }

                @Override
                public void onAdClick(JSONObject arg0) {
                    Log.w("AdView", "onAdClick " + arg0.toString());
                }
            });
            // The ad is 320 by 50 dp inside a 320 by 150 dp container, aligned to the top.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                    dip2px(mActivity, 320),
                    dip2px(mActivity, 50));
            params1.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            adView.setLayoutParams(params1);
            view.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing ad hides every container; a received ad shows them. The other callbacks do
     * nothing.
     */
    private void initQQBanner(LinearLayout view, String AppSid, String AppSec) {
        try {
            // 创建广告View
            BannerView bannerAD = new BannerView(mActivity, ADSize.BANNER, AppSid, AppSec);
            // 设置广告轮播时间
            bannerAD.setRefresh(30);
            bannerAD.setADListener(new BannerADListener() {

                @Override
                public void onNoAD(AdError arg0) {
                    hideBanner();
                }

                @Override
                public void onADReceiv() {
                    showBanner();
                    Log.w("BannerView", "onADReceiv");
                }

                @Override
                public void onADOpenOverlay() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onADCloseOverlay() {
                }

                @Override
                public void onADClicked() {

                }
            });
            // The view is added to the container before loadAD(), so it is in place when the ad
            // arrives.
            view.addView(bannerAD);
            bannerAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other sources, this fill empties its own container first. Exceptions are not
     * caught here; they propagate out of the posted Runnable on the handler's thread.
     */
    private void initBaiduXBanner(LinearLayout view, String pid, String AppSec) {
        view.removeAllViews();
        cn.valvorix.ad.sdk.BannerView banner1 = new cn.valvorix.ad.sdk.BannerView(mActivity, pid, 2, 320, 50, true);
        // 显示关闭按钮
        banner1.setShowClose(true);
        // 设置刷新间隔和刷新次数
        banner1.setRefresh(12, 12);
        banner1.setAdListener(new AbstractBannerADListener() {

            @Override
            public void onADReceiv() {
                showBanner();
                Log.d(TAG, "banner1 onADReceiv");
            }

            @Override
            public void onADClosed() {
                // hideBanner() changes views, so it is run through runOnUiThread rather than
                // called directly in the callback.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideBanner();
                    }
                });
            }

            // A missing ad here is only logged, so the containers keep their current visibility,
            // unlike the other SDK sources, which hide them.
            @Override
            public void onNoAD(int errCode) {
                Log.d(TAG, "banner1 onNoAD:" + errCode);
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
        Intent intent = new Intent(mActivity, AdPendingActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every fill share one PendingIntent that
        // opens AdPendingActivity.
        PendingIntent pi = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        banner1.setPendingIntent(pi);
        banner1.loadAD();
        view.addView(banner1);
    }

    /**
     * Type 0 shows a web page sized 320 by 50 dp and centred; any other type shows a 320 by 50 dp
     * image that opens its click URL. Both call showBanner() at once instead of waiting for
     * content to load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @JavascriptInterface
    private void initAds1Banner(LinearLayout view, int type_ads_1, String ads_1_url, String ads_1_image_url, String ads_1_image_url_click) {
        if (type_ads_1 == 0) {
            // Built on the application context rather than the activity, as is the ImageView
            // below.
            webView = new WebView(mActivity.getApplicationContext());
            webView.setHorizontalScrollBarEnabled(false);//滚动条水平设置是否可见
            webView.setVerticalScrollBarEnabled(false); //滚动条 垂直设置是否可见
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);         //打开javacscript
            webSettings.setBuiltInZoomControls(false);        //关闭缩放控件
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webView.loadUrl(ads_1_url);
            // Exposes JavaScriptObject to page scripts under the name imagelistner, which the
            // script injected in onPageFinished calls.
            webView.addJavascriptInterface(new JavaScriptObject(mActivity.getApplicationContext()), "imagelistner");
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {//页面加载完成
                    // html加载完成之后，添加监听iframe的点击js函数
                    System.out.println("============111=======url==" + url);
                    // After each page load, gives every iframe a click handler that passes the
                    // iframe's src to imagelistner.openImage.
                    view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"iframe\"); " +
                            "for(var i=0;i<objs.length;i++)  " +
                            "{    " +
                            "objs[i].onclick=function()  " +
                            "    {  " +
                            "        window.imagelistner.openImage(this.src);  " +
                            "    }  " +
                            "}" +
                            "})()");
                }

                // Every navigation the page starts opens in CommonWebActivity with type 1 and the
                // target URL; returning true keeps the banner's WebView on its current page.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {//点击网页里面的链接时在CommonWebActivity中打开
                    System.out.println("===================url==" + url);
                    Intent intent = new Intent(mActivity, CommonWebActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("url", url);
                    mActivity.startActivity(intent);
                    return true;
                }
            });
            // Shows the containers before the WebView is added; a failure while adding is
            // swallowed, leaving the containers visible.
            showBanner();
            try {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        dip2px(mActivity, 320),
                        dip2px(mActivity, 50));
                params.gravity = Gravity.CENTER;
                view.addView(webView, params);
            } catch (Exception e) {
            }
        } else {

            try {
                // Any failure in this branch is swallowed, so the container may stay visible
                // without an image.
                ImageView iv = new ImageView(mActivity.getApplicationContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        dip2px(mActivity, 320),
                        dip2px(mActivity, 50));
                params.gravity = Gravity.CENTER;
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                view.addView(iv, params);
                // Picasso fetches the image and sets it on the ImageView once loaded; the
                // container is made visible before the image arrives.
                Picasso.with(mActivity).load(ads_1_image_url).into(iv);
                showBanner();
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mActivity, CommonWebActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("url", ads_1_image_url_click);
                        mActivity.startActivity(intent);
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    //js通信接口
    public class JavaScriptObject {
        /**
         * Kept from the constructor; openImage does not read it.
         */
        Context mContext;

        public JavaScriptObject(Context c) {
            mContext = c;
        }

        /**
         * Called from page scripts with the src of a clicked iframe, and only prints it.
         */
        @JavascriptInterface
        public void openImage(String img) {//点击的响应事件
            System.out.println("============333=======img==" + img);
        }
    }
}
