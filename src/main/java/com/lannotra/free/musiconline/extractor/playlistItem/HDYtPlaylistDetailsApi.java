/*
 * Builds the OkHttp GET request for a YouTube playlist page, or for a continuation URL when a
 * token is given, and passes the request or the build error to the listener before returning.
 */
package com.lannotra.free.musiconline.extractor.playlistItem;

import com.lannotra.free.musiconline.extractor.HDRequester;

import okhttp3.Request;

public class HDYtPlaylistDetailsApi implements HDRequester.HDYtApi {

    private String mPlaylistId;
    private String mNextPageToken;

    public HDYtPlaylistDetailsApi(String playlistId, String token) {
        mPlaylistId = playlistId;
        mNextPageToken = token;
    }

    @Override
    public void getRequest(HDRequester.HDYtApi.ApiListener listener) {
        Request request = null;
        Exception e1 = null;
        try {
            // A non-null token is used as the whole URL, not as a query parameter.
            if (mNextPageToken != null) {
                request = new Request.Builder().url(mNextPageToken).build();
            } else {
                request = new Request.Builder().url("https://www.youtube.com/playlist?list=" + mPlaylistId).build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e1 = e;
        }

        listener.complete(e1, request);
    }
}
