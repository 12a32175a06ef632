/*
 * Supplies the grid's image cells to BaseAdapter: each is an ImageView sized from the width passed
 * in, and binding loads the item's image URL into it with Picasso.
 */
package com.mirolix.shreeramwallpapers.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.shreeramwallpapers.models.WallpaperModel;
import com.squareup.picasso.Picasso;

/** The grid's cells: squares a third of its width, each showing its wallpaper. */
public class WallpaperListAdapter extends BaseAdapter<WallpaperModel.StatusBean> {

   private final int cellSize;

   public WallpaperListAdapter(Activity activity, int width) {
      // Integer division: a width of 1080 gives 360-pixel cells, and 1000 gives 333, leaving one
      // spare pixel.
      cellSize = width / 3;
   }

   @Override
   protected View createItemView(ViewGroup parent) {
      ImageView imageView = new ImageView(parent.getContext());
      imageView.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
      // Crops the image to fill the whole square instead of leaving bars.
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return imageView;
   }

   @Override
   protected void bindItemView(View view, WallpaperModel.StatusBean item) {
      // Picasso loads off the main thread; the image URL is used as it is.
      Picasso.with(view.getContext()).load(item.getImage()).into((ImageView) view);
   }
}
