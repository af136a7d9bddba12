/*
 * A lazily created, process-wide holder of one OkHttpClient. Every caller of getInstance gets the
 * same client, its dispatcher and its timeouts.
 */
package com.jalrodex.common.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient of the app, so all requests share its connection pool.
 */
public class HttpClient {

    private static HttpClient instance;
    private final OkHttpClient client;

    private HttpClient() {
        // Connect, read and write time out after 15, 30 and 60 seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized, so two threads making the first call at once still build only one client.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
