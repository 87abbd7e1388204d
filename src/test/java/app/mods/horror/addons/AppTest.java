/*
 * Base for the Robolectric tests: before each test it starts ContentServer and resets its static
 * switches and Ads.go, then the static helpers drive the app. launch builds MainActivity from the
 * launcher intent, tab selects a page of the pager inside content_frame, openFromMaps goes on to
 * DetailActivity, and titles reads each shown row's creator text. The helpers call measure before
 * they read RecyclerView children, because rows exist only after a layout pass.
 */
package app.mods.horror.addons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.activity.DetailActivity;
import app.mods.horror.addons.activity.InterActivity;
import app.mods.horror.addons.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the content server, the launcher, the main looper and the lists. */
public abstract class AppTest {

  @Before
  public void startServer() throws Exception {
    ContentServer.start();
    // These fields are static and persist from test to test, so each test starts again from null,
    // false and true.
    ContentServer.adsButtonCheck = null;
    ContentServer.chunked = false;
    Ads.go = true;
  }

  /**
   * Keeps the last launch's controller for later lifecycle steps; each launch overwrites it.
   */
  protected static ActivityController<MainActivity> launched;

  /** Starts the app from its launcher, as a user does. */
  protected static MainActivity launch() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    launched = Robolectric.buildActivity(MainActivity.class, launch).setup();
    MainActivity main = launched.get();
    // The activity was built from MainActivity.class, not from the intent's component, so this
    // checks that the launcher entry really names it.
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    idle();
    return main;
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds, for ten seconds at the most. */
  protected static boolean idleUntil(BooleanSupplier condition) {
    return idleUntil(10_000, condition);
  }

  protected static boolean idleUntil(long millis, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + millis;
    // The condition is checked only after an idle, and false means time ran out; idleUntil(500, ()
    // -> false) just runs the looper for half a second.
    while (System.currentTimeMillis() < end) {
      idle();
      if (condition.getAsBoolean()) return true;
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // Rethrown as an assertion so callers need not declare InterruptedException.
        throw new AssertionError(e);
      }
    }
    return false;
  }

  /** Selects a tab and returns the page that shows it. */
  protected static View tab(AppCompatActivity activity, int index) {
    ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
    idle();
    measure(activity);
    Fragment tabs = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    // FragmentPagerAdapter tags its pages this way, for example "android:switcher:" + pager id +
    // ":2" for tab 2; the tag exists only once that page has been created.
    return tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index).getView();
  }

  /** Taps the row of the Maps tab and opens the detail screen that it starts. */
  protected static DetailActivity openFromMaps(MainActivity main, int row) {
    RecyclerView list = tab(main, 0).findViewById(R.id.recycler_view);
    list.getChildAt(row).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    // DetailActivity starts InterActivity first; this checks that start only and does not run
    // InterActivity.
    assertEquals(InterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    idle();
    measure(detail);
    return detail;
  }

  protected static void measure(Activity activity) {
    View root = activity.getWindow().getDecorView();
    // Lays the whole window out at a fixed 1080 by 1920 pixels so RecyclerViews bind their rows;
    // without this, getChildCount can stay zero.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
  }

  /** The titles that a list shows, in order. */
  protected static List<String> titles(View page) {
    RecyclerView list = page.findViewById(R.id.recycler_view);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      titles.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view_creator)).getText().toString());
    }
    return titles;
  }
}
