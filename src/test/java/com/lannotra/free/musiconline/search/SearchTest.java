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

import com.lannotra.free.musiconline.AppRun;
import com.lannotra.free.musiconline.MainActivity;
import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.ui.activity.SearchActivity;
import com.lannotra.free.musiconline.ui.adapter.SuggestionAdapter;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.MySession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity main;

    @Before
    public void start() {
        main = AppRun.startMain();
    }

    /** Toolbar search action -> the search screen. */
    private SearchActivity openSearch() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppRun.idle(500);
        return search;
    }

    private static void submit(SearchActivity search, String text) {
        EditText field = search.findViewById(R.id.edtSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(500);
    }

    private static List<String> suggestions(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.rvSuggestion);
        assertTrue(list.isShown());
        return ((SuggestionAdapter) list.getAdapter()).getLists();
    }

    @Test
    public void emptyFieldShowsHistoryNewestFirst() {
        SearchActivity search = openSearch();
        submit(search, "rock");
        submit(search, "jazz");
        assertEquals(View.GONE, search.findViewById(R.id.rvSuggestion).getVisibility());
        search.onBackPressed();

        assertEquals(Arrays.asList("jazz", "rock"), suggestions(openSearch()));
    }

    @Test
    public void repeatedSearchMovesToTheTopOnce() {
        SearchActivity search = openSearch();
        submit(search, "rock");
        submit(search, "jazz");
        submit(search, "rock");
        ((EditText) search.findViewById(R.id.edtSearch)).setText("");

        assertEquals(Arrays.asList("rock", "jazz"), suggestions(search));
    }

    @Test
    public void leavingRaisesTheSearchAdOnlyWhileTheCountAllows() {
        MySession.setShowInterstitialSearch(main, 2);
        MySession.setCountMaxAdSearch(main, 1);

        openSearch().onBackPressed();
        AppRun.idle(500);
        assertEquals(1, MySession.getCountShowAdsBackSearch(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openSearch().onBackPressed();
        AppRun.idle(500);
        assertEquals(1, MySession.getCountShowAdsBackSearch(main));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MyConstants.INTENT_SHOW_AD_SEARCH_FOR_BACK.equals(i.getAction())).count());
    }
}
