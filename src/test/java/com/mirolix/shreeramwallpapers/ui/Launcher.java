/*
 * Starts whatever activity the package manager names as the app's launch target, requiring it to
 * be a WallpaperListActivity, then drives Robolectric's main looper until the grid has items and
 * prints their image URLs. WallpaperListActivityTest reuses start and await.
 */
package com.mirolix.shreeramwallpapers.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirolix.shreeramwallpapers.models.WallpaperModel;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, Robolectric its host: opens the launcher's activity and prints what the grid shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

   @Test
   public void launch() throws Exception {
      WallpaperListActivity activity = start();
      // Without api.url set, this waits for a server on localhost port 8080.
      await(() -> activity.wallpaperListAdapter.getItemCount() > 0);
      System.out.println("The grid shows " + activity.wallpaperListAdapter.getItemCount() + " wallpapers:");
      for (WallpaperModel.StatusBean wallpaper : activity.wallpaperListAdapter.getAllItems()) {
         System.out.println(wallpaper.getImage());
      }
   }

   /**
    * asSubclass throws ClassCastException if the launch activity is not a WallpaperListActivity;
    * setup takes it through create, start and resume.
    */
   static WallpaperListActivity start() throws ClassNotFoundException {
      Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
              .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
      return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
              .asSubclass(WallpaperListActivity.class), intent).setup().get();
   }

   /** Runs the main looper, its clock going on, until the condition holds; fails after 10 s. */
   static void await(BooleanSupplier condition) throws InterruptedException {
      // A wall-clock deadline, since replies arrive on a network thread whose timing does not
      // follow the looper's fake clock.
      long deadline = System.currentTimeMillis() + 10000;
      while (!condition.getAsBoolean()) {
         assertTrue("timed out", System.currentTimeMillis() < deadline);
         // Moves the paused looper's clock on 20 ms and runs the tasks then due, such as Retrofit
         // callbacks posted to the main thread.
         shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
         // Gives the network thread real time to deliver a reply before the next check.
         Thread.sleep(10);
      }
   }
}
