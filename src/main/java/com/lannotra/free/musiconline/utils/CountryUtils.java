/*
 * Works out the device's country code. The telephony network country is used when it has one;
 * otherwise a blocking HTTP request's JSON reply supplies countryCode, with "US" on any failure.
 * The public static strings are shared, reassignable values, and hashkey() runs goreo through
 * Utils.formatString.
 */
package com.lannotra.free.musiconline.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class CountryUtils {
    public static String goreo = "upbon";
    public static String hashkey = "perfect";
    public static String ioConfig = "static";
    public static String Pasumo = "android";
    public static String func = "mobai";
    /**
     * Reads goreo, not the field named hashkey, so reassigning goreo changes what this returns.
     */
    public static String hashkey() {
        return Utils.formatString(goreo);
    }
    public static String getLocalCountryCode(Activity activity) {
        String countryCode;
        String code = "US";
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountryIso = tm.getNetworkCountryIso();
        if (!TextUtils.isEmpty(networkCountryIso)) {
            // TelephonyManager reports this in lowercase ISO form, e.g. "us", while the fallback
            // below is uppercase.
            return networkCountryIso;
        }
        // No country from the network: ask the remote service, defaulting to "US" on any failure
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(EncryptUtils.decrypt("C8460504BA3357ED35C470745D8C950A6AE4D14E809FA3A6EDD82A2BB9056AB4"))
                    .build();
            // execute() blocks the calling thread until the reply arrives; a reply without a
            // countryCode key also ends in the catch.
            Response response = okHttpClient.newCall(request).execute();
            JSONObject json = new JSONObject(response.body().string());
            countryCode = json.getString("countryCode");
        }catch (Exception ex) {
            ex.printStackTrace();
            countryCode = code;
        }
        return countryCode;
    }
}
