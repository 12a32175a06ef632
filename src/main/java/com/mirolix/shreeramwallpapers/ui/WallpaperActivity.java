/*
 * Decodes the wallpaper list passed as JSON, reuses the grid adapter with cells that fill the
 * screen, and shows them in a horizontal RecyclerView that PagerSnapHelper stops on one wallpaper
 * per swipe. It then jumps to the position extra, 0 when absent.
 */
package com.mirolix.shreeramwallpapers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mirolix.shreeramwallpapers.adapters.WallpaperListAdapter;
import com.mirolix.shreeramwallpapers.models.WallpaperModel;

/** Shows the list that the "data" extra holds full-screen, from the tapped "position"; a swipe shows the next. */
public class WallpaperActivity extends Activity {

   /**
    * Left package-visible; the tests read its layout manager.
    */
   RecyclerView rvWallpapers;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The data extra must hold a WallpaperModel's JSON; Gson returns null when the extra is
      // missing.
      WallpaperModel wallpaperModel = new Gson().fromJson(getIntent().getStringExtra("data"), WallpaperModel.class);
      // The grid's adapter, with cells that fill the screen.
      WallpaperListAdapter wallpaperAdapter = new WallpaperListAdapter(this, 0) {
         @Override
         protected View createItemView(ViewGroup parent) {
            ImageView imageView = new ImageView(parent.getContext());
            // Each page fills the RecyclerView in both directions, so the snap helper lands on
            // exactly one wallpaper.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
         }
      };
      // Items are added before the adapter is attached, so the first layout already holds them
      // all.
      wallpaperAdapter.addAll(wallpaperModel.getStatus());
      rvWallpapers = new RecyclerView(this);
      rvWallpapers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
      new PagerSnapHelper().attachToRecyclerView(rvWallpapers);
      rvWallpapers.setAdapter(wallpaperAdapter);
      // The tests expect the tapped position, such as 4, to be the first fully visible page after
      // setup.
      rvWallpapers.scrollToPosition(getIntent().getIntExtra("position", 0));
      setContentView(rvWallpapers);
   }
}
