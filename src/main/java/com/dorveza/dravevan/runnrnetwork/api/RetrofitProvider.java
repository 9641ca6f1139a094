package com.dorveza.dravevan.runnrnetwork.api;

import com.dorveza.dravevan.apiclients.BackendHost;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of RunnrRestApi: Gson bodies, RxJava 1 Observable and Single
 * results. The base URL is the backend host root, through the backend setting.
 */
public class RetrofitProvider {

    private static final String BASE_URL = "https://api.foodapp.example/";

    private static RetrofitProvider instance;

    private final RunnrRestApi api;

    private RetrofitProvider() {
        api = new Retrofit.Builder()
                .baseUrl(BackendHost.resolve(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(RunnrRestApi.class);
    }

    public static synchronized RetrofitProvider getInstance() {
        if (instance == null) {
            instance = new RetrofitProvider();
        }
        return instance;
    }

    public RunnrRestApi provideApi() {
        return api;
    }
}
