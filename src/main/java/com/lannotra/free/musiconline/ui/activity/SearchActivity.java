package com.lannotra.free.musiconline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotra.free.musiconline.R;
import com.lannotra.free.musiconline.database.service.SearchHistoryService;
import com.lannotra.free.musiconline.ui.adapter.SuggestionAdapter;
import com.lannotra.free.musiconline.ui.fragment.SearchFragment;
import com.lannotra.free.musiconline.utils.MyAsyncTask;
import com.lannotra.free.musiconline.utils.MyConstants;
import com.lannotra.free.musiconline.utils.MySession;
import com.lannotra.free.musiconline.utils.SearchHelper;

import java.util.List;

/**
 * Search screen: a search field in the toolbar, a suggestion list (the search history while the
 * field is empty, SearchHelper suggestions while typing) and the results of SearchFragment.
 * Leaving it asks MainActivity for the search interstitial until the stored maximum is reached.
 */
public class SearchActivity extends BaseAppCompatActivity {

    private SearchFragment searchFragment;
    private EditText edtSearch;
    private RecyclerView rvSuggestion;
    private SuggestionAdapter suggestionAdapter;
    private SearchHistoryService searchHistoryService;
    private SearchHelper searchHelper;
    private MyAsyncTask suggestionTask;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            showSuggestions(s.toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_search);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        searchHistoryService = new SearchHistoryService(this);
        searchHelper = new SearchHelper(this);

        suggestionAdapter = new SuggestionAdapter(this);
        suggestionAdapter.setAdaptersOnClickListener(new SuggestionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                search(suggestionAdapter.getLists().get(position));
            }
        });
        rvSuggestion = findViewById(R.id.rvSuggestion);
        rvSuggestion.setLayoutManager(new LinearLayoutManager(this));
        rvSuggestion.setAdapter(suggestionAdapter);

        edtSearch = findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(textWatcher);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && edtSearch.length() > 0) {
                    search(edtSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });

        searchFragment = new SearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFragment).commit();
        showSuggestions("");
    }

    /**
     * An empty text lists the history, newest first; other text is sent to
     * SearchHelper.getSuggestion off the main thread, and a newer text cancels the older request.
     */
    private void showSuggestions(final String text) {
        rvSuggestion.setVisibility(View.VISIBLE);
        if (suggestionTask != null) {
            suggestionTask.onDestroy();
        }
        if (TextUtils.isEmpty(text)) {
            suggestionAdapter.setLists(searchHistoryService.getAllSearch());
            return;
        }
        suggestionTask = new MyAsyncTask(this) {
            List<String> list;

            @Override
            protected void doInBackground() {
                list = searchHelper.getSuggestion(text);
            }

            @Override
            protected void onPostExecute() {
                suggestionAdapter.setLists(list);
            }
        };
        suggestionTask.start();
    }

    private void search(String keyword) {
        searchHistoryService.insert(keyword);
        // The field takes the keyword without asking for its suggestions.
        edtSearch.removeTextChangedListener(textWatcher);
        edtSearch.setText(keyword);
        edtSearch.setSelection(keyword.length());
        edtSearch.addTextChangedListener(textWatcher);
        if (suggestionTask != null) {
            suggestionTask.onDestroy();
        }
        rvSuggestion.setVisibility(View.GONE);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        searchFragment.startSearchVideo(keyword);
    }

    @Override
    public void onBackPressed() {
        int count = MySession.getCountShowAdsBackSearch(this);
        if (count < MySession.getCountMaxAdSearch(this)) {
            sendBroadcast(new Intent(MyConstants.INTENT_SHOW_AD_SEARCH_FOR_BACK));
            MySession.setCountShowAdsBackSearch(this, count + 1);
        }
        super.onBackPressed();
    }
}
