/*
 * Builds the OkHttp GET request for a YouTube search results page for a keyword, or for a
 * continuation URL when a token is given. It passes the request or the build error to the listener
 * before returning.
 */
package com.lannotra.free.musiconline.extractor.search;

import com.lannotra.free.musiconline.extractor.HDRequester;
import com.lannotra.free.musiconline.utils.Utils;

import okhttp3.Request;

public class HDYtSearchApi implements HDRequester.HDYtApi {

    private String keyword;
    private String mNextToken;

    public HDYtSearchApi(String keyword, String token) {
        this.keyword = keyword;
        mNextToken = token;
    }

    @Override
    public void getRequest(HDRequester.HDYtApi.ApiListener listener) {
        Request request = null;
        Exception e1 = null;
        try {
            if (mNextToken == null) {
                // Utils encodes the keyword before it is appended. An invalid URL lands in the
                // catch with a null request.
                request = new Request.Builder().url("https://www.youtube.com/results?search_query=" + Utils.encodeStringURL(keyword)).build();
            } else {
                request = new Request.Builder().url(mNextToken).build();
            }
        } catch (Exception e) {
            e1 = e;
        }

        listener.complete(e1, request);
    }
}
