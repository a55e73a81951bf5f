package com.lannotra.free.musiconline.ui.activity;

import android.os.Bundle;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.ui.fragment.GenreFragment;

/**
 * Lists every genre (GenreFragment); a tap opens its playlist.
 */
public class GenresActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_container);
        setTitle(R.string.title_genres);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new GenreFragment()).commit();
    }
}
