/*
 * Holds a growing list of items followed by at most one footer row. addAll appends and reports
 * only the new range, while updateFooter sets or clears the footer and redraws every row. Item
 * rows come from the subclass's createItemView and bindItemView; the footer is a Button built here
 * whose tap goes to the reload listener. Each click handler reads its listener when tapped, so a
 * listener must be set before its rows are tapped, but not before they are made.
 */
package com.mirolix.shreeramwallpapers.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The project's RecyclerView adapters: items, taps on them and a footer row. Subclasses make and bind item views. */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * A null footer type means no footer row; ERROR is the only kind and shows as a reload button.
    */
   public enum FooterType { ERROR }

   public interface OnItemClickListener {
      void onItemClick(int position, View view);
   }

   public interface OnReloadClickListener {
      void onReloadClick();
   }

   /**
    * Any other view type is an item row; items use 0.
    */
   private static final int VIEW_TYPE_FOOTER = 1;
   /**
    * getAllItems hands out this live list itself, so callers see later additions and changes they
    * make reach the adapter.
    */
   private final List<T> items = new ArrayList<>();
   private FooterType footerType;
   private OnItemClickListener onItemClickListener;
   private OnReloadClickListener onReloadClickListener;

   protected abstract View createItemView(ViewGroup parent);

   protected abstract void bindItemView(View view, T item);

   public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
   }

   public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener) {
      this.onReloadClickListener = onReloadClickListener;
   }

   public List<T> getAllItems() {
      return items;
   }

   public void addAll(List<T> newItems) {
      items.addAll(newItems);
      // The start index is the old size: with 15 items and 15 new ones, positions 15 to 29 are
      // reported as inserted.
      notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
   }

   public void updateFooter(FooterType footerType) {
      this.footerType = footerType;
      // Every row is refreshed because the footer row at position items.size() may appear, vanish
      // or change.
      notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // 15 items with an ERROR footer give 16 rows, the footer being position 15, last.
      return items.size() + (footerType == null ? 0 : 1);
   }

   @Override
   public int getItemViewType(int position) {
      // With 15 items, positions 0 to 14 are items and position 15 can only be the footer.
      return position < items.size() ? 0 : VIEW_TYPE_FOOTER;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = viewType == VIEW_TYPE_FOOTER ? new Button(parent.getContext()) : createItemView(parent);
      RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
      if (viewType == VIEW_TYPE_FOOTER) {
         ((Button) view).setText("Can't load more. Reload");
         view.setOnClickListener(v -> onReloadClickListener.onReloadClick());
      } else {
         // The position is read at tap time, so it stays right after rows are inserted ahead of
         // this one.
         view.setOnClickListener(v -> onItemClickListener.onItemClick(holder.getAdapterPosition(), v));
      }
      return holder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The footer's text and click were set when it was made, so binding leaves it alone.
      if (position < items.size()) {
         bindItemView(holder.itemView, items.get(position));
      }
   }
}
