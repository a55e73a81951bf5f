package com.lannotra.free.musiconline.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.ui.fragment.GenreFragment;

/**
 * Lists every genre (GenreFragment); a tap opens its playlist.
 */
public class GenresActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_genres);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new GenreFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
