/*
 * Keeps one static progress dialog and rebuilds it whenever getInstance is called with an activity
 * other than its owner, so callers in one activity share a single non-cancellable Loading… dialog.
 */
package com.mirolix.shreeramwallpapers.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one progress dialog of an activity. */
public class DialogAsync extends ProgressDialog {

   /**
    * Static, so it keeps its owning activity referenced until another activity asks for a dialog.
    */
   private static DialogAsync instance;

   private DialogAsync(Activity activity) {
      super(activity);
      setOwnerActivity(activity);
      setMessage("Loading…");
      // Back and outside taps cannot close it; only the caller's dismiss does.
      setCancelable(false);
   }

   public static DialogAsync getInstance(Activity activity) {
      if (instance == null || instance.getOwnerActivity() != activity) {
         instance = new DialogAsync(activity);
      }
      return instance;
   }
}
