package com.lannotra.free.musiconline.sleep;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.utils.MySession;

/**
 * Counts down the stored sleep time and closes the player when it runs out.
 */
public class SleepTimerService extends Service {

    private Handler handler = new Handler();

    private Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            // Only a running player is told to close: starting it just to close it would open
            // its window.
            if (PlayBackService.checkServicesRunning()) {
                Intent close = new Intent(SleepTimerService.this, PlayBackService.class);
                close.setAction("com.play.free.action.ACTION_CLOSE");
                startService(close);
            }
            MySession.setEnableSleepTimer(SleepTimerService.this, false);
            stopSelf();
        }
    };

    public static void stopSleepService(Context context) {
        context.stopService(new Intent(context, SleepTimerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start (a newly chosen time) counts the stored minutes down from now.
        handler.removeCallbacks(timeUp);
        handler.postDelayed(timeUp, MySession.getSleepTime(this) * 60000L);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeUp);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
