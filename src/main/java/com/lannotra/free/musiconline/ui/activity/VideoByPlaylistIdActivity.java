package com.lannotra.free.musiconline.ui.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.lannotra.free.musiconline.ui.fragment.VideoByPlaylistYtIdFragment;

/**
 * Shows the videos of a YouTube playlist passed as Gson JSON under "playlistToJson".
 */
public class VideoByPlaylistIdActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_container);
        String playlistToJson = getIntent().getStringExtra("playlistToJson");
        PlaylistObject playlistObject = new Gson().fromJson(playlistToJson, PlaylistObject.class);
        if (playlistObject != null) {
            setTitle(playlistObject.getName());
        }
        VideoByPlaylistYtIdFragment fragment = new VideoByPlaylistYtIdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("playlistToJson", playlistToJson);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
