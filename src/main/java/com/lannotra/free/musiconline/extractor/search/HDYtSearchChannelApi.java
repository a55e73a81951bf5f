/*
 * Builds the request for a YouTube search narrowed to channels, or follows a continuation URL, and
 * passes the request or the build error to the listener.
 */
package com.lannotra.free.musiconline.extractor.search;

import com.lannotra.free.musiconline.extractor.HDRequester;

import java.net.URLEncoder;

import okhttp3.Request;

public class HDYtSearchChannelApi implements HDRequester.HDYtApi {

    private String keyword;
    private String mNextToken;

    public HDYtSearchChannelApi(String keyword, String token) {
        this.keyword = keyword;
        mNextToken = token;
    }

    @Override
    public void getRequest(HDRequester.HDYtApi.ApiListener listener) {
        Request request = null;
        Exception e1 = null;
        try {
            if (mNextToken == null) {
                // The keyword is UTF-8 form-encoded, so spaces become "+", and an encoded ",
                // channel" is appended: "lo fi" gives search_query=lo+fi%2C+channel.
                request = new Request.Builder().url("https://www.youtube.com/results?search_query=" + URLEncoder.encode(keyword, "UTF-8") + "%2C+channel").build();
            } else {
                request = new Request.Builder().url(mNextToken).build();
            }
        } catch (Exception e) {
            e1 = e;
        }

        listener.complete(e1, request);
    }
}
