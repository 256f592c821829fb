/*
 * Converts an AdItem to and from JSON using the keys title, text, aurl, curl and murl. The AdItem
 * that the String overload of toAdItem returns is what AppActivity reads from the click's extra.
 */
package cn.valvorix.ad.sdk.util;

import cn.valvorix.ad.sdk.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AdItem as JSON and back: the API host's answer holds its ads in this form, and the
 * notification's click carries it.
 */
public class JSONUtils {

    public static JSONObject toJSON(AdItem item) {
        JSONObject json = new JSONObject();
        try {
            json.put("title", item.getTitle());
            json.put("text", item.getText());
            json.put("aurl", toArray(item.getAurl()));
            json.put("curl", item.getCurl());
            json.put("murl", toArray(item.getMurl()));
        } catch (JSONException e) {
            Logger.e("error: " + e.getMessage());
        }
        return json;
    }

    public static AdItem toAdItem(JSONObject json) throws JSONException {
        // aurl and curl are required, and a missing one throws JSONException. title, text and murl
        // are optional, and a missing murl becomes an empty array, so onExposured reports nothing.
        return new AdItem(json.optString("title"), json.optString("text"),
                toStrings(json.getJSONArray("aurl")), json.getString("curl"),
                toStrings(json.optJSONArray("murl")));
    }

    /**
     * @return null when the text isn't an ad's JSON
     */
    public static AdItem toAdItem(String json) {
        // Bad JSON and missing required keys both end as a logged error and a null result, which
        // AppActivity checks before opening anything.
        try {
            return toAdItem(new JSONObject(json));
        } catch (JSONException e) {
            Logger.e("error: " + e.getMessage());
            return null;
        }
    }

    private static JSONArray toArray(String[] strings) {
        JSONArray array = new JSONArray();
        for (String s : strings) {
            array.put(s);
        }
        return array;
    }

    private static String[] toStrings(JSONArray array) throws JSONException {
        // A null array gives a zero-length result, so the loop never touches it.
        String[] strings = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.getString(i);
        }
        return strings;
    }
}
