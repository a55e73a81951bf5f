package com.lannotra.free.musiconline.sleep;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;

/**
 * Lets the user choose the sleep time or turn the timer off.
 */
public class SleepTimeDialog extends DialogFragment {

    /**
     * The choices, in minutes: MySession's sleep time holds one of them.
     */
    private static final int[] MINUTES = {15, 30, 45, 60, 90, 120};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        String[] labels = new String[MINUTES.length];
        int checked = -1;
        for (int i = 0; i < MINUTES.length; i++) {
            labels[i] = context.getString(R.string.sleep_timer_minutes, MINUTES[i]);
            if (MySession.getEnableSleepTimer(context) && MySession.getSleepTime(context) == MINUTES[i]) {
                checked = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sleep_timer_title);
        builder.setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MySession.setSleepTime(context, MINUTES[i]);
                MySession.setEnableSleepTimer(context, true);
                context.startService(new Intent(context, SleepTimerService.class));
                Utils.showToastMessages(context, context.getString(R.string.sleep_timer_set, MINUTES[i]));
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.sleep_timer_off, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                MySession.setEnableSleepTimer(context, false);
                SleepTimerService.stopSleepService(context);
                Utils.showToastMessages(context, context.getString(R.string.sleep_timer_turned_off));
            }
        });
        return builder.create();
    }
}
