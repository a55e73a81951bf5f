package com.lannotra.free.musiconline.utils;

import android.app.Activity;
import android.content.Context;

/**
 * A thread-backed task: doInBackground runs on this thread, and onPostExecute runs on the
 * activity's UI thread.
 */
public abstract class MyAsyncTask extends Thread {
    private Context activity;
    private volatile boolean isRunning = false;

    public MyAsyncTask(Activity activity) {
        this.activity = activity;
        this.isRunning = false;
    }

    @Override
    public void run() {
        super.run();
        // isRunning is set by onDestroy and means cancelled. It is checked again after the
        // background work and when the posted result runs, so a task destroyed mid-run skips
        // onPostExecute.
        if (!isRunning) {
            doInBackground();
        }

        if (!isRunning) {
            // onPostExecute runs only when an activity was given.
            if (activity != null) {
                ((Activity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunning) onPostExecute();
                    }
                });
            }
        }
    }

    public void onDestroy() {
        isRunning = true;
        interrupt();
    }

    protected void onPostExecute() {
    }

    protected abstract void doInBackground();
}
