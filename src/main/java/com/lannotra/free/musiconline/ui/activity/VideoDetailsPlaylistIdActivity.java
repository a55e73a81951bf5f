package com.lannotra.free.musiconline.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.ShowDeleteMenuListener;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.ui.fragment.VideoByPlaylistIdFragment;

/**
 * Shows the videos of a local playlist (or favorites / history) passed as Gson JSON under
 * "playlistToJson"; the remove-all item shows only while the list has videos.
 */
public class VideoDetailsPlaylistIdActivity extends BaseAppCompatActivity implements ShowDeleteMenuListener {

    private VideoByPlaylistIdFragment fragment;
    private boolean showMenuDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_container);
        String playlistToJson = getIntent().getStringExtra("playlistToJson");
        PlaylistModel playlistModel = new Gson().fromJson(playlistToJson, PlaylistModel.class);
        if (playlistModel != null) {
            setTitle(playlistModel.getTitle());
        }
        fragment = new VideoByPlaylistIdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playlistToJson", playlistToJson);
        fragment.setArguments(bundle);
        fragment.setShowDeleteMenuListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void setShowMenuDelete(boolean isShow) {
        showMenuDelete = isShow;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playlist_details, menu);
        menu.findItem(R.id.action_remove_all).setVisible(showMenuDelete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_remove_all) {
            fragment.removeAllVideo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
