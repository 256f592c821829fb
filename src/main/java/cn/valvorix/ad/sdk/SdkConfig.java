/*
 * Holds the app's id, secret and API host as final fields; NetService and BaseAD read them through
 * SdkContext.getConfig.
 */
package cn.valvorix.ad.sdk;

/**
 * The app's id and secret at the ad platform, and the API host the SDK asks for ads.
 */
public class SdkConfig {
    private final String appId;
    private final String appSecret;
    private final String apiHostUrl;

    /**
     * Copies the builder's current values, so changes made to the Builder after build() leave this
     * config as it is.
     */
    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appSecret = builder.appSecret;
        this.apiHostUrl = builder.apiHostUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getApiHostUrl() {
        return apiHostUrl;
    }

    /**
     * Fields that are never set stay null, and build() doesn't check them.
     */
    public static class Builder {
        private String appId;
        private String appSecret;
        private String apiHostUrl;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setApiHostUrl(String apiHostUrl) {
            this.apiHostUrl = apiHostUrl;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
