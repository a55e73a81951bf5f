/*
 * Builds the shared Google Mobile Ads request; the four listed device IDs are registered as test
 * devices, which receive test ads rather than live ones.
 */
package com.lannotra.free.musiconline.utils;

import com.google.android.gms.ads.AdRequest;

public class AdmodAdRequest {

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("559E856439EB16A3B2D4FC596EC4AF02")
                .addTestDevice("24526F04110227A3581BE11E5E1FBBC4")
                .addTestDevice("2F640093D0FA27EC0F8F0DA0BB0B79C5")
                .build();
    }
}
