/*
 * Callback with no arguments, notified when the splash has finished.
 */
package com.lannotra.free.musiconline.listener;

public interface OnFinishSplashListener {
    void onFinish();
}
