/*
 * Shows the videos of one playlist, passed in as JSON arguments, in a scrolling list that loads
 * more pages as the user nears the end. It also offers a button that plays the whole list, and a
 * banner ad slot. MySession's load mode picks one of two loading paths: a MyAsyncTask over
 * SearchHelper, or SearchParserHelper callbacks that return a next-page URL. The isLoading flag,
 * shared by the scroll listener and both paths, blocks new page requests while set. A null entry
 * in lists stands for the loading row until a page arrives. A broadcast receiver, registered in
 * init and unregistered in onDestroy, hides the banner on one action and shows it again on the
 * other.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.extractor.SearchParserHelper;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.ui.adapter.VideoAdapter;
import com.lannotra.free.musiconline.utils.AdmodAdRequest;
import com.lannotra.free.musiconline.utils.MyAsyncTask;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.SearchHelper;
import com.lannotra.free.musiconline.utils.Utils;

import java.util.ArrayList;

public class VideoByPlaylistYtIdFragment extends Fragment {

    private View view;
    private Activity context;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private ProgressBar progressBar;
    private ArrayList<VideoObject> lists;
    private SearchHelper searchHelper;
    private FloatingActionButton floatingActionButton;
    private PlaylistObject playlistObject;
    private View vEmpty;
    private TextView tvEmpty;

    /**
     * A page is requested once the last visible position comes within visibleThreshold of the item
     * count; for example, with 20 items and position 15 visible, 20 <= 15 + 5 starts a load.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;
    /**
     * Set before any page request and cleared when a page result arrives; while it is true the
     * scroll listener requests nothing. It is also left true once no further page exists, which
     * stops paging for good.
     */
    private boolean isLoading;

    /**
     * Used only in the nonzero load mode; empty means there is no further page, and each
     * SearchParserHelper callback overwrites it with the URL it returns.
     */
    private String nextPageUrl = "";
    private AdView adViewFacebook;
    private com.google.android.gms.ads.AdView mAdViewAdmob;
    private LinearLayout adContainer;
    private View viewAdsFacebook, viewAdsAdmob;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters here: arguments are read before init, and init builds the views that
        // getDataForView uses.
        view = inflater.inflate(R.layout.view_data, container, false);
        context = getActivity();
        searchHelper = new SearchHelper(context);
        getBundleIntent();
        init(view);
        getDataForView();

        return view;
    }


    private void init(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoAdapter(context);
        adapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Hands the adapter's current list and the tapped position to the player.
                Utils.sendVideoListToPlayer(context, adapter.getLists(), pos);
            }
        });
        recyclerView.setAdapter(adapter);

        //  infinite scroll adapter
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are read on every scroll event, so this check runs often; isLoading
                // is what keeps it from starting a second request.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    // End of list
                    isLoading = true;

                    // A load mode of zero or less pages through SearchHelper's token. Any other
                    // mode follows the nextPageUrl returned by SearchParserHelper. The same choice
                    // is made in getDataForView, so both calls should stay in step.
                    if (MySession.getModeLoad(context) <= 0) {
                        searchMore();
                    } else {
                        searchMoreWithNextPage();
                    }
                }
            }
        });

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        vEmpty = view.findViewById(R.id.vEmpty);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setText("No result");

        setupFloatingActionButton(view);
        createBannerAds(view);
        registerReceiver();

    }

    private void setupFloatingActionButton(View view) {
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts playback of the whole loaded list at position 0.
                Utils.sendVideoListToPlayer(context, adapter.getLists(), 0);
            }
        });
        // The button stays hidden until a first load reports at least one video.
        setFloatingActionButtonVisibility(false);
    }

    private void setFloatingActionButtonVisibility(final boolean show) {
        // The change runs 100 ms after the call; two calls made close together run in call order,
        // so the later one wins.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    floatingActionButton.show();
                } else {
                    floatingActionButton.hide();
                }
            }
        }, 100);
    }

    private void getBundleIntent() {
        // Starting from an empty PlaylistObject leaves a non-null object when no arguments were
        // given; with a bundle, it is replaced by whatever Gson parses from the "playlistToJson"
        // string.
        playlistObject = new PlaylistObject();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String strJson = bundle.getString("playlistToJson");
            Gson gson = new Gson();
            playlistObject = gson.fromJson(strJson, PlaylistObject.class);
        }
    }

    /**
     * The one background task in use; each new load stops the previous one through onDestroy
     * before replacing it, and the fragment's onDestroy stops whatever is left.
     */
    MyAsyncTask myAsyncTask;

    private void getDataForView() {
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
            myAsyncTask = null;
        }
        vEmpty.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // A new list replaces the old one before either path fills it.
        lists = new ArrayList<>();
        if (MySession.getModeLoad(context) <= 0) {
            myAsyncTask = new MyAsyncTask(context) {
                @Override
                protected void doInBackground() {
                    // Runs off the UI thread; searchMore later pages on from this same
                    // SearchHelper instance through its getNextPageToken.
                    lists = searchHelper.searchVideoByPlaylistId(playlistObject.getYtId());
                }

                @Override
                protected void onPostExecute() {
                    super.onPostExecute();
                    adapter.setLists(lists);
                    progressBar.setVisibility(View.GONE);
                    //show when no result
                    if (lists.size() > 0) {
                        vEmpty.setVisibility(View.GONE);
                        setFloatingActionButtonVisibility(true);
                    } else {
                        vEmpty.setVisibility(View.VISIBLE);
                        setFloatingActionButtonVisibility(false);
                    }
                }
            };
            myAsyncTask.start();
        } else {
            // In this mode the first page arrives through onComplete together with the URL of the
            // next page, which searchMoreWithNextPage then follows.
            SearchParserHelper.getDetailPlaylistPjs(context, playlistObject.getYtId(), new SearchParserHelper.SearchParserVideoListener() {
                @Override
                public void onComplete(ArrayList<VideoObject> listObjects, String nextPageUrl) {
                    VideoByPlaylistYtIdFragment.this.nextPageUrl = nextPageUrl;
                    // Clearing the flag here lets scrolling request the next page.
                    isLoading = false;
                    recyclerView.setVisibility(View.VISIBLE);
                    lists = listObjects;
                    adapter.setLists(listObjects);
                    progressBar.setVisibility(View.GONE);
                    //show when no result
                    if (listObjects.size() > 0) {
                        vEmpty.setVisibility(View.GONE);
                        setFloatingActionButtonVisibility(true);
                    } else {
                        vEmpty.setVisibility(View.VISIBLE);
                        setFloatingActionButtonVisibility(false);
                    }
                }
            });
        }
    }

    //view more search
    private void searchMore() {
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
            myAsyncTask = null;
        }
        // Without a helper or a next-page token there is nothing more to fetch; isLoading stays
        // true, so the scroll listener makes no further requests.
        if (searchHelper == null) {
            isLoading = true;
            return;
        }
        if (searchHelper.getNextPageToken() == null) {
            isLoading = true;
            return;
        }
        // The null entry is the loading row at the end of the list. The insert notice is posted to
        // the RecyclerView because this runs inside onScrolled, and RecyclerView rejects adapter
        // change notices made during a scroll callback.
        lists.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(lists.size() - 1);
            }
        });
        myAsyncTask = new MyAsyncTask(context) {
            ArrayList<VideoObject> list = new ArrayList<>();

            @Override
            protected void doInBackground() {
                list = searchHelper.searchMoreVideoByPlaylistId();
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                isLoading = false;
                // Removes the null loading row before appending the page. After removal,
                // lists.size() equals the row's old index: with 20 items plus the row at 20, the
                // size becomes 20, and that is the position passed to notifyItemRemoved.
                lists.remove(lists.size() - 1);
                adapter.notifyItemRemoved(lists.size());
                adapter.addLists(list);
            }
        };
        myAsyncTask.start();
    }

    private void searchMoreWithNextPage() {
        // An empty or null URL means the last page was reached; isLoading stays true, so paging
        // stops.
        if (TextUtils.isEmpty(nextPageUrl)) {
            isLoading = true;
            return;
        }

        lists.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(lists.size() - 1);
            }
        });

        SearchParserHelper.getNextPageDetailPlaylistPjs(context, nextPageUrl, new SearchParserHelper.SearchParserVideoListener() {
            @Override
            public void onComplete(ArrayList<VideoObject> listObjects, String nextPageUrl) {
                // Keeps the URL of the following page; an empty one ends paging at the next
                // scroll.
                VideoByPlaylistYtIdFragment.this.nextPageUrl = nextPageUrl;
                isLoading = false;
                // Same loading-row removal as in searchMore, done before the new page is appended.
                lists.remove(lists.size() - 1);
                adapter.notifyItemRemoved(lists.size());
                adapter.addLists(listObjects);
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Hides the banner while the player runs.
            if ("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY".equals(action)) {
                hiddenBannerAds();
            } else if ("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE".equals(action)) {
                // When the player closes, ad views that were already looked up are shown again; if
                // createBannerAds never ran, it runs now on the fragment's root view.
                if (createdAdView) {
                    showAdsBanner();
                } else {
                    createBannerAds(view);
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY");
        intentFilter.addAction("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE");
        // The receiver is registered on the activity, so it stays active until onDestroy
        // unregisters it.
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
        }
        // Pairs with registerReceiver in init; without this, the activity would keep the receiver
        // after the fragment is gone.
        context.unregisterReceiver(broadcastReceiver);
    }

    private boolean createdAdView = false;

    public void createBannerAds(View v) {
        viewAdsFacebook = v.findViewById(R.id.layout_ads_facebook);
        viewAdsAdmob = v.findViewById(R.id.layout_ads_admob);
        mAdViewAdmob = (com.google.android.gms.ads.AdView) v.findViewById(R.id.ad_view);
        adContainer = (LinearLayout) v.findViewById(R.id.banner_container);
        // The flag gates showAdsBanner and tells the receiver whether the ad views have been
        // looked up.
        createdAdView = true;
        showAdsBanner();

    }

    private void showAdsBanner() {
        if (!createdAdView) {
            return;
        }
        // No banner shows while the playback service runs. Otherwise the banner key picks the
        // network: 1 shows Facebook, 2 shows AdMob, and any other value shows none.
        if (!PlayBackService.checkServicesRunning()) {
            if (MySession.getShowBannerKey(context) == 1) {
                viewAdsAdmob.setVisibility(View.GONE);
                viewAdsFacebook.setVisibility(View.VISIBLE);
                showFacebookBanner();
            } else if (MySession.getShowBannerKey(context) == 2) {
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

    private void showFacebookBanner() {
        // Each call builds a new Facebook AdView with the banner id from MySession and adds it to
        // the container before loading.
        adViewFacebook = new AdView(context, MySession.getIdBannerFb(context), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adViewFacebook);
        adViewFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adViewFacebook.loadAd();
    }


    /**
     * Looks up a string resource by id through the fragment's getResources, so it needs the
     * fragment to be attached.
     */
    public String stringOfId(int resId) {
        return getResources().getString(resId);
    }

    private void showAdmobBanner() {
        // Initializes AdMob with the ad unit id string resource before the banner request is
        // loaded.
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
                // The AdMob container is shown once an ad loads and hidden when loading fails.
                super.onAdLoaded();
                viewAdsAdmob.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                viewAdsAdmob.setVisibility(View.GONE);
            }
        });
    }

    private void hiddenBannerAds() {
        if (viewAdsFacebook != null) {
            if (viewAdsFacebook.getVisibility() == View.VISIBLE) {
                viewAdsFacebook.setVisibility(View.GONE);
            }
        }
        if (viewAdsAdmob != null) {
            if (viewAdsAdmob.getVisibility() == View.VISIBLE) {
                viewAdsAdmob.setVisibility(View.GONE);
            }
        }
        // The Facebook ad view is destroyed after hiding, so showing again has showFacebookBanner
        // build a new one.
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
        }
    }

}
