package com.lannotra.free.musiconline.sleep;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Counts down the stored sleep time and closes the player when it runs out.
 */
public class SleepTimerService extends Service {

    public static void stopSleepService(Context context) {
        context.stopService(new Intent(context, SleepTimerService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
