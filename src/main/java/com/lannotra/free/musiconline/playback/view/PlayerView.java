package com.lannotra.free.musiconline.playback.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.lannotra.free.musiconline.playback.MyJavaScriptInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView that hosts the YouTube IFrame player page (assets/player.html); the page reports its
 * events through MyJavaScriptInterface to the PlayerListeners.
 */
public class PlayerView extends WebView {

    public interface PlayerListener {
        void onPlayerReady();

        void onPlayerStateChanged(int state);

        void onPlayerQualityChange(String quality);

        void onPlayerError(int errorCode);

        void onCurrentTimeChanged(long currentTime, long videoLength);
    }

    private final List<PlayerListener> listeners = new ArrayList<>();

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(PlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        addJavascriptInterface(new MyJavaScriptInterface(this), "YouTubePlayerBridge");
        loadUrl("file:///android_asset/player.html");
    }

    public List<PlayerListener> getListeners() {
        return listeners;
    }

    public void loadVideo(String videoId) {
        loadUrl("javascript:loadVideo('" + videoId + "')");
    }

    public void playVideo() {
        loadUrl("javascript:playVideo()");
    }

    public void pauseVideo() {
        loadUrl("javascript:pauseVideo()");
    }

    public void stopVideo() {
        loadUrl("javascript:stopVideo()");
    }

    public void seekTo(long seconds) {
        loadUrl("javascript:seekTo(" + seconds + ")");
    }

    @Override
    public void destroy() {
        listeners.clear();
        super.destroy();
    }
}
