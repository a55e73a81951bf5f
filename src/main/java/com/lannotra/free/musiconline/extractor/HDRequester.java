/*
 * Fetches an HTTP response for a request built by a caller-supplied HDYtApi, hands it to a
 * caller-supplied HDYtParser, and reports the outcome through one listener. fetchDataResponse
 * checks the disk cache first and uses the network only when the cache misses. A network
 * interceptor marks every network reply as cacheable for two days, which is what lets later
 * cache-only lookups succeed. countRequest tracks lookups that are still pending, and currentCall
 * keeps the newest network call so a later fetch or cancel() can abort it.
 */
package com.lannotra.free.musiconline.extractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HDRequester {

public interface HDRequesterListener<T> {
    public void onResponse(HDRequester requester, Exception e, T data);
}

private OkHttpClient client;
private Cache cache;
private Call currentCall;
/**
 * Raised once per fetchDataResponse and lowered on each path that reports back, so it stays above
 * zero while a lookup is pending.
 */
public int countRequest = 0;

/**
 * The same client serves both cache-only and network calls; its cache holds up to 10 * 1024 * 1024
 * = 10,485,760 bytes in "http-cache" under the app cache directory.
 */
public HDRequester(Context context) {
    client = new OkHttpClient.Builder()
            .addNetworkInterceptor(provideCacheInterceptor())
            .cache(new Cache(new File(context.getCacheDir(), "http-cache"), 10 * 1024 * 1024))
            .build();

}

public void cancel() {
    if (currentCall != null) {
        currentCall.cancel();
    }
}
/**
 * Network interceptors see only replies that came from the server, so this replaces their
 * Cache-Control with max-age=172800 seconds (two days), whatever the server sent.
 */
private Interceptor provideCacheInterceptor() {
    return new Interceptor() {
        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            CacheControl.Builder builder = new CacheControl.Builder().maxAge(2, TimeUnit.DAYS);
            CacheControl cacheControl = builder.build();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl.toString())
                    .build();
        }
    };
}

public interface HDYtApi {
    void getRequest(ApiListener listener);

    interface ApiListener {
        void complete(Exception e, Request data);
    }
}

public interface HDYtParser {
    void parser(Response response, ParserListener listener);

    interface ParserListener {
        void parserComplete(Exception e, Object data);
    }
}

/**
 * Chains three asynchronous steps: building the Request, fetching it and parsing it. Every error
 * path hands the listener null data, and only a fetch error is posted to the main looper.
 */
public void fetchData(HDYtApi hdYtApi, final HDYtParser hDYtParser, final HDRequesterListener hDRequesterListener) {
    final HDYtParser.ParserListener parserListener = new HDYtParser.ParserListener() {
        @Override
        public void parserComplete(Exception e, Object data) {
            if (e != null) {
                hDRequesterListener.onResponse(HDRequester.this, e, null);
            } else {
                hDRequesterListener.onResponse(HDRequester.this, e, data);
            }
        }
    };
    hdYtApi.getRequest(new HDYtApi.ApiListener() {
        @Override
        public void complete(Exception e, Request data) {
            if (e != null) {
                hDRequesterListener.onResponse(HDRequester.this, e, null);
            } else {
                // A non-2xx reply arrives here with both an exception and its Response; only the
                // exception is forwarded.
                fetchDataResponse(data, new HDRequesterListener<Response>() {
                    @Override
                    public void onResponse(final HDRequester requester, final Exception e, Response data) {
                        if (e != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hDRequesterListener.onResponse(HDRequester.this, e, null);
                                }
                            });
                        } else {
                            hDYtParser.parser(data, parserListener);
                        }
                    }
                });
            }
        }
    });
}

public boolean isLoading() {
    return countRequest > 0;
}

/**
 * Example: a request cached earlier with status 200 is answered synchronously, so the listener
 * runs on the calling thread before this method returns. A cache miss reports later on an OkHttp
 * worker thread.
 */
public void fetchDataResponse(Request request, final HDRequesterListener hDRequesterListener) {
    countRequest++;
    if (currentCall != null) {
        currentCall.cancel();
    }
    Response response = null;
    try {
        // With onlyIfCached, OkHttp never touches the network; on a miss it returns a 504 response
        // instead of throwing, and the exact-200 check below rejects it.
        response = client.newCall(request.newBuilder().cacheControl(new CacheControl.Builder().onlyIfCached().build()).build()).execute();
    } catch (IOException e) {
        e.printStackTrace();
    }

    if (response != null && response.code() == 200) {
        countRequest--;
        hDRequesterListener.onResponse(this, null, response);
    } else {
        if (response != null) {
            response.close();
        }
        currentCall = client.newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                countRequest--;
                hDRequesterListener.onResponse(HDRequester.this, new NetworkException("" + e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() >= 200 && response.code() < 300) {
                    countRequest--;
                    hDRequesterListener.onResponse(HDRequester.this, null, response);
                } else {
                    countRequest--;
                    hDRequesterListener.onResponse(HDRequester.this, new Exception("" + response.body().string()), response);
                }
            }
        });
    }
}
}
