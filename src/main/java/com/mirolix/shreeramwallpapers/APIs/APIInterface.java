/*
 * Declares the app's one GET call, wallpapers?offset=N, whose JSON reply Retrofit decodes into a
 * WallpaperModel.
 */
package com.mirolix.shreeramwallpapers.APIs;

import com.mirolix.shreeramwallpapers.models.WallpaperModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

   /** 15 wallpapers from the item offset. */
   @GET("wallpapers")
   Call<WallpaperModel> doGetWallpapers(@Query("offset") int offset);
}
