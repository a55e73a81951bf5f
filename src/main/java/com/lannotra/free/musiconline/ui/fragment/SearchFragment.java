/*
 * Runs video searches and shows the results in a list that fetches further pages as the user
 * scrolls near the end, with a banner ad slot below. A session mode value picks the backend: when
 * it is positive, SearchParserHelper callbacks with a next-page token kept in nextPageUrl;
 * otherwise SearchHelper on a MyAsyncTask, which holds its own token. The scroll listener, guarded
 * by isLoading, appends a null placeholder row, fetches the next page, then removes the
 * placeholder and appends the results. Broadcasts hide the banner when playback starts and show or
 * create it when the player closes. Searches come in through startSearchVideo, which does nothing
 * until the view exists.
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
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.extractor.SearchParserHelper;
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.ui.adapter.VideoAdapter;
import com.lannotra.free.musiconline.utils.AdmodAdRequest;
import com.lannotra.free.musiconline.utils.MyAsyncTask;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.SearchHelper;
import com.lannotra.free.musiconline.utils.Utils;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    private View view;
    private Activity context;
    private RecyclerView recyclerView;
    public MyAsyncTask myAsyncTask;
    private VideoAdapter videoAdapter;
    private ArrayList<VideoObject> lists;
    private ProgressBar progressBar;
    private TextView tvEmpty;
    private View vEmpty;
    private SearchHelper searchHelper;
    /**
     * Set when a page fetch starts so that scrolling triggers only one fetch at a time, and
     * cleared when a result arrives. It is deliberately left true when no next page exists, which
     * stops further fetches until a new search completes.
     */
    private boolean isLoading;
    /**
     * A fetch starts once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 5;
    private int totalItemCount, lastVisibleItem;
    /**
     * Becomes true at the end of onCreateView setup; startSearchVideo ignores queries before then,
     * because search uses views that init assigns.
     */
    private boolean isCreated;
    private LinearLayout adContainer;
    private AdView adViewFacebook;
    private View viewAdsFacebook, viewAdsAdmob;
    private com.google.android.gms.ads.AdView mAdViewAdmob;
    /**
     * Next-page token from the parser backend; an empty value means there is no further page.
     */
    private String nextPageUrl = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_search, container, false);
        context = getActivity();
        searchHelper = new SearchHelper(context);
        init(view);
        isCreated = true;
        // An empty key only shows the empty view, so the screen opens empty until startSearchVideo
        // supplies a query.
        search("");
        // Ad views are looked up before registerReceiver, so the ad broadcasts find them already
        // assigned.
        createBannerAds(view);
        registerReceiver();
        return view;
    }

    private void init(View view) {
        videoAdapter = new VideoAdapter(context);
        lists = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items, a last visible index of 15 gives 20 <= 20 and starts a
                // fetch, while an index of 14 gives 20 <= 19 and does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    isLoading = true;
                    // The mode is read on every trigger, matching the choice that search makes for
                    // the first page.
                    if(MySession.getModeLoad(context)>0){
                        searchMoreWithNextPage();
                    }else {
                        searchMore();
                    }
                }
            }
        });

        videoAdapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The player receives the whole adapter list and the tapped position, not just the
                // single video.
                Utils.sendVideoListToPlayer(context, videoAdapter.getLists(), position);
            }
        });

        recyclerView.setAdapter(videoAdapter);

        progressBar = view.findViewById(R.id.progressBar);
        vEmpty = view.findViewById(R.id.vEmpty);
        vEmpty.setVisibility(View.GONE);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        tvEmpty.setText("No result");
    }

    public void startSearchVideo(String query) {
        if (isCreated) {
            search(query);
        }
    }

    private void search(String key) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty key only shows the empty
        // view and starts no search.
        if (!TextUtils.isEmpty(key)) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            vEmpty.setVisibility(View.GONE);
            if(MySession.getModeLoad(context)>0){
                searchModeParser(key);
            }else {
                searchModeOne(key);
            }

        } else {
            progressBar.setVisibility(View.GONE);
            vEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void searchModeParser(String query) {
        SearchParserHelper.searchVideoPjs(context, query, new SearchParserHelper.SearchParserVideoListener() {
            @Override
            public void onComplete(ArrayList<VideoObject> list, String nextPageToken) {
                // The token is kept for searchMoreWithNextPage; an empty token leaves further
                // paging stopped.
                nextPageUrl = nextPageToken;
                isLoading = false;
                // Assigning a new list object here also makes any pending next-page callback for
                // the old list return early, through its identity check.
                lists = list;
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                videoAdapter.setLists(lists);
                if (lists.size() > 0) {
                    vEmpty.setVisibility(View.GONE);
                } else {
                    vEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void searchModeOne(String query){
        // The earlier task gets onDestroy first, so only the newest query's task is held in the
        // field.
        if(myAsyncTask!=null){
            myAsyncTask.onDestroy();
        }
        // lists is replaced before the task starts, so a pending next-page callback for the
        // previous list sees a different object and drops its result.
        lists = new ArrayList<>();
        myAsyncTask = new MyAsyncTask(context) {
            @Override
            protected void doInBackground() {
                lists = searchHelper.searchVideo(query);
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                // Clearing isLoading here re-enables paging for the new result set, even after an
                // earlier search had run out of pages.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                videoAdapter.setLists(lists);
                recyclerView.setVisibility(View.VISIBLE);
                if (lists.size() > 0) {
                    vEmpty.setVisibility(View.GONE);
                } else {
                    vEmpty.setVisibility(View.VISIBLE);
                }
            }
        };
        myAsyncTask.start();
    }

    private void searchMore(){
        // The one task field is shared with the first-page search, so whatever task it holds gets
        // onDestroy and is cleared before the page task replaces it.
        if(myAsyncTask!=null){
            myAsyncTask.onDestroy();
            myAsyncTask = null;
        }
        // With no helper or no next-page token, isLoading stays true and the scroll listener makes
        // no further calls until a new search resets it.
        if(searchHelper==null){
            isLoading = true;
            return;
        }
        if(searchHelper.getNextPageToken()==null){
            isLoading = true;
            return;
        }
        // null entry acts as the loading row at the end of the list
        lists.add(null);
        // The insert notification is posted instead of called directly, because this runs inside
        // onScrolled and RecyclerView rejects adapter changes made during a scroll callback.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                videoAdapter.notifyItemInserted(lists.size() - 1);
            }
        });

        myAsyncTask = new MyAsyncTask(context) {
            // Holds this page's results; it stays empty if doInBackground never assigns it.
            ArrayList<VideoObject> list = new ArrayList<>();
            @Override
            protected void doInBackground() {
                list = searchHelper.searchMore();
            }

            @Override
            protected void onPostExecute() {
                super.onPostExecute();
                isLoading = false;
                // After removal the size equals the placeholder's old index: 20 results plus a
                // placeholder at 20 leaves size 20, so notifyItemRemoved(20) names the removed
                // row.
                lists.remove(lists.size() - 1);
                videoAdapter.notifyItemRemoved(lists.size());
                // New results are appended after the existing rows rather than replacing them.
                videoAdapter.addLists(list);
            }
        };
        myAsyncTask.start();
    }

    private void searchMoreWithNextPage() {
        // An empty token means the parser reported no further page, so isLoading is kept true as
        // in searchMore.
        if(TextUtils.isEmpty(nextPageUrl)){
            isLoading = true;
            return;
        }

        // Same placeholder contract as searchMore: the completion callback removes the last
        // element, unless a new search has replaced the list meanwhile.
        final ArrayList<VideoObject> pageList = lists;
        // The placeholder goes into the same object that pageList captured, so the callback can
        // tell whether lists is still that list.
        lists.add(null);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                videoAdapter.notifyItemInserted(lists.size() - 1);
            }
        });
        SearchParserHelper.searchNextPageVideoPjs(context, nextPageUrl, new SearchParserHelper.SearchParserVideoListener() {
            @Override
            public void onComplete(ArrayList<VideoObject> list, String nextPageToken) {
                // If a new search has assigned a fresh list, this page belongs to the old query
                // and is dropped, leaving nextPageUrl and isLoading to the new search.
                if (pageList != lists) return;
                nextPageUrl = nextPageToken;
                isLoading = false;
                // The same index arithmetic as in searchMore removes the placeholder and names its
                // position.
                lists.remove(lists.size() - 1);
                videoAdapter.notifyItemRemoved(lists.size());
                videoAdapter.addLists(list);
            }
        });
    }

/**** Register broadcast****/

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Comparing through the constant's equals also handles an intent with no action.
            if ("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY".equals(action)) {
                hiddenBannerAds();
            } else if ("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE".equals(action)) {
                // If ad views were already looked up, the banner is shown again; otherwise
                // createBannerAds looks them up first.
                if(createdAdView) {
                    showAdsBanner();
                }else {
                    createBannerAds(view);
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY");
        filter.addAction("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE");
        context.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Set by createBannerAds once the ad views are looked up; showAdsBanner does nothing while it
     * is false, and the receiver uses it to choose between showing and creating the banner.
     */
    private boolean createdAdView = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myAsyncTask != null) {
            myAsyncTask.onDestroy();
        }
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
        }
        // The receiver is removed with the same activity that registered it in registerReceiver.
        context.unregisterReceiver(broadcastReceiver);
    }


/****Ads****/


    public void createBannerAds(View view){
        viewAdsFacebook = view.findViewById(R.id.layout_ads_facebook);
        viewAdsAdmob = view.findViewById(R.id.layout_ads_admob);
        mAdViewAdmob = view.findViewById(R.id.ad_view);
        adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
        // The flag is set before showAdsBanner, which returns without acting while it is false.
        createdAdView = true;
        showAdsBanner();
    }

    private void showAdsBanner(){
        if(createdAdView){
            // No banner is shown while PlayBackService reports that it is running. Otherwise a
            // session key of 1 picks the Facebook banner, 2 picks AdMob, and any other value hides
            // both.
            if (!PlayBackService.checkServicesRunning()) {
                if (MySession.getShowBannerSearchKey(context) == 1) {
                    viewAdsAdmob.setVisibility(View.GONE);
                    viewAdsFacebook.setVisibility(View.VISIBLE);
                    showFacebookBanner();
                } else if (MySession.getShowBannerSearchKey(context) == 2) {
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
        // Each call builds a new banner view with the session's placement id and adds it to the
        // container.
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
        // The listener callbacks are empty, so the Facebook container stays visible whatever the
        // load outcome.
        adViewFacebook.loadAd();
    }

    /**
     * Looks the string up through the fragment's resources, so it needs the fragment to be
     * attached.
     */
    public String stringOfId(int res) {
        return getResources().getString(res);
    }

    private void showAdmobBanner() {
        // MobileAds is initialized with the ad_unit_id string resource every time the AdMob banner
        // is shown.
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
                // The load outcome decides the container's final visibility: shown on success and
                // hidden on failure, overriding the VISIBLE set in showAdsBanner.
                viewAdsAdmob.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                viewAdsAdmob.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides whichever container is visible and destroys the Facebook view; a later showAdsBanner
     * builds a fresh one through showFacebookBanner.
     */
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
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
        }
    }
}
