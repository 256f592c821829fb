package cn.valvorix.ad.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What every ad type shares: the app secret its requests are signed with, and the permission check.
 */
public abstract class BaseAD {
    protected String secret = SdkContext.getConfig().getAppSecret();

    protected boolean hasPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED;
    }
}
