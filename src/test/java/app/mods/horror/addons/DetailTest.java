/*
 * Drives DetailActivity as opened from the Maps tab: the texts, image pager and download rows of
 * an entry, the star that toggles the favourite flag, the promoted-app button that depends on the
 * server's answer, the how-to menu item, and InterActivity's ad step that alternates from launch
 * to launch.
 */
package app.mods.horror.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.mods.horror.addons.activity.DetailActivity;
import app.mods.horror.addons.activity.HowToUseActivity;
import app.mods.horror.addons.activity.InterActivity;
import app.mods.horror.addons.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

  @Test
  public void tappingAMapOpensItsDetailScreen() {
    DetailActivity detail = openFromMaps(launch(), 2);
    assertEquals("FNAF Pizzeria", ((TextView) detail.findViewById(R.id.packName)).getText().toString());
    assertEquals("Survive the night shift at the pizzeria. Two nights, two worlds.",
        ((TextView) detail.findViewById(R.id.tvDescription)).getText().toString());
    // One pager page per catalogue image, and below it one download row per pack, so row 1 holds
    // the second pack.
    assertEquals(1, ((ViewPager) detail.findViewById(R.id.vpSlider)).getAdapter().getCount());
    RecyclerView downloads = detail.findViewById(R.id.downloads_list);
    assertEquals(2, downloads.getChildCount());
    assertEquals("fnaf_night2.mcworld",
        ((TextView) downloads.getChildAt(1).findViewById(R.id.tvFileName)).getText().toString());
  }

  @Test
  public void theStarMarksAFavoriteThatTheFavoriteTabThenLists() {
    MainActivity main = launch();
    DetailActivity detail = openFromMaps(main, 0);
    ImageView star = detail.findViewById(R.id.ivFavorite);
    assertEquals(R.drawable.preview_fav_def, shadowOf(star.getDrawable()).getCreatedFromResId());
    star.performClick();
    assertEquals(R.drawable.previw_fav_active, shadowOf(star.getDrawable()).getCreatedFromResId());
    // The star writes 1 under bendy_hotel_fav in "fav", the same key the Favorite tab reads.
    assertEquals(1, detail.getSharedPreferences("fav", Context.MODE_PRIVATE).getInt("bendy_hotel_fav", 0));
    assertEquals(Collections.singletonList("Bendy Ink Hotel"), titles(tab(main, 2)));

    // A new detail screen for the same entry opens with the star already active, so the star's
    // state comes from the stored flag.
    star = openFromMaps(main, 0).findViewById(R.id.ivFavorite);
    assertEquals(R.drawable.previw_fav_active, shadowOf(star.getDrawable()).getCreatedFromResId());
    star.performClick();
    // The default of 1 means reading 0 proves a 0 was written.
    assertEquals(0, detail.getSharedPreferences("fav", Context.MODE_PRIVATE).getInt("bendy_hotel_fav", 1));
  }

  @Test
  public void thePromotedAppIsShownOnlyWhenTheServerSaysTrue() {
    MainActivity main = launch();
    // "false" makes the server answer no to the next check; null returns it to its default answer.
    ContentServer.adsButtonCheck = "false";
    final View hidden = openFromMaps(main, 0).findViewById(R.id.btnAds);
    // The answer arrives asynchronously, so the test polls until the button is GONE.
    assertTrue(idleUntil(() -> hidden.getVisibility() == View.GONE));

    ContentServer.adsButtonCheck = null;
    int answered = ContentServer.adsButtonChecks.get();
    DetailActivity detail = openFromMaps(main, 0);
    // Waits until the server has counted one more check, then runs half a second more so that the
    // answer reaches the screen.
    assertTrue(idleUntil(() -> ContentServer.adsButtonChecks.get() > answered));
    idleUntil(500, () -> false);
    View shown = detail.findViewById(R.id.btnAds);
    assertEquals(View.VISIBLE, shown.getVisibility());
    String text = ((TextView) detail.findViewById(R.id.tvAds)).getText().toString();
    // Either link may be picked, so the test accepts both texts and works out the expected store
    // id from the text shown.
    assertTrue(Arrays.asList("More horror maps", "Scary skins").contains(text));
    shown.performClick();
    Intent store = shadowOf(detail).getNextStartedActivity();
    assertEquals("market://details?id=" + (text.equals("Scary skins") ? "com.example.scary.skins" : "com.example.horror.maps"),
        store.getDataString());
  }

  @Test
  public void howToOpensTheHowToScreen() {
    DetailActivity detail = openFromMaps(launch(), 0);
    shadowOf(detail).clickMenuItem(R.id.how_to);
    assertEquals(HowToUseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void theAdStepShowsAnAdOnEveryOtherLaunch() {
    // The first launch shows an ad and finishes only after the looper has advanced by one second.
    InterActivity withAd = Robolectric.buildActivity(InterActivity.class).setup().get();
    assertFalse(withAd.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(withAd.isFinishing());

    // The second launch finishes at once, without an ad.
    assertTrue(Robolectric.buildActivity(InterActivity.class).setup().get().isFinishing());

    // The third launch behaves like the first, so the alternation carries across instances.
    InterActivity third = Robolectric.buildActivity(InterActivity.class).setup().get();
    assertFalse(third.isFinishing());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(third.isFinishing());
  }
}
