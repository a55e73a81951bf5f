/*
 * Runs a playlist page's HTML through the JavaScript function pl_par inside a WebView and reports
 * the script's string result to a listener. The body is read on the calling thread. A task posted
 * to the main looper then wraps the HTML in a JSON object and evaluates the script text followed
 * by the call. Both success and a failed read report on the main thread; a failure gives a
 * "Canceled" exception and null data.
 */
package com.lannotra.free.musiconline.extractor.playlistItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.lannotra.free.musiconline.extractor.HDRequester;
import com.lannotra.free.musiconline.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class HDYtPlaylistDetailsParser implements HDRequester.HDYtParser {

    private Context context;
    private WebView webView;

    private Response cacheResponse;
    private String javaScript;

    @SuppressLint("SetJavaScriptEnabled")
    public HDYtPlaylistDetailsParser(Context con){
        context=con;

        // Creates its own WebView, so this constructor must run on the main thread, as Android
        // requires for WebView.
        webView = new WebView(context);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);

        webView.loadUrl("");

        javaScript= Utils.getStringPlaylistPar(context);
    }

    /**
     * Reuses a WebView and script supplied by the caller and leaves the WebView's settings as they
     * are.
     */
    public HDYtPlaylistDetailsParser(WebView webV, String javascript){
        webView=webV;

        context=webView.getContext();

        javaScript=javascript;
    }

    @Override
    public void parser(Response cacheResponse, HDRequester.HDYtParser.ParserListener listener) {
        this.cacheResponse = cacheResponse;

        try {
            // Reads the whole body into memory, and an OkHttp body can be consumed only once, so
            // the response cannot be read again afterwards.
            final String data = cacheResponse.body().string();

            Handler mainHandler = new Handler(Looper.getMainLooper());

            // The page is handed to the parser script, which must run on the main thread
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String methodName = "pl_par";

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("html", data);

                    // JSONObject escapes quotes and line breaks, so the page becomes a valid
                    // object literal argument, for example {"html":"<div>..."}.
                    JSONObject jsonObj = new JSONObject(map);

                    String object = jsonObj.toString();

                    webView.evaluateJavascript(javaScript+"; "+methodName+"("+object+");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String parserData = null;
                            Exception error = null;
                            try {
                                // evaluateJavascript hands back the result JSON-encoded, and this
                                // unwraps a JSON string. A null or non-string result throws and is
                                // reported as "Canceled".
                                parserData = new JsonParser().parse(value).getAsString();
                            } catch (Exception e) {
                                error = new Exception("Canceled");
                            }
                            listener.parserComplete(error, parserData);
                        }
                    });
                }
            });
        } catch (IOException e) {
            e.printStackTrace();

            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.parserComplete(new Exception("Canceled"), null);
                }
            });
        }
    }

    public class SearchResult {
        public String title;
        public ArrayList<String> array = new ArrayList<String>();
        public String nextPageToken;
    }
}
