/*
 * Receives callbacks from JavaScript running in the player's WebView and hands each one to every
 * listener registered on the PlayerView. State, quality and error events are posted to the main
 * thread, while time updates and the ready event run listeners directly on the thread that
 * delivers the JavaScript call.
 */
package com.lannotra.free.musiconline.playback;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.lannotra.free.musiconline.playback.view.PlayerView;

public class MyJavaScriptInterface {

    @NonNull
    private final PlayerView playerView;
    @NonNull
    private final Handler mHandler;

    public MyJavaScriptInterface(@NonNull PlayerView playerView) {
        this.playerView = playerView;
        // Bound to the main Looper, so posted Runnables run on the UI thread whichever thread
        // calls in.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @JavascriptInterface
    public boolean isPreKitKat() {
        // Exposed to JavaScript; true when the device runs below API 19.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    @JavascriptInterface
    public void onCurrentTimeChanged(long currentTime, long videoLength) {
        // Called directly with no Handler post, so listeners run on the bridge thread for every
        // time update.
        for (PlayerView.PlayerListener listener : playerView.getListeners()) {
            listener.onCurrentTimeChanged(currentTime, videoLength);
        }
    }

    @JavascriptInterface
    public void onPlayerReady() {
        for (PlayerView.PlayerListener listener : playerView.getListeners()) {
            listener.onPlayerReady();
        }
    }

    @JavascriptInterface
    public void onPlayerStateChanged(final int newState) {
        // newState is final so the posted Runnable can capture it; posts run in the order the
        // events arrive.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerView.PlayerListener listener : playerView.getListeners()) {
                    listener.onPlayerStateChanged(newState);
                }
            }
        });
    }

    @JavascriptInterface
    public void onPlayerQualityChange(final String newQuality) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerView.PlayerListener listener : playerView.getListeners()) {
                    listener.onPlayerQualityChange(newQuality);
                }
            }
        });
    }

    @JavascriptInterface
    public void onPlayerError(final int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerView.PlayerListener listener : playerView.getListeners()) {
                    listener.onPlayerError(errorCode);
                }
            }
        });
    }
}
