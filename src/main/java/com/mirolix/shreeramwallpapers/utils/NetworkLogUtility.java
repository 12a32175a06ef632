/*
 * Logs a failed Retrofit call's URL and its throwable at error level under the Network tag.
 */
package com.mirolix.shreeramwallpapers.utils;

import android.util.Log;

import retrofit2.Call;

public class NetworkLogUtility {

   public static void logFailure(Call<?> call, Throwable t) {
      Log.e("Network", "Failed: " + call.request().url(), t);
   }
}
