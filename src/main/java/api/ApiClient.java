/*
 * getClient builds one shared Retrofit instance lazily. Because it is synchronized, concurrent
 * first calls build it only once.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import config.AppConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the HTTP API at AppConfig.apiBaseUrl; replies are parsed with
 * Gson and the callbacks run on the main thread.
 */
public class ApiClient {

    /**
     * Built on the first getClient call; the base URL is read only then, so later changes to
     * AppConfig.apiBaseUrl do not reach it.
     */
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // mainHandler::post serves as the Executor, so callbacks of enqueued calls run on the
            // main looper.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.apiBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
