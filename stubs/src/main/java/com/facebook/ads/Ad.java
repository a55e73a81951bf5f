// Stands in for com.facebook.ads.Ad of the Facebook Audience Network SDK (ad services are not rebuilt).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
