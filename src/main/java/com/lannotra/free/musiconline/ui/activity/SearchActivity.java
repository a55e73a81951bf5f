package com.lannotra.free.musiconline.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.ui.fragment.SearchFragment;

/**
 * Search screen: a search field in the toolbar and the results of SearchFragment.
 */
public class SearchActivity extends BaseAppCompatActivity {

    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchFragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFragment).commit();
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
