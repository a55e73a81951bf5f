/*
 * Keeps the search keyword history through SearchHistoryDao, opening the database and creating a
 * new DAO on every call.
 */
package com.lannotra.free.musiconline.database.service;

import android.content.Context;

import com.lannotra.free.musiconline.database.CreateDatabase;
import com.lannotra.free.musiconline.database.SearchHistoryDao;

import java.util.ArrayList;

public class SearchHistoryService {
    private Context context;

    public SearchHistoryService(Context context) {
        this.context = context;
    }

    public void insert(String keyword) {
        SearchHistoryDao searchHistoryDao = new SearchHistoryDao(CreateDatabase.open(context));
        // Deleting any existing row first means each keyword is stored only once, and a repeated
        // search is written again as a new row.
        if (searchHistoryDao.checkStringExisted(keyword)) {
            searchHistoryDao.deleteRow(keyword);
        }

        searchHistoryDao.insert(keyword);
    }

    /**
     * Removes the stored row for the given keyword only.
     */
    public void deletePlaylist(String keyword) {
        SearchHistoryDao searchHistoryDao = new SearchHistoryDao(CreateDatabase.open(context));
        searchHistoryDao.deleteRow(keyword);
    }

    public void deleteAll() {
        SearchHistoryDao searchHistoryDao = new SearchHistoryDao(CreateDatabase.open(context));
        searchHistoryDao.deleteAll();
    }

    public ArrayList<String> getAllSearch() {
        SearchHistoryDao searchHistoryDao = new SearchHistoryDao(CreateDatabase.open(context));
        return searchHistoryDao.getAllSearch();
    }

}
