// Stands in for com.startapp.android.publish.adsCommon.StartAppAd of the StartApp SDK (ad services are
// not rebuilt): every load fails on the main looper, so there is never an ad to show.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void disableAutoInterstitial() {
    }

    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener adEventListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adEventListener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean showAd(AdDisplayListener adDisplayListener) {
        return false;
    }
}
