/*
 * Keeps one lazily built Retrofit, with Gson conversion, for the whole process and exposes it
 * through the single instance field.
 */
package com.draronor.hd.vehiclehdphotoframes.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    public static final RetrofitClient instance = new RetrofitClient();


    private static Retrofit retrofit;

    private RetrofitClient() {

    }


    public final Retrofit getRetrofit() {
        if (retrofit == null) {
            // The base URL comes from the backend.url system property when it is set, otherwise
            // from the built-in default, and it is read only on the first call.
            retrofit = new Retrofit.Builder().baseUrl(System.getProperty("backend.url", "https://backend.example/appManagement/")).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
