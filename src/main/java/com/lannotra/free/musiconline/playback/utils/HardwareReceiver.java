/*
 * Turns system broadcasts about the home key, the recent-apps key, screen on and off, and
 * unlocking into calls on one HardwareActionListener. The constructor builds the intent filter.
 * startListen registers this receiver on the stored context and stopListen unregisters it, so the
 * two calls must be paired. onReceive drops every broadcast while no listener is set.
 */
package com.lannotra.free.musiconline.playback.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

public class HardwareReceiver extends BroadcastReceiver {
        
        private Context mContext;
        private HardwareActionListener mListener;
        private IntentFilter mFilter;
        private KeyEvent event;
        /**
         * ACTION_CLOSE_SYSTEM_DIALOGS carries its cause in the "reason" extra; "homekey" and
         * "recentapps" are the two values acted on.
         */
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        public HardwareReceiver(Context context) {
            mContext = context;
            mFilter = new IntentFilter();
        	mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            mFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
            mFilter.addAction(Intent.ACTION_SCREEN_ON);
            mFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mFilter.addAction(Intent.ACTION_ANSWER);
            mFilter.addAction(Intent.ACTION_USER_PRESENT);
        }

        public void setHomeActionListener(HardwareActionListener listener) {
            mListener = listener;
        }

        /**
         * stopListen must follow on the same context, because unregistering a receiver that is not
         * registered throws IllegalArgumentException.
         */
        public void startListen() {
            mContext.registerReceiver(this, mFilter);
        }

        public void stopListen() {
            mContext.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        	
            String action = intent.getAction();
            if (mListener == null ) {
            	return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // A missing reason ends handling, and any reason other than the two known ones
                // produces no callback.
                if (reason == null) return;
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    mListener.onHomePressed();
                } else if(reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)){
                    mListener.onHomeLongPressed();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            	mListener.onScreenOff();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            	mListener.onScreenOn();
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            	mListener.onUnlockScreen();
            }
        }

        public interface HardwareActionListener {
            public void onHomePressed();

            public void onHomeLongPressed();
            
            public void onScreenOff();
            
            public void onScreenOn();
            
            public void onUnlockScreen();
        }
    }
