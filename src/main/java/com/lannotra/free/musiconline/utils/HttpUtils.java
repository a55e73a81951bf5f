package com.lannotra.free.musiconline.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static helpers for plain HTTP reads. Callers handle every failure as an IOException.
 */
public class HttpUtils {

    /**
     * Plain GET returning the body as UTF-8 text. Any failure, including a non-2xx status, throws
     * IOException, which the caller catches.
     */
    public static String getDataFromUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getInputStream throws for error statuses, so the loop below only reads a successful
            // body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after the whole body is buffered keeps a multi-byte character that is
            // split across two 4096-byte reads intact.
            return out.toString("UTF-8");
        } finally {
            // Runs on both the return path and the failure path.
            connection.disconnect();
        }
    }
}
