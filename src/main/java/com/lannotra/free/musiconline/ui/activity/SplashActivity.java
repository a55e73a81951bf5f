package com.lannotra.free.musiconline.ui.activity;

import android.os.Bundle;

import com.lannotra.free.musiconline.listener.OnFinishSplashListener;
import com.lannotra.free.musiconline.ui.fragment.SplashFragment;

/**
 * The launcher: shows SplashFragment, which opens MainActivity, and closes when it reports onFinish.
 */
public class SplashActivity extends BaseAppCompatActivity implements OnFinishSplashListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashFragment fragment = new SplashFragment();
        fragment.setOnFinishSplashListener(this);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
