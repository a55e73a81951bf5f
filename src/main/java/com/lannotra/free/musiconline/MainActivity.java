/*
 * Main screen: three fragments in a ViewPager, kept in step with a bottom navigation bar, a side
 * drawer and a floating action button whose action and icon depend on the current page. A
 * broadcast receiver registered in onCreate drives the ads. One action hides the banner, one
 * rebuilds it, and two load an interstitial from StartApp, Facebook or AdMob. The choice of
 * network is an integer key read from MySession. A shared, non-cancelable loading dialog covers
 * each interstitial load until an ad callback dismisses it. MySession also keeps a running flag
 * that onCreate and onResume set and onDestroy and the home-button callbacks clear.
 */
package com.lannotra.free.musiconline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.playback.utils.HardwareReceiver;
import com.lannotra.free.musiconline.sleep.SleepTimeDialog;
import com.lannotra.free.musiconline.sleep.SleepTimerService;
import com.lannotra.free.musiconline.ui.activity.BaseAppCompatActivity;
import com.lannotra.free.musiconline.ui.activity.SearchActivity;
import com.lannotra.free.musiconline.ui.activity.SettingActivity;
import com.lannotra.free.musiconline.ui.adapter.ViewPagerAdapter;
import com.lannotra.free.musiconline.ui.fragment.DiscoverFragment;
import com.lannotra.free.musiconline.ui.fragment.MoreFragment;
import com.lannotra.free.musiconline.ui.fragment.TrendingFragment;
import com.lannotra.free.musiconline.utils.AdmodAdRequest;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.Objects;

/**
 * Acts as its own drawer-menu listener and as the listener for home-button and screen events from
 * HardwareReceiver.
 */
public class MainActivity extends BaseAppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, HardwareReceiver.HardwareActionListener {

    private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private TrendingFragment trendingFragment;
    private DiscoverFragment discoverFragment;
    private MoreFragment moreFragment;
    private FloatingActionButton floatingActionButton;
    /**
     * Holds this activity so anonymous listeners and dialog callbacks can pass it as a Context to
     * MySession and Utils.
     */
    private Activity activity;
    /**
     * Null until initHardwareReceiver runs; onDestroy stops it and sets it back to null.
     */
    public HardwareReceiver mHardwareReceiver;
    BottomNavigationView navigation;
    private View viewAdsAdmob, viewAdsFacebook;
    private com.google.android.gms.ads.AdView mAdViewAdmob;
    private AdView adViewFacebook;
    private LinearLayout adContainer;
    private InterstitialAd interstitialFacebookAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Becomes true once createBannerAds has looked up the banner views; showAdsBanner does nothing
     * before that, so the view fields below stay null until then.
     */
    private boolean createdAdView = false;
    /**
     * One dialog instance shared by every interstitial path, built once in
     * initDialogNotifyShowAds.
     */
    private AlertDialog alertDialogShowAds;

    /**
     * Maps the three bottom tabs to pager pages 0, 1 and 2. Returning true lets the tab show as
     * selected; an unknown id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_dashboard:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_notifications:
                    viewPager.setCurrentItem(2);
                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activity = this;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // The null check inside makes this safe to call again; startListen is paired with
        // stopListen in onDestroy.
        initHardwareReceiver();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The FAB and the bottom navigation are set up before the pager because the page-change
        // listener added in setupViewPager uses both fields.
        setupFloatingActionButton();
        setupBottomNavigationView();
        setupViewPager();
        // The loading dialog is built before the receiver is registered, so an interstitial
        // broadcast finds it ready.
        initDialogNotifyShowAds();
        registerReceivers();
        // onHomePressed and onHomeLongPressed clear this flag and onResume sets it again.
        MySession.setActivityRunning(this, true);
        // Leads to createBannerAds, which shows the banner chosen by the stored key.
        showAds();
    }

    private void initHardwareReceiver() {
        if (mHardwareReceiver == null) {
            mHardwareReceiver = new HardwareReceiver(this);
            mHardwareReceiver.setHomeActionListener(this);
            mHardwareReceiver.startListen();
        }
    }

    private void setupFloatingActionButton() {
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActionClickForFAB();
            }
        });
        setFloatingActionButtonVisibility(true);
    }

    /**
     * Each call posts its own Runnable with the same 100 ms delay on a Handler for the calling
     * thread's looper. The Runnables therefore run in the order they were posted, so a hide
     * followed by a show plays the hide and then the show animation.
     */
    private void setFloatingActionButtonVisibility(final boolean show) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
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

    /**
     * Page 1 has no FAB action; onPageSelected also hides the FAB on that page.
     */
    private void setActionClickForFAB() {
        int position = viewPager.getCurrentItem();
        switch (position) {
            case 0:
                trendingFragment.playAll();
                break;

            case 1:
                break;

            case 2:
                moreFragment.addNewPlaylist();
                break;

            default:
                break;
        }
    }

    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        trendingFragment = new TrendingFragment();
        discoverFragment = new DiscoverFragment();
        moreFragment = new MoreFragment();
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(trendingFragment);
        viewPagerAdapter.addFragment(discoverFragment);
        viewPagerAdapter.addFragment(moreFragment);

        viewPager.setAdapter(viewPagerAdapter);
        // An offscreen limit equal to the page count (3) keeps every fragment loaded. This means
        // trendingFragment and moreFragment stay attached when the FAB calls into them from any
        // page.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.setCurrentItem(0);

        setTitle(getResources().getString(R.string.app_name));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is used directly as a menu index, so the bottom menu's item
                // order must match the pager order.
                navigation.getMenu().getItem(position).setChecked(true);

                switch (position) {
                    case 0:
                        // The icon is set immediately, then the posted hide and show replay the
                        // FAB animation.
                        floatingActionButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                        setFloatingActionButtonVisibility(false);
                        setFloatingActionButtonVisibility(true);
                        break;
                    case 1:
                        // Only a hide is posted, so the FAB stays hidden on page 1 until another
                        // page is selected.
                        setFloatingActionButtonVisibility(false);
                        break;
                    case 2:
                        // The hide is posted first and the icon change happens at once, before the
                        // delayed show brings the FAB back with the add icon.
                        setFloatingActionButtonVisibility(false);
                        floatingActionButton.setImageResource(R.drawable.ic_add_white_24dp);
                        setFloatingActionButtonVisibility(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupBottomNavigationView() {
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Applied once at setup so every tab label stays visible whichever tab is selected.
        removeNavigationShiftMode(navigation);

    }

    /**
     * Reaches into the library's internal menu view, the navigation view's first child; the lint
     * check is suppressed because these calls are restricted library API. buildMenuView rebuilds
     * the items so the new label mode takes effect.
     */
    @SuppressLint("RestrictedApi")
    public static void removeNavigationShiftMode(BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        // Always show labels.
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        menuView.buildMenuView();
    }

    /**
     * Back closes an open drawer first. Otherwise, if PlayBackService reports itself running, the
     * activity finishes without asking; if not, the exit dialog appears.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);

        } else if (PlayBackService.checkServicesRunning()) {
            finish();
        } else {
            showDialogConfirmExitApp();
        }
    }

    /**
     * Exit finishes the activity and then turns off the sleep timer. Any exception from stopping
     * the timer service is printed and swallowed, so it cannot interrupt the exit. Rate opens the
     * rating flow and leaves the activity open.
     */
    private void showDialogConfirmExitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate app for us");
        builder.setMessage(getString(R.string.mess_exit_application));
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
                try {
                    MySession.setEnableSleepTimer(activity, false);
                    SleepTimerService.stopSleepService(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Utils.rateApp(activity);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Both callbacks return false, which tells the menu framework to suppress expanding and
        // collapsing the action view; search is instead handled in onOptionsItemSelected by
        // opening SearchActivity.
        menuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return false;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return false;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Every drawer item, including unknown ids, ends by closing the drawer and returning true, so
     * the item is shown as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_setting) {
            startActivity(new Intent(activity, SettingActivity.class));

        } else if (id == R.id.nav_sleep) {
            showSleepDialog();

        } else if (id == R.id.nav_share) {
            String share = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Utils.shareAppWithFriend(this, share);

        } else if (id == R.id.nav_rate) {
            Utils.rateApp(this);

        } else if (id == R.id.nav_feedback) {
            Utils.sendFeedback(this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * DialogFragment.show with a transaction adds the dialog under the tag and commits the
     * transaction itself.
     */
    public void showSleepDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SleepTimeDialog fragment = new SleepTimeDialog();
        fragment.show(transaction, "sleep_dialog");
    }


    /**
     * The four actions here are the ones broadcastReceiver dispatches on. Registration happens
     * once in onCreate and is undone in onDestroy.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY");
        intentFilter.addAction("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE");
        intentFilter.addAction("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER");
        intentFilter.addAction("com.play.free.action.INTENT_SHOW_AD_SEARCH_FOR_BACK");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Hide-on-play only hides banners. Player-close rebuilds the banner, subject to the checks in
     * showAdsBanner. The search and player actions each load an interstitial, picking the network
     * from a separate session key.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.play.free.action.INTENT_HIDE_ADS_WHEN_PLAY".equals(action)) {
                hiddenBannerAds();

            } else if ("com.play.free.action.INTENT_SHOW_AD_SEARCH_FOR_BACK".equals(action)) {
                loadAdsBackSearch();

            } else if ("com.play.free.action.INTENT_SHOW_AD_BACK_PLAYER".equals(action)) {
                showAdsBackPlayer();

            } else if ("com.play.free.action.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE".equals(action)) {
                createBannerAds();}
        }
    };

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is removed before super.onDestroy, so no broadcast
        // reaches a destroyed activity.
        unregisterReceiver(broadcastReceiver);
        if (mHardwareReceiver != null) {
            mHardwareReceiver.stopListen();
            mHardwareReceiver = null;
        }
        MySession.setActivityRunning(this, false);
        super.onDestroy();
    }

    /**
     * The view lookups run only on the first call; every call, including later player-close
     * broadcasts, then re-evaluates which banner to show.
     */
    public void createBannerAds() {
        if (!createdAdView) {
            viewAdsFacebook = findViewById(R.id.layout_ads_facebook);
            viewAdsAdmob = findViewById(R.id.layout_ads_admob);
            mAdViewAdmob = (com.google.android.gms.ads.AdView) findViewById(R.id.ad_view);
            adContainer = (LinearLayout) findViewById(R.id.banner_container);
            createdAdView = true;
        }
        showAdsBanner();
    }

    /**
     * While PlayBackService is running, both banner containers are hidden. Otherwise key 1 shows
     * Facebook, key 2 shows AdMob, and any other value such as 0 hides both.
     */
    private void showAdsBanner() {
        if (createdAdView) {
            if (!PlayBackService.checkServicesRunning()) {

                if (MySession.getShowBannerKey(activity) == 1) {
                    viewAdsAdmob.setVisibility(View.GONE);
                    viewAdsFacebook.setVisibility(View.VISIBLE);
                    showFacebookBanner();
                } else if (MySession.getShowBannerKey(activity) == 2) {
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

    /**
     * Each call creates a new Facebook AdView and adds it to the container; the listener shows the
     * container on load and hides it on error.
     */
    private void showFacebookBanner() {
        adViewFacebook = new AdView(this, MySession.getIdBannerFb(activity), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adViewFacebook);
        adViewFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                viewAdsFacebook.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                viewAdsFacebook.setVisibility(View.VISIBLE);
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
     * Resolves a string resource id to its text for the current configuration.
     */
    public String stringOfId(int id) {
        return getResources().getString(id);
    }

    /**
     * MobileAds is initialised on every call before the request. The listener is attached right
     * after loadAd and makes the AdMob container visible on load and hidden on failure.
     */
    private void showAdmobBanner() {
        MobileAds.initialize(this, stringOfId(R.string.ad_unit_id));
        final AdRequest adRequest = AdmodAdRequest.getAdRequest();
        mAdViewAdmob.loadAd(adRequest);
        mAdViewAdmob.setAdListener(new com.google.android.gms.ads.AdListener() {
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

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }


    /**
     * Null checks are needed because the view fields are set only after createBannerAds has run.
     * The Facebook banner is destroyed, while the AdMob view is only hidden.
     */
    private void hiddenBannerAds() {
        if (viewAdsFacebook != null && viewAdsFacebook.getVisibility() == View.VISIBLE) {
            viewAdsFacebook.setVisibility(View.GONE);
        }
        if (viewAdsAdmob != null && viewAdsAdmob.getVisibility() == View.VISIBLE) {
            viewAdsAdmob.setVisibility(View.GONE);
        }
        if (adViewFacebook != null) {
            adViewFacebook.destroy();

        }
    }

    // Start App
    private void loadStartappInterstitialAds() {
        // Auto interstitials and the splash are disabled so the only StartApp ad shown is the one
        // requested here. The loading dialog is dismissed when the ad is displayed, is not
        // displayed, or fails to arrive.
        StartAppSDK.init(this, getString(R.string.startapp_ads_app_id), false);
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        hiddenDialogNotifyShowAds();
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                        hiddenDialogNotifyShowAds();
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                hiddenDialogNotifyShowAds();
            }
        });
    }

    // Facebook interstitial
    private void loadFacebookInterstitialAdsBackPlayer() {
        // The previous Facebook interstitial is destroyed before a new one replaces it, so only
        // one instance is alive at a time.
        if (interstitialFacebookAd != null) {
            interstitialFacebookAd.destroy();
            interstitialFacebookAd = null;
        }
        interstitialFacebookAd = new InterstitialAd(this, MySession.getIdInterstitialFbHome(this));
        interstitialFacebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Pairs with the hide broadcast sent on load, so the floating element comes back
                // after the ad closes.
                sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the dialog is dismissed and the show-floating broadcast is sent, so the
                // screen returns to its state before the load.
                interstitialFacebookAd.destroy();
                hiddenDialogNotifyShowAds();
                sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, after the dialog closes and the
                // hide-floating broadcast is sent.
                hiddenDialogNotifyShowAds();
                sendBroadcast(new Intent("com.play.free.action.INTENT_HIDE_FLOATING_FOR_SHOW_ADS"));
                interstitialFacebookAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialFacebookAd.loadAd();
    }

    // Admob interstitialAd
    private void loadAdmobInterstitialAdsBackPlayer() {
        // A new AdMob interstitial is built on every call with the interstitial unit id. On load
        // it hides the floating element and shows the ad; on failure or close it broadcasts
        // show-floating.
        showDialogNotifyShowAds();
        MobileAds.initialize(this, getString(R.string.ad_unit_id));
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial));
        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hiddenDialogNotifyShowAds();
                sendBroadcast(new Intent("com.play.free.action.INTENT_HIDE_FLOATING_FOR_SHOW_ADS"));
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                hiddenDialogNotifyShowAds();
                sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
            }

            @Override
            public void onAdClosed() {
                sendBroadcast(new Intent("com.play.free.action.INTENT_SHOW_FLOATING_AFTER_ADS_CLOSE"));
            }
        });
        startLoadRequest();
    }

    /**
     * Sends a request only when the current interstitial is neither loading nor loaded.
     */
    private void startLoadRequest() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = AdmodAdRequest.getAdRequest();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Public entry point used at the end of onCreate to set up and show the banner.
     */
    public void showAds() {
        createBannerAds();
    }

    // Load ads when back search
    private void loadAdsBackSearch() {
        // Search-return key: 0 selects StartApp, 1 Facebook and 2 AdMob. Any other value shows no
        // dialog and loads no ad.
        if (MySession.getShowInterstitialSearch(activity) == 0) {
            showDialogNotifyShowAds();
            loadStartappInterstitialAds();
        } else if (MySession.getShowInterstitialSearch(activity) == 1) {
            showDialogNotifyShowAds();
            loadFacebookInterstitialAdsBackPlayer();
        } else if (MySession.getShowInterstitialSearch(activity) == 2) {
            showDialogNotifyShowAds();
            loadAdmobInterstitialAdsBackPlayer();
        }
    }

    // Load ads when back player
    private void loadAdsBackPlayer() {
        // Same mapping as loadAdsBackSearch, but the key comes from the player-specific session
        // setting.
        if (MySession.getShowInterstitialPlayer(activity) == 0) {
            showDialogNotifyShowAds();
            loadStartappInterstitialAds();
        } else if (MySession.getShowInterstitialPlayer(activity) == 1) {
            showDialogNotifyShowAds();
            loadFacebookInterstitialAdsBackPlayer();
        } else if (MySession.getShowInterstitialPlayer(activity) == 2) {
            showDialogNotifyShowAds();
            loadAdmobInterstitialAdsBackPlayer();
        }
    }


    private void showAdsBackPlayer() {
        loadAdsBackPlayer();
    }

    // Loading dialog shown while an interstitial ad loads
    private void initDialogNotifyShowAds() {
        // Not cancelable, so back and outside taps cannot close it; only the ad callbacks dismiss
        // it. The transparent window background leaves just the inflated layout visible, and
        // requireNonNull throws if the dialog has no window.
        View rootView = LayoutInflater.from(this).inflate(R.layout.view_dialog_loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(rootView);
        alertDialogShowAds = builder.create();
        Objects.requireNonNull(alertDialogShowAds.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showDialogNotifyShowAds() {
        // Guarded so a broadcast arriving before initDialogNotifyShowAds cannot dereference null.
        if (alertDialogShowAds != null) {
            alertDialogShowAds.show();
        }
    }

    private void hiddenDialogNotifyShowAds() {
        // Checks isShowing, so this can be called from several ad callbacks in a row.
        if (alertDialogShowAds != null && alertDialogShowAds.isShowing()) {
            alertDialogShowAds.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the flag again after a home press cleared it while the activity stayed alive.
        MySession.setActivityRunning(activity, true);
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onHomeLongPressed() {
        // Clears the running flag while the activity itself remains alive; onResume sets it again.
        MySession.setActivityRunning(activity, false);
    }

    @Override
    public void onHomePressed() {
        MySession.setActivityRunning(activity, false);
    }

    @Override
    public void onUnlockScreen() {

    }

    @Override
    public void onScreenOff() {

    }
}
