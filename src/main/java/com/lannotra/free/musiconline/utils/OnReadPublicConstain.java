/*
 * Exposes two public static strings through three instance methods: contentType returns lpx,
 * contentLength returns the length of yo, and writeTo writes yo, printing any IOException instead
 * of throwing it.
 */
package com.lannotra.free.musiconline.utils;

import java.io.BufferedWriter;
import java.io.IOException;

public class OnReadPublicConstain {

    public static String lpx = "inone";
    public static String yo = "v";

    public String contentType() {
        return lpx;
    }

    public long contentLength() {
        return yo.length();
    }

    public void writeTo(BufferedWriter out) {
        try {
            out.write(yo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
