/*
 * Builds the discover screen: a featured "new music" card, a horizontal chart list and a genre
 * grid, all filled from DiscoverUtils. onCreateView stores the host activity in context before
 * initView, and every setup method depends on that. Each tap ends in openChildActivity, which
 * serialises a PlaylistObject with Gson and starts VideoByPlaylistIdActivity with it under the
 * extra "playlistToJson". Genre taps first build a PlaylistObject from the genre's name and id.
 */
package com.lannotra.free.musiconline.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.GenreObject;
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.lannotra.free.musiconline.ui.activity.GenresActivity;
import com.lannotra.free.musiconline.ui.activity.VideoByPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.adapter.GenreDiscoverAdapter;
import com.lannotra.free.musiconline.ui.adapter.TopCharWorldAdapter;
import com.lannotra.free.musiconline.utils.DiscoverUtils;
import com.lannotra.free.musiconline.utils.Utils;

public class DiscoverFragment extends Fragment {
    /**
     * Host activity, used for display size, asset loading, adapters and starting activities.
     */
    Activity context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_discover_fragment, container, false);
        // Must be assigned before initView, because each setup method reads context.
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        setupViewNewMusic(view);
        setupViewTopCharWorld(view);
        setupViewGenres(view);
    }

    private void setupViewNewMusic(View view) {
        CardView cardView = view.findViewById(R.id.cardViewNM);
        final PlaylistObject playlistObject = DiscoverUtils.thisWeekDiscover(context);
        // The card spans the screen width less 20dp, at a 16:9 ratio. On a 1080px screen where
        // dpToPx returns 60, the width is 1020 and the height is 1020*9/16 = 573 after integer
        // division.
        int widthImage = getScreenDimen() - Utils.dpToPx(context, 20);
        int heightImage = (widthImage * 9) / 16;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthImage, heightImage);
        cardView.setLayoutParams(layoutParams);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChildActivity(playlistObject);
            }
        });
        TextView tvName = view.findViewById(R.id.tvNameNM);
        ImageView imgThumb = view.findViewById(R.id.imgThumbNM);
        // Loads the thumbnail from app assets by the playlist's image name; a null bitmap falls
        // back to the default thumbnail background.
        Bitmap bitmap = Utils.getBitmapFromAssets(context, playlistObject.getImage());
        if (bitmap != null) {
            imgThumb.setImageBitmap(bitmap);
        } else {
            imgThumb.setBackgroundResource(R.drawable.thumb_video_default);
        }
        tvName.setText(replaceString(playlistObject.getName()));
    }

    /**
     * Removes every "Top Music" occurrence and trims the result, so "Top Music Pop" becomes "Pop".
     */
    private String replaceString(String txt) {
        String result = txt.replace("Top Music", "");
        return result.trim();
    }

    /**
     * Returns the width in pixels of the default display, read from size.x.
     */
    public int getScreenDimen() {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private void setupViewTopCharWorld(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewTopChartWorld);
        recyclerView.setHasFixedSize(true);
        // Turning off nested scrolling leaves scroll gestures to an enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        final TopCharWorldAdapter topCharWorldAdapter = new TopCharWorldAdapter(context);
        recyclerView.setAdapter(topCharWorldAdapter);
        topCharWorldAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The tapped chart's PlaylistObject is opened directly.
                PlaylistObject playlistObject = topCharWorldAdapter.getItem(pos);
                openChildActivity(playlistObject);
            }
        });

        // Data is set after the click listener is attached.
        topCharWorldAdapter.setList(DiscoverUtils.listCharts(context));
    }

    private void setupViewGenres(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewGenres);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Four columns on tablets, three otherwise.
        recyclerView.setLayoutManager(new GridLayoutManager(context, Utils.isTabletDevice(context) ? 4 : 3));

        final GenreDiscoverAdapter genreDiscoverAdapter = new GenreDiscoverAdapter(context);
        recyclerView.setAdapter(genreDiscoverAdapter);
        genreDiscoverAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                GenreObject genreObject = genreDiscoverAdapter.getItem(pos);
                PlaylistObject playlistObject = new PlaylistObject();
                playlistObject.setName(genreObject.getName());
                // The genre id is stored as the playlist's ytId for the child activity.
                playlistObject.setYtId(genreObject.getId());
                openChildActivity(playlistObject);
            }
        });

        genreDiscoverAdapter.setLists(DiscoverUtils.listGenres9(context));

        // The button opens GenresActivity, separate from the grid's tap path.
        View btnShowGenres = view.findViewById(R.id.btnMoreGenres);
        btnShowGenres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, GenresActivity.class));
            }
        });
    }

    private void openChildActivity(PlaylistObject playlistObject) {
        // Gson serialises the object so it can travel as a String extra under "playlistToJson".
        String playlistJson = new Gson().toJson(playlistObject);
        Intent intent = new Intent(context, VideoByPlaylistIdActivity.class);
        intent.putExtra("playlistToJson", playlistJson);
        context.startActivity(intent);
    }
}
