// Stands in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK (ad services are not
// rebuilt): initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
