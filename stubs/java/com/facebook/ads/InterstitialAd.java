/*
 * Unlike the SDK, loadAd never calls the listener here and isAdLoaded always returns false.
 */
package com.facebook.ads;

import android.content.Context;

/** Ad SDK stand-in: there is no ad network here, so no ad ever loads. */
public class InterstitialAd implements Ad {

   public InterstitialAd(Context context, String placementId) {
   }

   public LoadConfig buildLoadAdConfig() {
      return new LoadConfig();
   }

   public void destroy() {
   }

   public void loadAd(LoadConfig loadConfig) {
   }

   public boolean isAdLoaded() {
      return false;
   }

   public void show() {
   }

   public static class LoadConfig {

      public LoadConfig withAdListener(InterstitialAdListener listener) {
         return this;
      }

      public LoadConfig withCacheFlags(CacheFlag cacheFlag) {
         return this;
      }

      public LoadConfig build() {
         return this;
      }
   }
}
