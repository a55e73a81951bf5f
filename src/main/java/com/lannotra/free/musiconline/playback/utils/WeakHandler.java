/*
 * A Handler base that holds its owner only weakly; getOwner returns null once the owner is
 * collected.
 */
package com.lannotra.free.musiconline.playback.utils;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> mOwner;


    public WeakHandler(T owner) {
        mOwner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        return mOwner.get();
    }
}
