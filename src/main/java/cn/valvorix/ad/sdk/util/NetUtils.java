/*
 * Does blocking HTTP GETs for the SDK. get returns a body or throws, and getBitmap turns the body
 * into a Bitmap or null.
 */
package cn.valvorix.ad.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {
    private static final int TIMEOUT_MS = 10000;

    /**
     * GETs the URL and returns its body; a status other than 200 is an IOException.
     */
    public static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both connect and read time out after 10 s, and a timeout surfaces as an IOException.
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            // getResponseCode sends the request; any status but 200 becomes an IOException, which
            // callers treat like a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Disconnects on every path, including the thrown non-200 case.
            conn.disconnect();
        }
    }

    /**
     * Downloads and decodes an image; null when it can't be had or isn't an image.
     */
    public static Bitmap getBitmap(String url) {
        try {
            byte[] data = get(url);
            // decodeByteArray returns null for bytes that aren't an image; only IOException is
            // caught here.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            Logger.e("image download failed: " + url + " " + e.getMessage());
            return null;
        }
    }
}
