/*
 * Lists the videos of a fixed playlist in a RecyclerView and loads further pages while the user
 * scrolls. MySession.getModeLoad selects the back end. A mode of 0 or less uses SearchHelper
 * through MyAsyncTask, with the page token kept inside SearchHelper. Any higher mode uses
 * SearchParserHelper callbacks, with the continuation kept in nextPageUrl. lists, isLoading and
 * nextPageUrl are shared between the first load, the scroll listener and the paging methods. A
 * null entry in lists marks a page that is still loading. playAll sends the adapter's list to the
 * player from its first item.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.extractor.SearchParserHelper;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.ui.adapter.VideoAdapter;
import com.lannotra.free.musiconline.utils.MyAsyncTask;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.SearchHelper;
import com.lannotra.free.musiconline.utils.Utils;

import java.util.ArrayList;

public class TrendingFragment extends Fragment {

    private Activity context;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView txtEmpty;
    private ArrayList<VideoObject> lists;

    private VideoAdapter videoAdapter;
    private SearchHelper searchHelper;

    /**
     * Refreshed from the layout manager on every scroll event and compared against
     * visibleThreshold.
     */
    private int totalItemCount, lastVisibleItem;
    private int visibleThreshold = 5;
    /**
     * Set true when a page load starts and reset to false only when a page arrives. When no
     * further page exists it stays true, so the scroll listener stops asking.
     */
    private boolean isLoading;

    /**
     * Set at the end of initView; before that searchVideo does nothing, because the views it
     * touches are not assigned yet.
     */
    private boolean isCreated;

    private String playlistId = "PL7g20lGvhFHq2Xd84WvrivX8tuENHLksQ";
    /**
     * Continuation for the SearchParserHelper mode; null or empty means there is no further page.
     */
    private String nextPageUrl = "";

    /**
     * Used only in the SearchHelper mode; any running task is stopped before a new one starts and
     * again in onDestroy.
     */
    private MyAsyncTask myAsyncTask;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_top_fragment, container, false);

        context = getActivity();

        // Must be created before initView, because initView ends by calling searchVideo, which
        // uses searchHelper.
        searchHelper = new SearchHelper(context);
        initView(view);
        registerReceiver();
        return view;
    }

    private void initView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 items and the last visible position at 15, 20 <= 15 + 5 holds and a page
                // load starts. At position 14 the check is 20 <= 19, so nothing happens.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    // The mode is read again on each trigger to choose the paging path that
                    // matches the first load.
                    if (MySession.getModeLoad(context) <= 0) {
                        searchMore();
                    } else {
                        searchMoreWithNextPage();
                    }
                }
            }
        });

        videoAdapter = new VideoAdapter(context);
        videoAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter's whole list and the tapped position go to the player together.
                Utils.sendVideoListToPlayer(context, videoAdapter.getLists(), position);
            }
        });
        recyclerView.setAdapter(videoAdapter);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        txtEmpty = (TextView) v.findViewById(R.id.tvEmpty);
        txtEmpty.setText("No result");
        isCreated = true;
        searchVideo();
    }

    private void searchVideo() {
        if (isCreated) {
            if (myAsyncTask != null) {
                myAsyncTask.onDestroy();
                myAsyncTask = null;
            }
            recyclerView.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // lists starts empty, so if the background search throws, onPostExecute shows an empty
            // adapter and the "No result" text.
            lists = new ArrayList<>();
            if (MySession.getModeLoad(context) <= 0) {
                myAsyncTask = new MyAsyncTask(context) {
                    @Override
                    protected void doInBackground() {
                        try {
                            lists = searchHelper.searchVideoByPlaylistId(playlistId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onPostExecute() {
                        super.onPostExecute();
                        isLoading = false;
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        videoAdapter.setLists(lists);
                        if (lists.size() > 0) {
                            txtEmpty.setVisibility(View.GONE);
                        } else
                            txtEmpty.setVisibility(View.VISIBLE);
                    }
                };
                myAsyncTask.start();
            } else {
                SearchParserHelper.getDetailPlaylistPjs(context, playlistId, new SearchParserHelper.SearchParserVideoListener() {
                    @Override
                    public void onComplete(ArrayList<VideoObject> listsItem, String nextPageToken) {
                        // The token returned with the first page seeds nextPageUrl for
                        // searchMoreWithNextPage.
                        nextPageUrl = nextPageToken;
                        isLoading = false;
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        lists = listsItem;
                        videoAdapter.setLists(listsItem);
                        if (listsItem.size() > 0) {
                            txtEmpty.setVisibility(View.GONE);
                        } else
                            txtEmpty.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void searchMore() {
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
            myAsyncTask = null;
        }
        // With no helper or no next-page token, isLoading stays true and paging stops until a
        // fresh first load clears it.
        if (searchHelper == null) {
            isLoading = true;
            return;
        }

        if (searchHelper.getNextPageToken() == null) {
            isLoading = true;
            return;
        }

        // A null placeholder row is appended while the page loads. The notify is posted to the
        // view because this runs from onScrolled, and RecyclerView rejects adapter change
        // notifications inside a scroll callback.
        lists.add(null);
        recyclerView.post(new Runnable() {
            public void run() {
                videoAdapter.notifyItemInserted(lists.size() - 1);
            }
        });

        myAsyncTask = new MyAsyncTask(context) {
            // Starts empty and is replaced by the background result before onPostExecute adds it
            // to the adapter.
            ArrayList<VideoObject> listMore = new ArrayList<>();

            @Override
            protected void doInBackground() {
                listMore = searchHelper.searchMoreVideoByPlaylistId();
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                isLoading = false;
                // The placeholder is always the last entry. With 20 videos plus the null, index 20
                // is removed, leaving size 20, which is the position passed to notifyItemRemoved.
                lists.remove(lists.size() - 1);
                videoAdapter.notifyItemRemoved(lists.size());

                videoAdapter.addLists(listMore);
            }
        };
        myAsyncTask.start();
    }

    private void searchMoreWithNextPage() {
        // TextUtils.isEmpty covers both null and empty. isLoading is left true, so the last page
        // ends paging.
        if (TextUtils.isEmpty(nextPageUrl)) {
            isLoading = true;
            return;
        }

        lists.add(null);
        recyclerView.post(new Runnable() {
            public void run() {
                videoAdapter.notifyItemInserted(lists.size() - 1);
            }
        });

        SearchParserHelper.getNextPageDetailPlaylistPjs(context, nextPageUrl, new SearchParserHelper.SearchParserVideoListener() {
            @Override
            public void onComplete(ArrayList<VideoObject> listsItem, String nextPageToken) {
                // Each page's token replaces nextPageUrl, so an empty token returned with the last
                // page stops further requests.
                nextPageUrl = nextPageToken;
                isLoading = false;
                lists.remove(lists.size() - 1);
                videoAdapter.notifyItemRemoved(lists.size());

                videoAdapter.addLists(listsItem);
            }
        });
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        // Registered in onCreateView and unregistered in onDestroy.
        context.registerReceiver(broadcastReceiver, filter);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any background task that is still running when the fragment is destroyed.
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
        }
        context.unregisterReceiver(broadcastReceiver);
    }

    public void playAll() {
        // Playback starts at position 0 only when the adapter holds at least one entry.
        if (videoAdapter.getItemCount() > 0) {
            Utils.sendVideoListToPlayer(context, videoAdapter.getLists(), 0);
        }
    }
}
