/*
 * Walks SettingActivity's four row lists. rvSetting opens the sleep timer and popup-size dialogs,
 * and rvSettingPlayer toggles wifi-only and auto-next. rvSettingTool clears stored data, and
 * rvSettingOther starts the rate, share and feedback intents and shows the app version.
 * openSettings reaches the screen through the main drawer and builds it from the queued intent.
 * tapRow clicks a row by adapter position and then idles, so the click's effects are in place
 * before the asserts. Stored state is read back through MySession and the database services.
 */
package com.lannotra.free.musiconline.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.SearchHistoryService;
import com.lannotra.free.musiconline.database.service.VideoService;
import com.lannotra.free.musiconline.object.VideoObject;
import com.lannotra.free.musiconline.sleep.SleepTimeDialog;
import com.lannotra.free.musiconline.ui.activity.SettingActivity;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens Settings from the main screen's drawer. */
    static SettingActivity openSettings() {
        // Each call starts its own MainActivity.
        MainActivity main = AppRun.startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Confirms that the drawer item targets SettingActivity before that class is built from
        // the intent.
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        AppRun.idle(100);
        return settings;
    }

    static void tapRow(SettingActivity settings, int list, int position) {
        RecyclerView recyclerView = settings.findViewById(list);
        // Works by adapter position, so the row must be laid out; a null holder here means the row
        // is not on screen.
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.idle(100);
    }

    private static VideoObject video(String id) {
        VideoObject video = new VideoObject();
        video.setVideoId(id);
        video.setTitle("Video " + id);
        return video;
    }

    @Test
    public void sleepTimerAndSizeRowsOpenTheirDialogs() {
        SettingActivity settings = openSettings();
        assertEquals("Settings", settings.getTitle().toString());

        tapRow(settings, R.id.rvSetting, 0);
        // Row 0 adds SleepTimeDialog under the tag "sleep_dialog", and its dialog is on screen.
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("sleep_dialog") instanceof SleepTimeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tapRow(settings, R.id.rvSetting, 1);
        // Row 1 opens an AlertDialog, whose title sits in the alertTitle view.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals("Choose the size of the popup player", title.getText().toString());
    }

    @Test
    public void wifiOnlySwitchStopsPlaybackOffWifiAndAutoNextSwitchTurnsOff() {
        SettingActivity settings = openSettings();
        RecyclerView player = settings.findViewById(R.id.rvSettingPlayer);

        tapRow(settings, R.id.rvSettingPlayer, 0);
        // Row 0 turns wifi-only on, and its switch shows checked.
        assertTrue(MySession.getWifiOnly(settings));
        // getChildAt indexes the laid-out children, which match adapter positions while the list
        // is unscrolled.
        assertTrue(((SwitchCompat) player.getChildAt(0).findViewById(R.id.btnSwitch)).isChecked());
        ArrayList<VideoObject> list = new ArrayList<>();
        list.add(video("v1"));
        // Robolectric's default network is mobile data, not Wi-Fi.
        Utils.sendVideoListToPlayer(settings, list, 0);
        assertEquals(settings.getString(R.string.stream_via_wifi_only_toast), ShadowToast.getTextOfLatestToast());
        // The wifi-only check blocks the start: a toast is shown and no service is queued.
        assertNull(shadowOf(settings).getNextStartedService());

        // Auto-next starts out on, so one tap on row 1 turns it off.
        assertTrue(MySession.getAutoNext(settings));
        tapRow(settings, R.id.rvSettingPlayer, 1);
        assertFalse(MySession.getAutoNext(settings));
        assertFalse(((SwitchCompat) player.getChildAt(1).findViewById(R.id.btnSwitch)).isChecked());
    }

    @Test
    public void toolRowsClearSearchHistoryPlaybackHistoryAndFavorites() {
        SettingActivity settings = openSettings();
        // One entry goes into each store so that each clear can be seen on its own.
        new SearchHistoryService(settings).insert("piano");
        new VideoService(settings).addVideoToHistory(video("h1"));
        new VideoService(settings).addVideoToFavorite(video("f1"));

        tapRow(settings, R.id.rvSettingTool, 0);
        assertTrue(new SearchHistoryService(settings).getAllSearch().isEmpty());
        assertEquals("Searcher history cleared", ShadowToast.getTextOfLatestToast());
        tapRow(settings, R.id.rvSettingTool, 1);
        // Row 1 clears only the playback history; the favorite stays.
        assertEquals(0, new VideoService(settings).countVideoHistory());
        assertEquals(1, new VideoService(settings).countVideoFavorite());
        tapRow(settings, R.id.rvSettingTool, 2);
        assertEquals(0, new VideoService(settings).countVideoFavorite());

        // Counts refresh-playlist broadcasts across the whole application log; exactly three are
        // expected by the end.
        int refreshes = 0;
        for (Intent sent : shadowOf(settings.getApplication()).getBroadcastIntents()) {
            if ("com.play.free.action.ACTION_REFRESH_PLAYLIST".equals(sent.getAction())) refreshes++;
        }
        assertEquals(3, refreshes);
    }

    @Test
    public void otherRowsRateShareFeedbackAndShowVersion() {
        SettingActivity settings = openSettings();
        String store = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();

        // Row 0 (rate) starts the store VIEW directly, while row 1 (share) and row 2 (feedback)
        // are wrapped in EXTRA_INTENT.
        tapRow(settings, R.id.rvSettingOther, 0);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        tapRow(settings, R.id.rvSettingOther, 1);
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));

        tapRow(settings, R.id.rvSettingOther, 2);
        Intent feedback = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());

        RecyclerView other = settings.findViewById(R.id.rvSettingOther);
        // Row 3 starts no intent; its description holds the version text.
        String version = ((TextView) other.getChildAt(3).findViewById(R.id.tvDes)).getText().toString();
        assertTrue(version, version.startsWith("Version app "));
    }
}
