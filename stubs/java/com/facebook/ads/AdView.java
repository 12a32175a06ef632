package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** Ad SDK stand-in. */
public class AdView extends LinearLayout implements Ad {

   public AdView(Context context, String placementId, AdSize adSize) {
      super(context);
   }

   public void destroy() {
   }

   /**
    * Does nothing here, unlike the SDK, which requests a banner ad.
    */
   public void loadAd() {
   }
}
