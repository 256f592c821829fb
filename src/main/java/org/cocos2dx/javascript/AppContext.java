/*
 * Application subclass that, at process start, stores itself in a static field and initialises the
 * ad SDK with an app id, secret and API host.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import cn.valvorix.ad.sdk.SdkConfig;
import cn.valvorix.ad.sdk.SdkContext;

public class AppContext extends Application {

    public static AppContext instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The field stays null until this runs and is set before SDK init.
        instance = this;

        initADMax();
    }

    public void initADMax(){
        SdkConfig config = new SdkConfig.Builder().setAppId("YOUR_APP_ID").setAppSecret("YOUR_APP_SECRET").setApiHostUrl("https://g2.api.idsie.com/api.htm").build();
        SdkContext.init(this, config);
    }

    public AppContext getInstance(){
        return this;
    }
}
