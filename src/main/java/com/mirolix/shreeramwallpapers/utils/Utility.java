/*
 * Shows the message in a short toast on the given activity.
 */
package com.mirolix.shreeramwallpapers.utils;

import android.app.Activity;
import android.widget.Toast;

public class Utility {

   public static void toast(Activity activity, String message) {
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
   }
}
