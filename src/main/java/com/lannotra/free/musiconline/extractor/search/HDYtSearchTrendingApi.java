/*
 * Builds the request for the YouTube trending feed, or follows a continuation URL, and reports the
 * request or the build error to the listener.
 */
package com.lannotra.free.musiconline.extractor.search;

import com.lannotra.free.musiconline.extractor.HDRequester;

import okhttp3.Request;

public class HDYtSearchTrendingApi implements HDRequester.HDYtApi {

    private String strKey;
    private String mNextToken;

    public HDYtSearchTrendingApi(String key, String token) {
        mNextToken = token;

        strKey = key;
    }

    @Override
    public void getRequest(HDRequester.HDYtApi.ApiListener listener) {
        Request request = null;
        Exception e1 = null;
        try {
            if (mNextToken == null) {
                // strKey is appended as is, with no separator or encoding, so a null key yields
                // ".../feed/trendingnull".
                request = new Request.Builder().url("https://www.youtube.com/feed/trending" + strKey).build();
            } else {
                request = new Request.Builder().url(mNextToken).build();
            }
        } catch (Exception e) {
            e1 = e;
        }

        listener.complete(e1, request);
    }
}
