/*
 * Splash screen logic: it sets a session flag from the device's country code, then fetches remote
 * configuration over HTTP. Every outcome of that fetch posts message type 1 to mHandler. The
 * handler calls gotoMainActivity, which may start loading one interstitial ad and then, after 500
 * ms, opens MainActivity and notifies the listener. Ads are loaded only when PlayBackService is
 * not running, and the ad network is chosen by a session value. The host must call
 * setOnFinishSplashListener before that delayed step runs.
 */
package com.lannotra.free.musiconline.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.listener.OnFinishSplashListener;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.utils.AdmodAdRequest;
import com.lannotra.free.musiconline.utils.CountryUtils;
import com.lannotra.free.musiconline.utils.EncryptUtils;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class SplashFragment extends Fragment {

    private Activity activity;

    /**
     * Set by the host through setOnFinishSplashListener and read only inside the delayed runnable
     * in gotoMainActivity.
     */
    private OnFinishSplashListener onFinishSplashListener;

    // Admob ads
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    // Facebook ads
    private InterstitialAd interstitialFacebookAd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_splash_fragment, container, false);
        // Cached once and used by every later method, including network and ad callbacks that can
        // run after the fragment has been detached.
        activity = getActivity();

        init(view);
        // Runs synchronously, so the network flag is already stored in MySession before the config
        // request is enqueued.
        getNetworkPosition();
        loadConfig();
        return view;
    }

    /**
     * The failure, the success and an exception while building the request all post message
     * type 1, so navigation happens whether or not the config fetch succeeds.
     */
    private void loadConfig() {
        try {
            // The request URL comes from decrypting Utils.configKey(activity). A URL that
            // Request.Builder rejects throws here and lands in the catch below, which still posts
            // message 1.
            String url = EncryptUtils.decrypt(Utils.configKey(activity));
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            // enqueue runs the call on OkHttp's own threads, so both callbacks run off the main
            // thread and reach the UI only through mHandler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    sendMessageThread(1);
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    String content = response.body().string();
                    // The body is handed over before message 1 is posted, so anything it stores is
                    // in place before gotoMainActivity runs.
                    Utils.getConfigFromString(activity, content);
                    sendMessageThread(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sendMessageThread(1);
        }
    }

    private void getNetworkPosition() {
        // The country code is lowercased and checked with contains against two values from Utils.
        // A match on either sets the flag true, and anything else sets it false.
        String netWork = CountryUtils.getLocalCountryCode(activity);
        if (netWork.toLowerCase().contains(Utils.network(activity)))
            MySession.setNetworkConnected(activity, true);
        else if (netWork.toLowerCase().contains(Utils.networkTrue(activity)))
            MySession.setNetworkConnected(activity, true);
        else
            MySession.setNetworkConnected(activity, false);
    }

    /**
     * Built during field initialization without an explicit Looper, so it binds to the looper of
     * the thread that constructs the fragment. Messages posted from OkHttp threads are handled
     * there. Returning false only falls through to Handler's default handleMessage, which does
     * nothing.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Bundle bundle = message.getData();
            // A message without this key reads as 0, which matches no branch and is ignored.
            int type = bundle.getInt("message");

            if (type == 1) {
                gotoMainActivity();
            }
            return false;
        }
    });

    /**
     * The type travels in a Bundle under the key "message", which is the key handleMessage reads
     * back.
     */
    public void sendMessageThread(int type) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("message", type);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    private void gotoMainActivity() {
        // The message can arrive after the fragment is detached. At that point getString in the ad
        // loaders and startActivity would fail, so nothing happens.
        if (!isAdded()) return;
        if (!PlayBackService.checkServicesRunning()) {
            loadAds();
        }

        // The 500 ms delay gives the ad request a head start before MainActivity opens; the
        // listener must have been set by then or onFinish throws a NullPointerException. A splash
        // that the user has left by then opens nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isAdded()) return;
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                onFinishSplashListener.onFinish();
            }
        }, 500);
    }

    public void setOnFinishSplashListener(OnFinishSplashListener listener) {
        this.onFinishSplashListener = listener;
    }

    // Load ads
    private void loadAds() {
        // 0 selects StartApp, 1 Facebook and 2 AdMob; any other value loads no ad. The session
        // value is read again for each comparison.
        if (MySession.getShowInterstitialHome(activity) == 0) {
            loadStartappInterstitialAds();
        } else if (MySession.getShowInterstitialHome(activity) == 1) {
            loadFacebookInterstitialAds();
        } else if (MySession.getShowInterstitialHome(activity) == 2) {
            loadAdmobInterstitialAds();
        }
    }

    private void loadStartappInterstitialAds() {
        // Automatic interstitials and the StartApp splash are disabled, so the only StartApp ad
        // here is the one loaded below. It is shown as soon as it arrives, and a failed load shows
        // nothing.
        StartAppSDK.init(activity, getString(R.string.startapp_ads_app_id), false);
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {

                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {

                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

            }
        });
    }

    private void loadFacebookInterstitialAds() {
        // A previous instance is destroyed before a new one is created, so repeated calls keep at
        // most one Facebook interstitial in the field.
        if(interstitialFacebookAd != null) {
            interstitialFacebookAd.destroy();
            interstitialFacebookAd = null;
        }
        interstitialFacebookAd = new InterstitialAd(activity, MySession.getIdInterstitialFbHome(activity));
        interstitialFacebookAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // On a Facebook error the ad is destroyed and StartApp is tried instead, so a
                // failure still leads to one more ad attempt.
                interstitialFacebookAd.destroy();
                loadStartappInterstitialAds();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shown the moment it finishes loading; nothing else waits for this ad.
                interstitialFacebookAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }
        });
        interstitialFacebookAd.loadAd();
    }

    // Admod ads
    private void loadAdmobInterstitialAds() {
        // MobileAds is initialized with R.string.ad_unit_id, while the interstitial itself uses
        // R.string.ad_unit_interstitial.
        MobileAds.initialize(activity, getString(R.string.ad_unit_id));
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown as soon as it loads. A load failure only calls the superclass,
                // so nothing is retried.
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        startLoadRequest();
    }

    private void startLoadRequest() {
        // A request is sent only when the ad is neither loading nor already loaded, so a repeated
        // call cannot start a second load on the same instance.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest request = AdmodAdRequest.getAdRequest();
            mInterstitialAd.loadAd(request);
        }
    }

    private void init(View view) {
    }
}
