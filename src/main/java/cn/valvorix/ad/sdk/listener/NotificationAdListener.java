package cn.valvorix.ad.sdk.listener;

import cn.valvorix.ad.sdk.AdItem;

public interface NotificationAdListener {
    void onADLoaded(AdItem item);

    /**
     * @param code 1000: the host has no ad for the pid
     */
    void onNoAD(int code);

    void onADLoadFail(int code);
}
