/*
 * Builds whatever activity the launcher intent names, then runs the main looper until the
 * on-screen recycler_view has rows whose image_view all hold a drawable, or until ten seconds
 * pass. It then draws the decor view into a bitmap and writes it as a PNG. ContentServer.start
 * runs first so that image requests made during setup can be answered.
 */
package app.mods.horror.addons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the launcher activity on a phone-sized screen, with the content
 * server stand-in on 127.0.0.1, and saves what it shows as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

  @Test
  public void start() throws Exception {
    ContentServer.start();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
        .asSubclass(Activity.class), launch).setup().get();
    View screen = activity.getWindow().getDecorView();
    long end = System.currentTimeMillis() + 10_000;
    // No failure on timeout: after ten seconds the screenshot is taken with whatever has loaded.
    while (System.currentTimeMillis() < end && !imagesShown(screen)) {
      // Runs main-thread work posted from background threads, such as loaded images; the sleep
      // gives those threads time to finish.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(50);
    }
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    File png = new File("target/screenshot.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + png.getAbsolutePath());
  }

  private static boolean imagesShown(View screen) {
    RecyclerView list = screen.findViewById(R.id.recycler_view);
    // A missing or empty list counts as not shown, so a screen with no rows waits out the full ten
    // seconds.
    if (list == null || list.getChildCount() == 0) return false;
    for (int i = 0; i < list.getChildCount(); i++) {
      if (((ImageView) list.getChildAt(i).findViewById(R.id.image_view)).getDrawable() == null) return false;
    }
    return true;
  }
}
