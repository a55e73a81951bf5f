// Stands in for com.startapp.android.publish.adsCommon.Ad of the StartApp SDK (ad services are not
// rebuilt).
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
