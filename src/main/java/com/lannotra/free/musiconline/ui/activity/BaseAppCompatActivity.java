package com.lannotra.free.musiconline.ui.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.Utils;

/**
 * Base of the app's screens: receives the answer of the overlay-permission screen that
 * Utils.showDialogConfirmSetOverlayPermission opens with request code 1234, and gives the other
 * screens their toolbar with an up button that goes back.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    protected void setContentViewWithToolbar(int layoutResID) {
        setContentView(layoutResID);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyConstants.RC_OVERLAY_PERMISSION && !Utils.checkPermissionOverLay(this)) {
            Utils.showToastMessages(this, getString(R.string.message_overlay_permission));
        }
    }
}
