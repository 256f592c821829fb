package cn.valvorix.ad.sdk;

import android.view.View;

import cn.valvorix.ad.sdk.util.Logger;
import cn.valvorix.ad.sdk.util.NetUtils;

import java.io.IOException;

/**
 * One ad as the API host sends it: title, text, image URLs, landing URL and impression URLs.
 */
public class AdItem {
    private String title;
    private String text;
    /** image URLs */
    private String[] aurl;
    /** landing URL */
    private String curl;
    /** impression URLs */
    private String[] murl;

    private boolean used;

    public AdItem(String title, String text, String[] aurl, String curl, String[] murl) {
        this.title = title;
        this.text = text;
        this.aurl = aurl;
        this.curl = curl;
        this.murl = murl;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String[] getAurl() {
        return aurl;
    }

    public String getCurl() {
        return curl;
    }

    public String[] getMurl() {
        return murl;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /**
     * Reports the impression to each impression URL. Blocks while it does: call it off the main thread.
     */
    public void onExposured(View view) {
        for (String url : murl) {
            try {
                NetUtils.get(url);
            } catch (IOException e) {
                Logger.e("impression report failed: " + url + " " + e.getMessage());
            }
        }
    }
}
