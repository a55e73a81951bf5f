package com.lannotra.free.musiconline.utils;

import android.app.Activity;
import android.content.Context;

/**
 * A thread-backed task: doInBackground runs on this thread, and onPostExecute runs on the
 * activity's UI thread.
 */
public abstract class MyAsyncTask extends Thread {
    private Context activity;
    private volatile boolean isCancelled = false;

    public MyAsyncTask(Activity activity) {
        this.activity = activity;
        this.isCancelled = false;
    }

    @Override
    public void run() {
        super.run();
        // isCancelled is set by onDestroy. It is checked again after the background work and when
        // the posted result runs, so a task destroyed mid-run skips onPostExecute.
        if (!isCancelled) {
            doInBackground();
        }

        if (!isCancelled) {
            // onPostExecute runs only when an activity was given.
            if (activity != null) {
                ((Activity) activity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isCancelled) onPostExecute();
                    }
                });
            }
        }
    }

    public void onDestroy() {
        isCancelled = true;
        interrupt();
    }

    protected void onPostExecute() {
    }

    protected abstract void doInBackground();
}
