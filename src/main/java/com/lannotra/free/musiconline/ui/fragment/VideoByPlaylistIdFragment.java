/*
 * Shows the videos of one playlist (favorites, watch history or a stored playlist) in a
 * RecyclerView. The playlist comes in as JSON in the fragment arguments; onCreateView parses it,
 * builds the views, starts a background load and registers a receiver. When a load finishes it
 * sets the empty view, the play button and the host's delete menu. Removals go through
 * VideoService according to the playlist kind and then broadcast a refresh, which this fragment's
 * own receiver answers by reloading. A banner from Facebook or AdMob is chosen by a session key
 * and is hidden while the playback service runs.
 */
package com.lannotra.free.musiconline.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.listener.OnVideoItemRemoved;
import com.lannotra.free.musiconline.listener.ShowDeleteMenuListener;
import com.lannotra.free.musiconline.object.PlaylistModel;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.ui.adapter.VideoDetailsPlaylistAdapter;
import com.lannotra.free.musiconline.utils.AdmodAdRequest;
import com.lannotra.free.musiconline.utils.MyAsyncTask;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;

import java.util.ArrayList;

/**
 * Implements OnVideoItemRemoved so the adapter can hand back each item the user removes, which is
 * then deleted from storage.
 */
public class VideoByPlaylistIdFragment extends Fragment implements OnVideoItemRemoved {

    private View view;
    /**
     * Activity taken in onCreateView and used for VideoService, broadcasts, receiver registration,
     * toasts and ad creation.
     */
    private Activity context;
    private VideoService videoService;
    private VideoDetailsPlaylistAdapter adapter;
    private FloatingActionButton floatingActionButton;
    private ProgressBar progressBar;
    private View vEmpty;
    private TextView tvEmpty;
    /**
     * Set by setTextEmptyDesc: only the watched playlist gets a non-empty text.
     */
    private String emptyResultDesc = "";

    private PlaylistModel playlistModel;
    /**
     * Replaced by each load; removeThisVideo reads its size to choose the empty or filled state.
     */
    private ArrayList<VideoObject> lists;

    /**
     * Handles three actions: refresh reloads the list, hide-ads hides the banner, and show-ads
     * re-runs the banner logic, looking the ad views up again only if createBannerAds has not run
     * yet.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.play.free.action.ACTION_REFRESH_PLAYLIST".equals(action)) {
                getDataForView();
            } else if ("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY".equals(action)) {
                hiddenBannerAds();
            } else if ("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE".equals(action)) {
                if (createdAdView) {
                    showAdsBanner();
                } else {
                    createBannerAds(view);
                }
            }
        }
    };

    private ShowDeleteMenuListener showDeleteMenuListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.view_data, container, false);
        context = getActivity();

        videoService = new VideoService(context);

        // Order matters: the model must be parsed before init, because init calls
        // setTextEmptyDesc, which reads its id; init must run before getDataForView, because the
        // load uses the progress bar, empty view and adapter.
        getBundleIntent();

        init(view);

        getDataForView();

        //init receiver
        registerReceiver();

        return view;
    }

    private void init(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VideoDetailsPlaylistAdapter(context);
        adapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Sends the adapter's whole current list with the tapped position, so the player
                // gets the full playlist starting at that item.
                Utils.sendVideoListToPlayer(context, adapter.getLists(), pos);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnVideoItemRemoved(this);

        //progressbar
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        vEmpty = view.findViewById(R.id.vEmpty);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setText("No result");

        setupFloatingActionButton(view);

        createBannerAds(view);

        setTextEmptyDesc();
    }

    private void setTextEmptyDesc() {
        // Compares the id with the two special constants; favorites and regular playlists both end
        // up with an empty description.
        if (playlistModel.getId() == MyConstants.ID_WATCHED) {
            emptyResultDesc = "When you play a video, it appear here";
        } else if (playlistModel.getId() == MyConstants.ID_FAVORITE) {
            emptyResultDesc = "";
        } else {
            emptyResultDesc = "";
        }
    }

    private void setupFloatingActionButton(View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //play list here
                Utils.sendVideoListToPlayer(context, adapter.getLists(), 0);
            }
        });
        // Hidden at once, then hidden again after the delay; a later load shows it if the list is
        // not empty.
        floatingActionButton.hide();
        setFloatingActionButtonVisibility(false);
    }

    /**
     * Posts the change 100 ms later on a Handler for the calling thread; because calls are queued
     * in order, the last one posted decides the final state.
     */
    private void setFloatingActionButtonVisibility(final boolean show) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show)
                    floatingActionButton.show();
                else
                    floatingActionButton.hide();
            }
        }, 100);
    }

    /**
     * With no arguments the model stays a default PlaylistModel. If the "playlistToJson" value is
     * missing, Gson can return null. A null model, or any id of 0 or less, skips loading in
     * getDataForView.
     */
    private void getBundleIntent() {
        // Default used when no arguments are present; with arguments it is replaced by whatever
        // Gson returns.
        playlistModel = new PlaylistModel();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String txt = bundle.getString("playlistToJson");
            playlistModel = new Gson().fromJson(txt, PlaylistModel.class);
        }
    }

    /**
     * The current load; getDataForView cancels it before starting another, and onDestroy cancels
     * it.
     */
    MyAsyncTask myAsyncTask;

    private void getDataForView() {
        // Calls onDestroy on any pending task and drops it, so repeated refresh broadcasts never
        // start a second load alongside it.
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
            myAsyncTask = null;
        }
        // For a null model or an id of 0 or less nothing happens, and the progress bar and empty
        // view keep their current state.
        if (playlistModel != null && playlistModel.getId() > 0) {
            vEmpty.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            lists = new ArrayList<>();
            myAsyncTask = new MyAsyncTask(context) {
                @Override
                protected void doInBackground() {
                    // The favorites and watched ids use their own queries; any other positive id
                    // is looked up as a stored playlist from the model.
                    if (playlistModel.getId() == MyConstants.ID_FAVORITE)
                        lists = videoService.getVideoFavorite();
                    else if (playlistModel.getId() == MyConstants.ID_WATCHED)
                        lists = videoService.getVideoHistory();
                    else
                        lists = videoService.getVideoByPlaylist(playlistModel);
                }

                @Override
                protected void onPostExecute() {
                    super.onPostExecute();
                    // A non-empty result hides the empty view, enables the host's delete menu and
                    // shows the play button; an empty result reverses all three.
                    // showDeleteMenuListener must be set before the first load finishes, because
                    // it is called here without a null check.
                    adapter.setLists(lists);
                    progressBar.setVisibility(View.GONE);
                    if (lists.size() > 0) {
                        vEmpty.setVisibility(View.GONE);

                        showDeleteMenuListener.setShowMenuDelete(true);

                        setFloatingActionButtonVisibility(true);
                    } else {
                        vEmpty.setVisibility(View.VISIBLE);

                        showDeleteMenuListener.setShowMenuDelete(false);

                        setFloatingActionButtonVisibility(false);
                    }
                }
            };
            myAsyncTask.start();
        }
    }

    public void removeAllVideo() {
        // History and favorites are cleared with one bulk call each; a regular playlist is emptied
        // item by item from the adapter's list, so only the videos currently shown are removed.
        if (playlistModel.getId() == MyConstants.ID_WATCHED) {
            videoService.deleteAllHistory();
        } else if (playlistModel.getId() == MyConstants.ID_FAVORITE) {
            videoService.deleteAllFavorite();
        } else {
            for (VideoObject item: adapter.getLists()) {
                videoService.removeVideoFromPlaylist(item, playlistModel);
            }
        }
        // This broadcast also reaches this fragment's own receiver and triggers a reload; the
        // adapter is cleared right away so the list empties before that reload returns.
        context.sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
        adapter.setLists(new ArrayList<VideoObject>());
        // The playlist title is formatted into the string resource for the confirmation message.
        Toast.makeText(context,
                String.format(context.getString(R.string.remove_all_video_from_playlist), playlistModel.getTitle()),
                Toast.LENGTH_SHORT).
                show();
    }


    public void setShowDeleteMenuListener(ShowDeleteMenuListener showDeleteMenuListener) {
        this.showDeleteMenuListener = showDeleteMenuListener;
    }

    @Override
    public void onItemRemoved(VideoObject videoObject) {
        removeThisVideo(videoObject);
    }

    //remove
    private void removeThisVideo(VideoObject videoObject) {
        // Uses the same three-way choice by playlist id as removeAllVideo, but for one video.
        if (playlistModel.getId() == MyConstants.ID_WATCHED) {
            videoService.removeVideoFromHistory(videoObject);
        } else if (playlistModel.getId() == MyConstants.ID_FAVORITE) {
            videoService.removeVideoFromFavorite(videoObject);
        } else {
            videoService.removeVideoFromPlaylist(videoObject, playlistModel);
        }
        //update ui
        if (adapter.getLists() != null) {
            // The state is chosen from the last loaded lists field, not the adapter's list; the
            // refresh broadcast below then reloads and sets the state again from fresh data.
            if (lists.size() > 0) {
                vEmpty.setVisibility(View.GONE);

                showDeleteMenuListener.setShowMenuDelete(true);

                setFloatingActionButtonVisibility(true);
            } else {
                vEmpty.setVisibility(View.VISIBLE);

                showDeleteMenuListener.setShowMenuDelete(false);

                setFloatingActionButtonVisibility(false);
            }
            //send refresh
            context.sendBroadcast(new Intent("com.play.free.action.ACTION_REFRESH_PLAYLIST"));
        }
    }

    //broadcast
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.play.free.action.ACTION_REFRESH_PLAYLIST");
        intentFilter.addAction("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY");
        intentFilter.addAction("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE");
        // Registered on the activity; onDestroy unregisters it from the same context.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a load that is still pending so its result is not applied after the fragment is
        // destroyed.
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
        }
        context.unregisterReceiver(broadcastReceiver);
    }


    //ads
    private AdView adViewFacebook;

    private LinearLayout adContainer;

    private View viewAdsFacebook, viewAdsAdmob;

    //Admob
    private com.google.android.gms.ads.AdView mAdViewAdmob;

    /**
     * Set once createBannerAds has looked up the ad views; showAdsBanner does nothing before that.
     */
    private boolean createdAdView = false;

    /**
     * Finds the Facebook layout, the AdMob layout, the AdMob view and the Facebook container in
     * the given root, then shows a banner at once.
     */
    public void createBannerAds(View rootView) {

        viewAdsFacebook = rootView.findViewById(R.id.layout_ads_facebook);
        viewAdsAdmob = rootView.findViewById(R.id.layout_ads_admob);
        mAdViewAdmob = (com.google.android.gms.ads.AdView) rootView.findViewById(R.id.ad_view);
        adContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);

        createdAdView = true;
        showAdsBanner();
    }

    private void showAdsBanner() {
        if (createdAdView) {
            // No banner while PlayBackService is running. Otherwise key 1 shows Facebook, key 2
            // shows AdMob, and any other value hides both layouts.
            if (!PlayBackService.checkServicesRunning()) {
                if (MySession.getShowBannerKey(context) == 1) {//FB
                    viewAdsAdmob.setVisibility(View.GONE);
                    viewAdsFacebook.setVisibility(View.VISIBLE);
                    showFacebookBanner();
                } else if (MySession.getShowBannerKey(context) == 2) {//Admob
                    viewAdsAdmob.setVisibility(View.VISIBLE);
                    viewAdsFacebook.setVisibility(View.GONE);
                    showAdmobBanner();
                } else {
                    viewAdsAdmob.setVisibility(View.GONE);
                    viewAdsFacebook.setVisibility(View.GONE);
                }
            } else {
                viewAdsAdmob.setVisibility(View.GONE);
                viewAdsFacebook.setVisibility(View.GONE);
            }
        }
    }

    private void showFacebookBanner() {

        // Instantiate an AdView object.
        adViewFacebook = new AdView(context, MySession.getIdBannerFb(context), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the layout
        adContainer.addView(adViewFacebook);

        adViewFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request a Facebook ad to load into the AdView
        adViewFacebook.loadAd();
    }

    public String stringOfId(int rId) {
        return getResources().getString(rId);
    }

    private void showAdmobBanner() {
        // MobileAds is initialized with the ad unit id string before the request is loaded. The
        // listener then shows the AdMob layout when an ad loads and hides it when loading fails.
        MobileAds.initialize(context, stringOfId(R.string.ad_unit_id));
        AdRequest adRequest = AdmodAdRequest.getAdRequest();
        mAdViewAdmob.loadAd(adRequest);
        mAdViewAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                viewAdsAdmob.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                viewAdsAdmob.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides only the layouts that are currently visible, and destroys the current Facebook AdView,
     * which stays in the container.
     */
    private void hiddenBannerAds() {
        if (viewAdsFacebook != null && viewAdsFacebook.getVisibility() == View.VISIBLE)
            viewAdsFacebook.setVisibility(View.GONE);
        if (viewAdsAdmob != null && viewAdsAdmob.getVisibility() == View.VISIBLE)
            viewAdsAdmob.setVisibility(View.GONE);
        if (adViewFacebook != null)
            adViewFacebook.destroy();
    }
}
