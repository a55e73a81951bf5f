/*
 * Builds the request for a YouTube search narrowed to playlists, or follows a continuation URL,
 * and reports the request or the build error to the listener.
 */
package com.lannotra.free.musiconline.extractor.search;

import com.lannotra.free.musiconline.extractor.HDRequester;

import java.net.URLEncoder;

import okhttp3.Request;

public class HDYtSearchPlaylistApi implements HDRequester.HDYtApi {

    private String keyword;
    private String mNextToken;

    public HDYtSearchPlaylistApi(String keyword, String token) {
        this.keyword = keyword;
        mNextToken = token;
    }


    @Override
    public void getRequest(HDRequester.HDYtApi.ApiListener listener) {
        Request request = null;
        Exception e1 = null;
        try {
            if (mNextToken == null) {
                // URLEncoder turns "chill mix" into chill+mix, and the encoded ", playlist" suffix
                // then gives search_query=chill+mix%2C+playlist. The checked encoding exception is
                // caught below.
                request = new Request.Builder().url("https://www.youtube.com/results?search_query=" + URLEncoder.encode(keyword, "UTF-8") + "%2C+playlist").build();
            } else {
                request = new Request.Builder().url(mNextToken).build();
            }
        } catch (Exception e) {
            e1 = e;
        }

        listener.complete(e1, request);
    }
}
