/*
 * Turns a YouTube search page into parsed data by running one of four JavaScript functions in a
 * WebView, chosen from the search type given at construction. The body is read on the calling
 * thread. A task posted to the main looper then embeds the HTML in a JSON object and evaluates the
 * script followed by the chosen call. The listener is called on the main thread with the script's
 * unwrapped string, with the parse exception, or with a "Canceled" exception if the body cannot be
 * read.
 */
package com.lannotra.free.musiconline.extractor.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.JsonParser;
import com.lannotra.free.musiconline.extractor.ExConstants;
import com.lannotra.free.musiconline.extractor.HDRequester;
import com.lannotra.free.musiconline.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class HDYtSearchParser implements HDRequester.HDYtParser {

    private Context context;
    private WebView webView;

    private Response cacheResponse;
    private String javaScript;
    private int mSearchType = -1;

    @SuppressLint("SetJavaScriptEnabled")
    public HDYtSearchParser(Context con,int type){
        context=con;

        // The WebView is created here, so this constructor must run on the main thread.
        webView = new WebView(context);

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);

        webView.loadUrl("");

        mSearchType=type;

        javaScript= Utils.getStringSearchPar(context);
    }

    /**
     * Takes the caller's WebView and script but sets no search type, so mSearchType keeps its
     * initial -1.
     */
    public HDYtSearchParser(WebView webV, String javascript){
        webView=webV;

        javaScript=javascript;
    }

    @Override
    public void parser(Response cacheResponse, HDRequester.HDYtParser.ParserListener listener) {
        this.cacheResponse = cacheResponse;

        try {
            final String data = cacheResponse.body().string();

            String method="se_par";

            // Pick the script function matching the search type
            if(mSearchType==ExConstants.PARSER_TYPE_VIDEO){
                method="se_par";
            }else{
                if(mSearchType==ExConstants.PARSER_TYPE_PLAYLIST){
                    method="se_par_pl";
                }else{
                    if(mSearchType==ExConstants.PARSER_TYPE_CHANNEL){
                        method="se_par_channel";
                    }else{
                        method="se_par_trending";
                    }
                }
            }

            // Copied into a final local because method is reassigned, and the anonymous Runnable
            // can capture only final or effectively final variables.
            final String methodName=method;

            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("html", data);

                    JSONObject jsonObj = new JSONObject(map);

                    String object = jsonObj.toString();

                    webView.evaluateJavascript(javaScript + "; " + methodName + "(" + object + ");", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            String parserData = null;
                            Exception error = null;
                            // A null result leaves both data and error null, so the listener gets
                            // neither. A failed unwrap passes the real exception rather than
                            // "Canceled".
                            if (value != null) {
                                try {
                                    parserData = new JsonParser().parse(value).getAsString();
                                } catch (Exception e) {
                                    error = e;
                                }
                            }
                            listener.parserComplete(error, parserData);
                        }
                    });
                }
            });
        } catch (IOException e) {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.parserComplete(new Exception("Canceled"), null);
                }
            });

            e.printStackTrace();
        }
    }
}
