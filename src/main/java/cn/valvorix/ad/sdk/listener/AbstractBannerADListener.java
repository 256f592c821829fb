package cn.valvorix.ad.sdk.listener;

/**
 * What a {@link cn.valvorix.ad.sdk.BannerView} tells, on the main thread.
 */
public abstract class AbstractBannerADListener {
    public abstract void onADReceiv();

    public abstract void onNoAD(int errCode);

    public abstract void onADClosed();

    public abstract void onADOpenOverlay();

    public abstract void onADCloseOverlay();

    public abstract void onADLeftApplication();
}
