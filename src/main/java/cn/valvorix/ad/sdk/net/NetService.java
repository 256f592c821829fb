package cn.valvorix.ad.sdk.net;

import android.content.Context;
import android.net.Uri;

import cn.valvorix.ad.sdk.AdItem;
import cn.valvorix.ad.sdk.SdkConfig;
import cn.valvorix.ad.sdk.SdkContext;
import cn.valvorix.ad.sdk.net.bean.BidResponse;
import cn.valvorix.ad.sdk.util.JSONUtils;
import cn.valvorix.ad.sdk.util.Logger;
import cn.valvorix.ad.sdk.util.NetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests to the API host configured in {@link SdkConfig}.
 *
 * <p>An ad request is a GET of the host URL with app_id, pid, type, ts (milliseconds) and sign,
 * the MD5 in hex of app_id + pid + type + ts + the app secret. The host answers JSON:
 * {"code":0,"ads":[ad, ...]} with each ad in the form of {@link JSONUtils#toJSON(AdItem)}, or a
 * code of its own with no ads (1000: no ad).
 */
public class NetService {
    public static final int CODE_OK = 0;
    /** the host can't be reached */
    public static final int CODE_NETWORK_ERROR = 2001;
    /** the host's answer can't be read */
    public static final int CODE_BAD_RESPONSE = 2002;

    public interface Callback<T> {
        void onSuccess(T response);

        void onFail(int code);
    }

    /**
     * Asks the host for an ad for the pid on a thread of its own, and calls back on that thread.
     */
    public static void nativeAdRequest(Context context, final String pid, final Callback<BidResponse> callback,
                                       final int type, final String secret) {
        final SdkConfig config = SdkContext.getConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ts = String.valueOf(System.currentTimeMillis());
                String url = Uri.parse(config.getApiHostUrl()).buildUpon()
                        .appendQueryParameter("app_id", config.getAppId())
                        .appendQueryParameter("pid", pid)
                        .appendQueryParameter("type", String.valueOf(type))
                        .appendQueryParameter("ts", ts)
                        .appendQueryParameter("sign", sign(config.getAppId() + pid + type + ts + secret))
                        .build().toString();
                BidResponse response;
                try {
                    JSONObject json = new JSONObject(new String(NetUtils.get(url), StandardCharsets.UTF_8));
                    int code = json.optInt("code", CODE_BAD_RESPONSE);
                    if (code != CODE_OK) {
                        callback.onFail(code);
                        return;
                    }
                    List<AdItem> adItems = new ArrayList<>();
                    JSONArray ads = json.getJSONArray("ads");
                    for (int i = 0; i < ads.length(); i++) {
                        adItems.add(JSONUtils.toAdItem(ads.getJSONObject(i)));
                    }
                    response = new BidResponse(adItems);
                } catch (IOException e) {
                    Logger.e("ad request failed: " + e.getMessage());
                    callback.onFail(CODE_NETWORK_ERROR);
                    return;
                } catch (JSONException e) {
                    Logger.e("ad response unreadable: " + e.getMessage());
                    callback.onFail(CODE_BAD_RESPONSE);
                    return;
                }
                callback.onSuccess(response);
            }
        }, "ad-request").start();
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
