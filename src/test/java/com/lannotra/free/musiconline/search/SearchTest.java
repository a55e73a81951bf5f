/*
 * Drives SearchActivity from the main screen's toolbar: keyword history in the suggestion list,
 * typed suggestions, result paging, playing a result, the empty state, the back-press ad counter
 * and the banner choice. openSearch and submit step through the UI and then idle the looper,
 * waitFor polls for work that finishes off the main thread, and suggestions reads what the
 * suggestion adapter holds. Each test starts from a closed CreateDatabase and a new MainActivity,
 * and YouTubeStandIn.start runs once for the whole class.
 */
package com.lannotra.free.musiconline.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.playback.PlayBackService;
import com.lannotra.free.musiconline.standin.YouTubeStandIn;
import com.lannotra.free.musiconline.ui.activity.SearchActivity;
import com.lannotra.free.musiconline.ui.adapter.SuggestionAdapter;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Replaced by start() before each test; openSearch reads the next started activity from it.
     */
    private MainActivity main;

    @BeforeClass
    public static void standIn() {
        YouTubeStandIn.start();
    }

    @Before
    public void start() {
        CreateDatabase.close();
        main = AppRun.startMain();
    }

    /** Toolbar search action -> the search screen. */
    private SearchActivity openSearch() {
        // Under Robolectric the menu click only queues the intent, so the activity is built from
        // that intent with setup(), which takes it through create, start and resume.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppRun.idle(500);
        return search;
    }

    /**
     * Setting the text and then firing the IME search action is how the screen receives a
     * submitted keyword, the same as pressing the keyboard's search key.
     */
    private static void submit(SearchActivity search, String text) {
        EditText field = search.findViewById(R.id.edtSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(500);
    }

    /** Lets background work finish and its results reach the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of a 50 ms sleep plus 50 ms of idle, about 5 s of wall time,
        // before the final assert fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppRun.idle(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> suggestions(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rvSuggestion);
        // Asserts that the list is on screen, so every caller also checks visibility.
        assertTrue(list.isShown());
        return ((SuggestionAdapter) list.getAdapter()).getLists();
    }

    @Test
    public void emptyFieldShowsHistoryNewestFirst() {
        SearchActivity search = openSearch();
        submit(search, "rock");
        submit(search, "jazz");
        // A submit hides the suggestion list.
        assertEquals(View.GONE, search.findViewById(R.id.rvSuggestion).getVisibility());
        search.onBackPressed();

        // A new search screen with an empty field lists past keywords with the last one submitted
        // first.
        assertEquals(Arrays.asList("jazz", "rock"), suggestions(openSearch()));
    }

    @Test
    public void tappedHistoryKeywordMovesToTheTopOnce() {
        SearchActivity search = openSearch();
        submit(search, "rock");
        submit(search, "jazz");
        EditText field = search.findViewById(R.id.edtSearch);
        // Clearing the field brings back the history as jazz, rock, so position 1 is rock.
        field.setText("");
        AppRun.idle(100);
        RecyclerView list = search.findViewById(R.id.rvSuggestion);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("rock", field.getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        field.setText("");
        // rock moves to the top and jazz follows; rock appears once and is not added a second
        // time.
        assertEquals(Arrays.asList("rock", "jazz"), suggestions(search));
    }

    @Test
    public void leavingRaisesTheSearchAdOnlyWhileTheCountAllows() {
        // With the count max set to 1, the first back press raises the count to 1 and the second
        // leaves it at 1.
        MySession.setShowInterstitialSearch(main, 2);
        MySession.setCountMaxAdSearch(main, 1);

        openSearch().onBackPressed();
        AppRun.idle(500);
        assertEquals(1, MySession.getCountShowAdsBackSearch(main));
        // The first exit leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openSearch().onBackPressed();
        AppRun.idle(500);
        assertEquals(1, MySession.getCountShowAdsBackSearch(main));
        Application app = RuntimeEnvironment.getApplication();
        // Across both exits exactly one show-ad broadcast is sent, so the second exit sends none.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MyConstants.INTENT_SHOW_AD_SEARCH_FOR_BACK.equals(i.getAction())).count());
    }

    @Test
    public void typedTextShowsItsSuggestions() throws InterruptedException {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("gold");
        // Suggestions arrive off the main thread, so the test polls until "gold" shows up among
        // them.
        waitFor(() -> String.valueOf(suggestions(search)).contains("gold"));

        for (String suggestion : suggestions(search)) {
            // Each suggestion is passed as the assert message, so a failing entry names itself.
            assertTrue(suggestion, suggestion.contains("gold"));
        }
    }

    @Test
    public void searchPagesOnScrollPlaysATapAndShowsEmptyResults() throws InterruptedException {
        MySession.setModeLoad(main, 0);
        // Overlay permission is granted before the screen opens, as in the other tests that start
        // the player.
        ShadowSettings.setCanDrawOverlays(true);
        SearchActivity search = openSearch();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        submit(search, "performs");
        // The first page holds 50 results, and the list must be shown.
        waitFor(() -> results.getAdapter().getItemCount() == 50 && results.isShown());

        // Scrolling to position 49, the last of the 50, loads the next page; the adapter then
        // holds 73, which is 23 more.
        results.scrollToPosition(49);
        waitFor(() -> results.getAdapter().getItemCount() == 73);

        results.scrollToPosition(0);
        AppRun.idle(100);
        // After returning to the top, a tap on the first result starts PlayBackService with all 73
        // loaded results in VIDEO_LIST, not just the tapped one.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayBackService.class.getName(), play.getComponent().getClassName());
        assertEquals(73, play.getParcelableArrayListExtra("VIDEO_LIST").size());

        submit(search, "nothing like this");
        // A keyword with no results shows the empty view with "No result".
        waitFor(() -> search.findViewById(R.id.vEmpty).isShown());
        assertEquals("No result", ((TextView) search.findViewById(R.id.tvEmpty)).getText().toString());
    }

    @Test
    public void bannerFollowsTheSearchKeyAndHidesWhileThePlayerRuns() {
        // Key 1 selects the Facebook banner layout and hides the AdMob one.
        MySession.setShowBannerSearchKey(main, 1);
        SearchActivity search = openSearch();
        View facebook = search.findViewById(R.id.layout_ads_facebook);
        assertEquals(View.VISIBLE, facebook.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layout_ads_admob).getVisibility());

        // The broadcast sent when playback starts hides the banner, and the one sent when the
        // player closes shows it again; each gets 100 ms of idle to be delivered.
        search.sendBroadcast(new Intent(MyConstants.INTENT_HIDE_ADS_WHEN_PLAY));
        AppRun.idle(100);
        assertEquals(View.GONE, facebook.getVisibility());
        search.sendBroadcast(new Intent(MyConstants.INTENT_SHOW_ADS_WHEN_PLAYER_CLOSE));
        AppRun.idle(100);
        assertEquals(View.VISIBLE, facebook.getVisibility());
    }
}
