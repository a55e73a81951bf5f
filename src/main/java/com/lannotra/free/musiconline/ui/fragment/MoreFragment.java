/*
 * Lists the user's local playlists, preceded by two built-in entries for watch history and
 * favorites whose counts come from VideoService. onCreateView builds the services, sets up the
 * list in initView and calls loadData, which reads the playlists on a MyAsyncTask and fills the
 * adapter when the task finishes. A broadcast with the refresh-playlist action runs loadData
 * again, so other screens can make this list reload. The receiver registered in onCreateView is
 * removed in onDestroy. Tapping a row serializes that playlist to JSON and opens the playlist
 * details activity.
 */
package com.lannotra.free.musiconline.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.PlaylistService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.ui.activity.VideoDetailsPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.adapter.MyPlaylistAdapter;
import com.lannotra.free.musiconline.utils.DialogUtils;
import com.lannotra.free.musiconline.utils.MyAsyncTask;
import com.lannotra.free.musiconline.utils.MyConstants;

import java.util.ArrayList;

public class MoreFragment extends Fragment {
    /**
     * The host activity, captured in onCreateView; the services, the receiver and activity
     * launches all go through it, so nothing here may run before onCreateView.
     */
    Activity context;
    private RecyclerView recyclerView;
    private TextView txtEmpty;
    private ProgressBar progressBar;
    private MyPlaylistAdapter playlistAdapter;
    private ArrayList<PlaylistModel> list;
    PlaylistService playlistService;
    VideoService videoService;
    MyAsyncTask myAsyncTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_more_fragment, container, false);
        context = getActivity();
        // context must be assigned first, because both services and initView use it.
        playlistService = new PlaylistService(context);
        videoService = new VideoService(context);
        initView(view);
        // Paired with the unregisterReceiver call in onDestroy, which uses the same receiver
        // object and activity.
        registerReceiver();
        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        playlistAdapter = new MyPlaylistAdapter(context);
        playlistAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's current list, which after loadData holds
                // watched at 0, favorite at 1 and local playlists from 2 on.
                PlaylistModel item = playlistAdapter.getLists().get(position);
                openDetails(item);
            }
        });


        recyclerView.setAdapter(playlistAdapter);

        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        txtEmpty = view.findViewById(R.id.tvEmpty);
        txtEmpty.setVisibility(View.GONE);

        // Runs last because loadData toggles progressBar and recyclerView, which must already be
        // looked up.
        loadData();
    }

    /**
     * Builds a pseudo playlist from the favorite id constant and the favorite video count; it is
     * called from onPostExecute, so the count query runs there rather than in doInBackground.
     */
    private PlaylistModel favorite(){
        PlaylistModel playlist = new PlaylistModel();
        playlist.setId(MyConstants.ID_FAVORITE);
        playlist.setTitle(getResources().getString(R.string.key_string_favorite));
        playlist.setCount(videoService.countVideoFavorite());
        return playlist;
    }

    /**
     * Same pattern as favorite, with the watched id constant and the history count.
     */
    private PlaylistModel watched(){
        PlaylistModel playlist = new PlaylistModel();
        playlist.setId(MyConstants.ID_WATCHED);
        playlist.setTitle(getResources().getString(R.string.key_string_watched));
        playlist.setCount(videoService.countVideoHistory());
        return playlist;
    }

    public void loadData() {
        // The previous task gets onDestroy before the field is pointed at a new one, as happens
        // when the refresh broadcast arrives while a load is still running.
        if(myAsyncTask!=null){
            myAsyncTask.onDestroy();
        }

        // Progress is shown and the list hidden until onPostExecute swaps them back.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        list = new ArrayList<>();
        myAsyncTask = new MyAsyncTask(context) {
            @Override
            protected void doInBackground() {
                // The service result replaces list entirely; the empty list created above only
                // remains if this assignment never happens.
                list = playlistService.getAllPlaylistLocals();
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                // Inserting at 0 and then at 1 fixes the order: two local playlists A and B give
                // [watched, favorite, A, B].
                list.add(0,watched());
                list.add(1,favorite());
                playlistAdapter.setLists(list);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        };
        myAsyncTask.start();
    }

    /****Register broadcast****/

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the refresh action is handled, which is the one action registerReceiver adds to
            // the filter.
            switch (action){
                case "com.play.free.action.ACTION_REFRESH_PLAYLIST":
                    loadData();
                    break;
            }
        }
    };

    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.play.free.action.ACTION_REFRESH_PLAYLIST");
        context.registerReceiver(broadcastReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
        }
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Only opens the dialog; the list here changes only when loadData runs again, for example
     * through the refresh broadcast.
     */
    public void addNewPlaylist(){
        DialogUtils.createNewPlaylist(context);
    }

    private void openDetails(PlaylistModel playlistModel) {
        // The whole model, including the watched or favorite id constants for the two built-in
        // rows, travels as JSON under the "playlistToJson" extra, so the details activity must
        // read that same key.
        Gson gson = new Gson();
        String playlistToJson = gson.toJson(playlistModel);
        Intent intent = new Intent(context, VideoDetailsPlaylistIdActivity.class);
        intent.putExtra("playlistToJson", playlistToJson);
        context.startActivity(intent);
    }
}
