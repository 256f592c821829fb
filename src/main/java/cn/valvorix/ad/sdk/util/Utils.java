package cn.valvorix.ad.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * The time of day, as HH:mm.
     */
    public static String getCurrentTimeAsH() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }
}
