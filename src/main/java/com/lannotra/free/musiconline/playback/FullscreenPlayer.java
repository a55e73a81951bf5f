package com.lannotra.free.musiconline.playback;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Turns the screen to landscape while the floating player is shown full screen; PlayBackService
 * lays itself out from the orientation change and finishes this activity to leave. Going back
 * finishes it too: the screen turns back to portrait and the service shows the large player.
 */
public class FullscreenPlayer extends Activity {

    public static FullscreenPlayer fullScreenAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreenAct = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    protected void onDestroy() {
        if (fullScreenAct == this) {
            fullScreenAct = null;
        }
        super.onDestroy();
    }
}
