package cn.valvorix.ad.sdk.net.bean;

import cn.valvorix.ad.sdk.AdItem;

import java.util.List;

/**
 * The API host's answer to an ad request: the ads it picked.
 */
public class BidResponse {
    private final List<AdItem> adItems;

    public BidResponse(List<AdItem> adItems) {
        this.adItems = adItems;
    }

    public List<AdItem> getAdItems() {
        return adItems;
    }
}
