// Stands in for com.startapp.android.publish.adsCommon.StartAppSDK of the StartApp SDK (ad services are
// not rebuilt): initializing does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
