/*
 * Runs WallpaperListActivity against a MockWebServer whose address goes into the api.url property
 * before launch, checking paging, error states, the footer row and the tap into WallpaperActivity.
 * Each test queues replies in order, scrolls or taps, then waits with Launcher.await for the grid
 * count or the dialog to change; takeRequest shows which offset was asked for. Pages hold
 * file:/wallpaperN.jpg entries, so an item's URL gives its index.
 */
package com.mirolix.shreeramwallpapers.ui;

import static com.mirolix.shreeramwallpapers.ui.Launcher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.stream.MalformedJsonException;
import com.mirolix.shreeramwallpapers.R;
import com.mirolix.shreeramwallpapers.models.WallpaperModel;
import com.mirolix.shreeramwallpapers.utils.NetworkUtility;

import java.io.EOFException;
import java.io.IOException;
import java.util.StringJoiner;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest {

   @Rule
   public final MockWebServer server = new MockWebServer();
   private WallpaperListActivity activity;

   private void launch() throws Exception {
      // Set before the activity starts, since APIClient reads this property when it builds a
      // client.
      System.setProperty("api.url", server.url("/").toString());
      activity = Launcher.start();
   }

   /**
    * page(15, 3) gives {"status":[...]} with file:/wallpaper15.jpg, 16 and 17, and count 0 gives
    * an empty list.
    */
   private static MockResponse page(int offset, int count) {
      StringJoiner json = new StringJoiner(",", "{\"status\":[", "]}");
      for (int i = offset; i < offset + count; i++) {
         json.add("{\"image\":\"file:/wallpaper" + i + ".jpg\"}");
      }
      return new MockResponse().setBody(json.toString());
   }

   private int gridCount() {
      return activity.wallpaperListAdapter.getItemCount();
   }

   private void launchWithFirstPage() throws Exception {
      server.enqueue(page(0, 15));
      launch();
      await(() -> gridCount() == 15);
      // takeRequest returns the earliest request received, so this checks that launch asked for
      // offset 0.
      assertEquals("/wallpapers?offset=0", server.takeRequest().getPath());
   }

   /** The first step moves the grid where it is at its end already. */
   private void scrollToEnd() {
      activity.rvWallpapers.scrollBy(0, -1);
      // 100000 pixels is more than any number of rows here, so the grid ends at its last row.
      activity.rvWallpapers.scrollBy(0, 100000);
   }

   @Test
   public void firstPageFillsTheGridAndHidesTheLoadingView() throws Exception {
      launchWithFirstPage();
      // GONE here means the first page's arrival hid the loading view.
      assertEquals(View.GONE, activity.findViewById(R.id.pw_fragment_nurse_home_avi_doctors).getVisibility());
      // Matches WallpaperListAdapter's integer division, for example 360 for a 1080-pixel grid.
      assertEquals(activity.rvWallpapers.getWidth() / 3, activity.rvWallpapers.getChildAt(0).getWidth());
   }

   @Test
   public void scrollingToTheEndLoadsTheNextOffsetBehindTheDialogUntilAShortPage() throws Exception {
      launchWithFirstPage();
      server.enqueue(page(15, 15));
      scrollToEnd();
      // The dialog is up right after the scroll, before the reply has been handled.
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      // 15 items from the first page plus 15 from the second make 30.
      await(() -> gridCount() == 30);
      assertEquals("/wallpapers?offset=15", server.takeRequest().getPath());
      assertFalse(ShadowDialog.getLatestDialog().isShowing());
      // Index 29 is the last of page(15, 15), which ends at wallpaper29.
      assertEquals("file:/wallpaper29.jpg", activity.wallpaperListAdapter.getAllItems().get(29).getImage());

      // 5 entries, fewer than 15, mark the last page.
      server.enqueue(page(30, 5));
      scrollToEnd();
      await(() -> gridCount() == 35);
      assertEquals("/wallpapers?offset=30", server.takeRequest().getPath());
      scrollToEnd();
      // No request within 500 ms means nothing asked for offset 35.
      assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
   }

   @Test
   public void a400OnANextPageEndsThePaging() throws Exception {
      launchWithFirstPage();
      // A 400 reply, the same code the local server sends past the end.
      server.enqueue(new MockResponse().setResponseCode(400));
      scrollToEnd();
      assertEquals("/wallpapers?offset=15", server.takeRequest().getPath());
      await(() -> !ShadowDialog.getLatestDialog().isShowing());
      scrollToEnd();
      // After the 400, another scroll to the end sends no request.
      assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
   }

   @Test
   public void theBarsBackArrowLeaves() throws Exception {
      launchWithFirstPage();
      activity.ivActionBar.performClick();
      // isFinishing is true once finish has been called.
      assertTrue(activity.isFinishing());
   }

   @Test
   public void a504OnTheFirstPageShowsTheErrorPanelAndReloadFetchesAgain() throws Exception {
      // MockWebServer serves queued replies in order: the 504 meets the launch and the good page
      // meets the reload.
      server.enqueue(new MockResponse().setResponseCode(504));
      server.enqueue(page(0, 15));
      launch();
      await(() -> activity.errorLinearLayout.getVisibility() == View.VISIBLE);
      assertEquals("Can't load data.\nCheck your network connection.", activity.errorTextView.getText().toString());

      activity.reloadButton.performClick();
      // Both are checked straight after the click, before any reply can arrive.
      assertEquals(View.GONE, activity.errorLinearLayout.getVisibility());
      assertEquals(View.VISIBLE, activity.findViewById(R.id.pw_fragment_nurse_home_avi_doctors).getVisibility());
      await(() -> gridCount() == 15);
   }

   @Test
   public void aLostConnectionOnANextPageShowsTheFootersErrorStateWhoseReloadToastsAndScrollingRetriesTheSameOffset() throws Exception {
      launchWithFirstPage();
      // With the server shut, the next request fails to connect, which NetworkUtility counts as a
      // known failure.
      server.shutdown();
      scrollToEnd();
      // 16 rows are the 15 items plus the ERROR footer.
      await(() -> gridCount() == 16);
      scrollToEnd();
      // The footer may be off screen, so scroll again and wait until its holder is laid out.
      await(() -> activity.rvWallpapers.findViewHolderForAdapterPosition(15) != null);
      activity.rvWallpapers.findViewHolderForAdapterPosition(15).itemView.performClick();
      // The footer's tap goes to the activity's reload listener, which shows this toast.
      assertEquals("Reload clicked", ShadowToast.getTextOfLatestToast());

      await(() -> !ShadowDialog.getLatestDialog().isShowing());
      MockWebServer restarted = new MockWebServer();
      restarted.enqueue(page(15, 15));
      // Reusing the port lets the activity's client, whose base URL holds that port, reach the new
      // server.
      restarted.start(server.getPort());
      scrollToEnd();
      // 31 rows mean 30 items with the footer row still present.
      await(() -> gridCount() == 31);
      // Offset 15 again: the failed fetch did not move the offset on.
      assertEquals("/wallpapers?offset=15", restarted.takeRequest().getPath());
      restarted.shutdown();
   }

   @Test
   public void aTapOpensTheTappedWallpaperWithTheWholeList() throws Exception {
      launchWithFirstPage();
      // Child 4 is the fifth cell of the first page.
      activity.rvWallpapers.getChildAt(4).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(WallpaperActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(4, intent.getIntExtra("position", -1));
      assertEquals(0, intent.getIntExtra("current_page", -1));
      // The whole page goes into the extra, not only the tapped item.
      assertEquals(15, new Gson().fromJson(intent.getStringExtra("data"), WallpaperModel.class).getStatus().size());

      WallpaperActivity wallpaperActivity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
      // After setup, the scroll to the position extra leaves page 4 fully on screen.
      assertEquals(4, ((LinearLayoutManager) wallpaperActivity.rvWallpapers.getLayoutManager())
              .findFirstCompletelyVisibleItemPosition());
   }

   @Test
   public void networkFailuresAreKnownAndParseFailuresAreNot() {
      // Found through the cause chain: the outer IOException is not a listed type, but its
      // EOFException cause is.
      assertTrue(NetworkUtility.isKnownException(new IOException("unexpected end of stream", new EOFException())));
      // MalformedJsonException is an IOException, yet it is none of the four listed types and has
      // no cause.
      assertFalse(NetworkUtility.isKnownException(new MalformedJsonException("not JSON")));
   }
}
