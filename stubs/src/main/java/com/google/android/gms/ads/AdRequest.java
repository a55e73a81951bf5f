// Stands in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (ad services are not
// rebuilt); the stand-in ads never send it anywhere.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Ignores the id; the SDK records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
