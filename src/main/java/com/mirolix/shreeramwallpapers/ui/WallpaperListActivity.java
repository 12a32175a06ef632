/*
 * Shows a paged three-column grid of wallpapers fetched from a remote API, with a banner ad and an
 * interstitial ad that can appear between a tap and the detail screen. init wires up the views and
 * ads, then waits for the grid's first layout before it builds the adapter with the measured width
 * and fetches the first page. Scrolling to the end calls loadMoreItems, which moves currentOffset
 * forward by PAGE_SIZE and fetches the next page. The two callbacks append results, clear
 * isLoading and set isLastPage when a page comes back short. A tap opens WallpaperActivity with
 * every loaded item as JSON, the tapped position and the offset, either at once or after a loaded
 * interstitial is dismissed.
 */
package com.mirolix.shreeramwallpapers.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.mirolix.shreeramwallpapers.APIs.APIClient;
import com.mirolix.shreeramwallpapers.APIs.APIInterface;
import com.mirolix.shreeramwallpapers.R;
import com.mirolix.shreeramwallpapers.adapters.BaseAdapter;
import com.mirolix.shreeramwallpapers.adapters.WallpaperListAdapter;
import com.mirolix.shreeramwallpapers.models.WallpaperModel;
import com.mirolix.shreeramwallpapers.utils.DialogAsync;
import com.mirolix.shreeramwallpapers.utils.NetworkLogUtility;
import com.mirolix.shreeramwallpapers.utils.NetworkUtility;
import com.mirolix.shreeramwallpapers.utils.Utility;

import io.github.yuweiguocn.lib.squareloading.SquareLoading;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.FlipInLeftYAnimator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperListActivity extends Activity implements View.OnClickListener {

   /**
    * A response with fewer items than this is treated as the last page, and the scroll check only
    * pages once at least this many items are in the grid.
    */
   public static final int PAGE_SIZE = 15;
   String TAG = WallpaperListActivity.class.getSimpleName();
   Activity activity;
   AdView adView;
   /**
    * mPosition keeps the last tapped index so that the interstitial's dismiss callback can still
    * pass it on after the ad closes.
    */
   int position, mPosition = 0;
   private SharedPreferences permissionStatus;
   private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
   private static final int REQUEST_PERMISSION_SETTING = 101;
   private boolean sentToSettings = false;
   LinearLayout errorLinearLayout;
   TextView errorTextView;
   Button reloadButton;
   ImageView ivActionBar;
   TextView tvActionTitle;
   LinearLayout llActionBar;
   RecyclerView rvWallpapers;
   int height;
   int width;
   WallpaperListAdapter wallpaperListAdapter;
   ArrayList<WallpaperModel.StatusBean> icons = new ArrayList<>();
   ArrayList<WallpaperModel.StatusBean> allWallpapers;
   /**
    * Snapshot of the adapter's items taken on each tap; onInterstitialDismissed reads it again to
    * build the intent.
    */
   ArrayList<WallpaperModel.StatusBean> allItems;
   InterstitialAd interstitialAd;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_landing);
      init();
   }

   @Override
   protected void onDestroy() {
      adView.destroy();
      interstitialAd.destroy();
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home) {
         NavUtils.navigateUpFromSameTask(this);
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   void init() {
      activity = this;
      loadBanner();
      loadInterstitial();
      rvWallpapers = findViewById(R.id.rv);
      // layoutManager is assigned inline because the scroll listener reads its child count, item
      // count and first visible position.
      rvWallpapers.setLayoutManager(layoutManager = new GridLayoutManager(this, 3));
      // The adapter is built with the grid's measured width, which is only known after layout, so
      // creating the adapter and making the first fetch both wait for the first global layout
      // pass.
      rvWallpapers.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            // The listener removes itself first so the body runs only once; otherwise every later
            // layout pass would create a new adapter and fetch the first page again.
            // removeGlobalOnLayoutListener is the older name of the same call, used before Jelly
            // Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
               rvWallpapers.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
               rvWallpapers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            width = rvWallpapers.getMeasuredWidth();
            height = rvWallpapers.getMeasuredHeight();
            wallpaperListAdapter = new WallpaperListAdapter(activity, width);
            wallpaperListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
               @Override
               public void onItemClick(int position, View view) {
                  // Saved in the field rather than used locally, because the deferred navigation
                  // in onInterstitialDismissed needs it later.
                  mPosition = position;
                  allItems = (ArrayList<WallpaperModel.StatusBean>) wallpaperListAdapter.getAllItems();
                  WallpaperModel wallpaperModel = new WallpaperModel();
                  wallpaperModel.setStatus(allItems);
                  // If an interstitial is ready, show() takes the place of navigation here;
                  // onInterstitialDismissed then starts the same intent from mPosition and
                  // allItems. With no ad loaded, the detail screen opens at once.
                  if (interstitialAd.isAdLoaded()) {
                     interstitialAd.show();
                  } else {
                     Intent intent = new Intent(WallpaperListActivity.this, WallpaperActivity.class);
                     // The whole loaded list goes to the detail screen together with the tapped
                     // index, so it receives everything fetched so far and not just one item.
                     intent.putExtra("data", new Gson().toJson(wallpaperModel));
                     intent.putExtra("position", mPosition);
                     intent.putExtra("current_page", currentOffset);
                     startActivity(intent);
                  }
               }
            });
            wallpaperListAdapter.setOnReloadClickListener(new BaseAdapter.OnReloadClickListener() {
               @Override
               public void onReloadClick() {
                  Utility.toast(activity, "Reload clicked");
               }
            });
            rvWallpapers.setItemAnimator(new FlipInLeftYAnimator());
            rvWallpapers.setAdapter(wallpaperListAdapter);
            rvWallpapers.addOnScrollListener(recyclerViewOnScrollListener);
            // The first fetch starts only here, after the adapter exists, because both fetch
            // callbacks call addAll on wallpaperListAdapter.
            loadFirstData();
         }
      });
      // These lookups run synchronously in init, before onGlobalLayout fires, so apiInterface and
      // loadingView are set by the time loadFirstData and its callbacks use them.
      loadingView = findViewById(R.id.pw_fragment_nurse_home_avi_doctors);
      errorLinearLayout = findViewById(R.id.error_ll);
      errorTextView = findViewById(R.id.error_tv);
      reloadButton = findViewById(R.id.reload_btn);
      reloadButton.setOnClickListener(this);
      permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
      apiInterface = APIClient.getClient().create(APIInterface.class);
      llActionBar = findViewById(R.id.llActionBar);
      ivActionBar = findViewById(R.id.ivActionBack);
      tvActionTitle = findViewById(R.id.tvActionTitle);
      llActionBar.setOnClickListener(this);
      ivActionBar.setOnClickListener(this);
      tvActionTitle.setOnClickListener(this);
   }

   private void loadInterstitial() {
      interstitialAd = new InterstitialAd(this, getString(R.string.ad_interstitial));
      InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
         @Override
         public void onInterstitialDisplayed(Ad ad) {

         }

         // Requests a fresh interstitial first, which replaces the interstitialAd field, so a
         // later tap can show an ad again. It then carries out the navigation that show()
         // deferred, using the position and items captured at tap time.
         @Override
         public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            loadInterstitial();
            WallpaperModel wallpaperModel = new WallpaperModel();
            wallpaperModel.setStatus(allItems);
            Intent intent = new Intent(WallpaperListActivity.this, WallpaperActivity.class);
            intent.putExtra("data", new Gson().toJson(wallpaperModel));
            intent.putExtra("position", mPosition);
            intent.putExtra("current_page", currentOffset);
            startActivity(intent);
         }

         @Override
         public void onError(Ad ad, AdError adError) {
            // Ad error callback

         }

         @Override
         public void onAdLoaded(Ad ad) {
         }

         @Override
         public void onAdClicked(Ad ad) {
         }

         @Override
         public void onLoggingImpression(Ad ad) {
         }
      };
      // The listener is attached through the load config; isAdLoaded in the tap handler becomes
      // true only once this load succeeds.
      interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener)
              .withCacheFlags(CacheFlag.ALL).build());
   }

   void loadBanner() {
      // A 50dp-high banner is placed into the llAdCont container and starts loading right away.
      adView = new AdView(activity, getString(R.string.ad_banner), AdSize.BANNER_HEIGHT_50);
      LinearLayout adContainer = findViewById(R.id.llAdCont);
      adContainer.addView(adView);
      adView.loadAd();
   }

   private GridLayoutManager layoutManager;
   /**
    * Paging trigger: on each scroll event it checks whether the last loaded item has come into
    * view.
    */
   private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);

         int visibleItemCount = layoutManager.getChildCount();
         int totalItemCount = layoutManager.getItemCount();
         int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

         // Example: after a first page of 15 items, if position 6 is the first visible item and 9
         // items are on screen, then 6 + 9 = 15 >= 15 and 15 >= PAGE_SIZE, so the next page loads.
         // A firstVisibleItemPosition of -1, for an empty grid, fails the check.
         if (!isLoading && !isLastPage) {
            if ((visibleItemCount + firstVisibleItemPosition)
                    >= totalItemCount && firstVisibleItemPosition >= 0
                    && totalItemCount >= PAGE_SIZE) {
               loadMoreItems();
            }

         }
      }
   };

   /**
    * isLoading blocks overlapping requests, since onScrolled fires many times during one fling;
    * once isLastPage is set it stays true and paging stops.
    */
   private boolean isLoading = false;
   private boolean isLastPage = false;
   private int currentOffset = 0;

   private void loadMoreItems() {
      // Set before the request goes out so that further scroll events cannot queue the same page
      // again.
      isLoading = true;
      // Requests go out with offsets 0, 15, 30 and so on, and the same value is passed on to
      // WallpaperActivity as "current_page".
      currentOffset += PAGE_SIZE;
      // A dialog covers the screen while a page loads; nextFetchCallback dismisses it on both
      // success and failure.
      DialogAsync.getInstance(activity).show();
      apiInterface.doGetWallpapers(currentOffset)
              .enqueue(nextFetchCallback);
   }

   /**
    * Uses currentOffset unchanged, which is 0 on first start; the reload button also calls this.
    */
   private void loadFirstData() {
      apiInterface.doGetWallpapers(currentOffset)
              .enqueue(firstFetchCallback);
   }

   APIInterface apiInterface;
   private SquareLoading loadingView;
   private Callback<WallpaperModel> firstFetchCallback = new Callback<WallpaperModel>() {
      @Override
      public void onResponse(Call<WallpaperModel> call, Response<WallpaperModel> response) {
         // First-page result: the inline spinner is hidden in every case, but among failing HTTP
         // codes only 504 shows the error panel; other codes return with the grid left empty.
         loadingView.setVisibility(View.GONE);
         DialogAsync.getInstance(activity).dismiss();
         isLoading = false;
         if (!response.isSuccessful()) {
            if (response.code() == 504) {
               errorTextView.setText("Can't load data.\nCheck your network connection.");
               errorLinearLayout.setVisibility(View.VISIBLE);
            }
            return;
         }
         WallpaperModel wallpaperModel = response.body();
         if (wallpaperModel != null) {
            allWallpapers = wallpaperModel.getStatus();
            ArrayList<WallpaperModel.StatusBean> wallpapers = wallpaperModel.getStatus();
            if (wallpapers != null) {
               if (wallpapers.size() > 0) {
                  wallpaperListAdapter.addAll(wallpapers);
               }
               // For example, a first page of 9 items sets isLastPage, so scrolling never requests
               // offset 15.
               if (wallpapers.size() < PAGE_SIZE) {
                  isLastPage = true;
               }
            }
         }
      }

      @Override
      public void onFailure(Call<WallpaperModel> call, Throwable t) {
         NetworkLogUtility.logFailure(call, t);
         // A cancelled call leaves the spinner and the flags as they are.
         if (!call.isCanceled()) {
            isLoading = false;
            loadingView.setVisibility(View.GONE);
            DialogAsync.getInstance(activity).dismiss();
            // The error panel appears only for exceptions that NetworkUtility recognises; other
            // failures just hide the spinner.
            if (NetworkUtility.isKnownException(t)) {
               errorTextView.setText("Can't load data.\nCheck your network connection.");
               errorLinearLayout.setVisibility(View.VISIBLE);
            }
         }
      }
   };
   private Callback<WallpaperModel> nextFetchCallback = new Callback<WallpaperModel>() {
      @Override
      public void onResponse(Call<WallpaperModel> call, Response<WallpaperModel> response) {
         DialogAsync.getInstance(activity).dismiss();
         isLoading = false;
         if (!response.isSuccessful()) {
            // The offset is rolled back so that the next scroll asks for the same page again, and
            // a 400 also ends paging. For example, if the request for 30 fails with a 500,
            // currentOffset returns to 15 and the next scroll asks for 30 again.
            currentOffset -= PAGE_SIZE;
            if (response.code() == 400) {
               isLastPage = true;
            }
            return;
         }
         WallpaperModel wallpaperModel = response.body();
         if (wallpaperModel != null) {
            ArrayList<WallpaperModel.StatusBean> wallpapers = wallpaperModel.getStatus();
            if (wallpapers != null) {
               if (wallpapers.size() > 0) {
                  wallpaperListAdapter.addAll(wallpapers);
               }
               if (wallpapers.size() < PAGE_SIZE) {
                  isLastPage = true;
               }
            }
         }
      }

      @Override
      public void onFailure(Call<WallpaperModel> call, Throwable t) {
         NetworkLogUtility.logFailure(call, t);
         // The dialog is dismissed before the cancel check, unlike the first-page failure path, so
         // it closes even for a cancelled call.
         DialogAsync.getInstance(activity).dismiss();
         if (!call.isCanceled()) {
            isLoading = false;
            // Same rollback as for a failed response; recognised network errors switch the
            // adapter's footer to its error state instead of showing the full-screen panel.
            currentOffset -= PAGE_SIZE;
            // Show if any error message is there.
            if (NetworkUtility.isKnownException(t)) {
               wallpaperListAdapter.updateFooter(BaseAdapter.FooterType.ERROR);
            }
         }
      }
   };

   @Override
   public void onClick(View v) {
      // The action bar row, its back icon and its title all act as a back button.
      switch (v.getId()) {
         case R.id.llActionBar:
         case R.id.ivActionBack:
         case R.id.tvActionTitle:
            onBackPressed();
            break;
         // Reload hides the error panel, shows the spinner again and repeats the fetch at the
         // current offset through firstFetchCallback.
         case R.id.reload_btn:
            errorLinearLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadFirstData();
            break;
      }
   }
}
