package com.lannotra.free.musiconline.ui.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.Utils;

/**
 * Base of the app's screens: receives the answer of the overlay-permission screen that
 * Utils.showDialogConfirmSetOverlayPermission opens with request code 1234.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyConstants.RC_OVERLAY_PERMISSION && !Utils.checkPermissionOverLay(this)) {
            Utils.showToastMessages(this, getString(R.string.message_overlay_permission));
        }
    }
}
