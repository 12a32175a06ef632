/*
 * Builds a new Retrofit client on each call, aimed at the api.url system property or else
 * localhost port 8080, with Gson decoding JSON bodies.
 */
package com.mirolix.shreeramwallpapers.APIs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

   public static Retrofit getClient() {
      return new Retrofit.Builder()
              .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
              .addConverterFactory(GsonConverterFactory.create())
              .build();
   }
}
