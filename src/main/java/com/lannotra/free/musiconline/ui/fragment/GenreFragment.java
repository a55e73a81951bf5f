/*
 * Shows the genre list from DiscoverUtils.listGenresAll in a grid; a tap turns the genre into a
 * PlaylistObject, serialised with Gson for VideoByPlaylistIdActivity. It also manages a banner ad.
 * init registers a receiver for two player actions and calls createBannerAds, which resolves the
 * ad views, sets createdAdView and calls showAdsBanner. showAdsBanner picks the Facebook or AdMob
 * banner from the session's banner key, or hides both while PlayBackService runs. The receiver
 * hides the banner when playback starts and shows it again when the player closes, and it is
 * unregistered in onDestroy.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lannotra.free.musiconline.listener.OnItemRecyclerViewClickListener;
import com.lannotra.free.musiconline.object.GenreObject;
import com.lannotra.free.musiconline.object.PlaylistObject;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.ui.activity.VideoByPlaylistIdActivity;
import com.lannotra.free.musiconline.ui.adapter.GenresAdapter;
import com.lannotra.free.musiconline.utils.AdmodAdRequest;
import com.lannotra.free.musiconline.utils.DiscoverUtils;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;

/**
 * A simple {@link Fragment} subclass.
 */
public class GenreFragment extends Fragment {
    /**
     * Root view kept so the receiver can call createBannerAds(view) after onCreateView returns.
     */
    private View view;
    private RecyclerView recyclerView;
    private GenresAdapter adapter;
    private Activity context;
    private View vEmpty;
    private TextView tvEmpty;
    private ProgressBar progressBar;

    private View viewAdsFacebook;
    private View viewAdsAdmob;
    private AdView adViewFacebook;
    private com.google.android.gms.ads.AdView mAdViewAdmob;
    private LinearLayout adContainer;
    /**
     * The hide action removes any visible banner. The show action reuses already resolved ad views
     * if createBannerAds has run, and otherwise resolves them first.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY".equals(action)) {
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
    /**
     * Set only by createBannerAds. It gates showAdsBanner so the ad view fields are read only
     * after they are resolved.
     */
    private boolean createdAdView = false;

    public GenreFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_data, container, false);
        context = getActivity();
        init(view);
        return view;
    }

    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, Utils.isTabletDevice(context) ? 4 : 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new GenresAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setAdapterOnClickListener(new OnItemRecyclerViewClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                GenreObject genreObject = adapter.getItem(pos);
                PlaylistObject playlistObject = new PlaylistObject();
                playlistObject.setName(genreObject.getName());
                playlistObject.setYtId(genreObject.getId());
                openChildActivity(playlistObject);
            }
        });

        // The list is set synchronously here, which is why the progress bar and empty view are
        // hidden just below.
        adapter.setLists(DiscoverUtils.listGenresAll(context));

        progressBar = view.findViewById(R.id.progressBar);
        vEmpty = view.findViewById(R.id.vEmpty);
        tvEmpty = view.findViewById(R.id.tvEmpty);
        tvEmpty.setText("");

        progressBar.setVisibility(View.GONE);
        vEmpty.setVisibility(View.GONE);
        // The receiver is registered before the banner is built, so a broadcast can arrive at any
        // point after this.
        registerReceiver();
        createBannerAds(view);
    }

    private void openChildActivity(PlaylistObject playlistObject) {
        String playlistJson = new Gson().toJson(playlistObject);
        Intent intent = new Intent(context, VideoByPlaylistIdActivity.class);
        intent.putExtra("playlistToJson", playlistJson);
        context.startActivity(intent);
    }

    /**
     * Registers on the activity, so onDestroy must unregister through the same context.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY");
        filter.addAction("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE");
        context.registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver so the activity does not keep delivering broadcasts to this
        // fragment.
        context.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Looks up the ad containers in the given root each time it is called, then marks them ready
     * and tries to show a banner.
     */
    public void createBannerAds(View view) {
        viewAdsFacebook = view.findViewById(R.id.layout_ads_facebook);
        viewAdsAdmob = view.findViewById(R.id.layout_ads_admob);
        mAdViewAdmob = (com.google.android.gms.ads.AdView) view.findViewById(R.id.ad_view);
        adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
        createdAdView = true;
        showAdsBanner();
    }

    private void showAdsBanner() {
        if (!createdAdView) {
            return;
        }
        // No banner while the playback service runs. Otherwise key 1 shows Facebook, key 2 shows
        // AdMob, and any other value hides both containers.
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
        // Builds a new 50dp-high banner with the session's Facebook banner id and adds it to
        // adContainer. The empty listener leaves container visibility as showAdsBanner set it.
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
     * Resolves a string resource through the fragment's resources.
     */
    public String stringOfId(int id) {
        return getResources().getString(id);
    }

    private void showAdmobBanner() {
        // Initialises the Mobile Ads SDK with the ad_unit_id string before requesting a banner.
        MobileAds.initialize(context, stringOfId(R.string.ad_unit_id));
        AdRequest adRequest = AdmodAdRequest.getAdRequest();
        mAdViewAdmob.loadAd(adRequest);
        // The loaded callback shows the AdMob container and a failed load hides it, overriding the
        // VISIBLE set in showAdsBanner.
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
     * Null checks cover a hide broadcast arriving before createBannerAds has resolved the views.
     * Destroying the Facebook AdView means the next showFacebookBanner builds a new one.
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
