package com.lannotra.free.musiconline.sleep;

import android.support.v4.app.DialogFragment;

/**
 * Lets the user choose the sleep time or turn the timer off.
 */
public class SleepTimeDialog extends DialogFragment {
}
