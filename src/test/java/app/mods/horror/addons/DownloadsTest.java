/*
 * Checks the pack row on the detail screen. Download fetches the pack from ContentServer into
 * external storage and turns the row into Install, whether or not the length is sent, while a pack
 * the server lacks keeps Download and shows a toast. Install pays coins once every six hours and
 * then either hands the pack to the game through a content URI or asks the user to install the
 * game.
 */
package app.mods.horror.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.activity.DetailActivity;
import app.mods.horror.addons.activity.MainActivity;
import app.mods.horror.addons.model.MapDetails;
import app.mods.horror.addons.remindme.AlarmReceiver3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTest {

  /**
   * The first row's label: Download before the pack is saved and Install after.
   */
  private static TextView button(DetailActivity detail) {
    RecyclerView downloads = detail.findViewById(R.id.downloads_list);
    return downloads.getChildAt(0).findViewById(R.id.tvDownload);
  }

  /** Taps the first row's button, as Download or Install. */
  private static void tap(DetailActivity detail) {
    ((View) button(detail).getParent()).performClick();
  }

  private static DetailActivity downloaded(MainActivity main) {
    // Row 1 of the Maps tab is the granny_house entry, whose first pack is granny_house.mcworld.
    DetailActivity detail = openFromMaps(main, 1);
    tap(detail);
    // The download runs off the main thread, so the test polls until the label changes.
    assertTrue(idleUntil(() -> button(detail).getText().toString().equals("Install")));
    return detail;
  }

  @Test
  public void downloadWritesThePackAndTurnsTheRowIntoInstall() throws Exception {
    MainActivity main = launch();
    DetailActivity detail = downloaded(main);
    File pack = new File(Environment.getExternalStorageDirectory(), main.getPackageName() + "/maps/granny_house.mcworld");
    // Matching the length of the file the server sends shows the whole pack was written.
    assertEquals(new File("stubs/server/ftp/addons/granny_house/granny_house.mcworld").length(), pack.length());
    // The saved flag is keyed <id>_<pack file>_saved, and it is what lets the Saved tab list the
    // entry.
    assertEquals(1, PreferenceManager.getDefaultSharedPreferences(detail).getInt("granny_house_granny_house.mcworld_saved", 0));
    assertEquals(Collections.singletonList("Granny's House"), titles(tab(main, 3)));
  }

  @Test
  public void aPackSentWithoutItsLengthDownloadsWhole() {
    // chunked makes the server send the pack without a Content-Length, so the download has to read
    // until the stream ends.
    ContentServer.chunked = true;
    DetailActivity detail = downloaded(launch());
    File pack = new File(Environment.getExternalStorageDirectory(), detail.getPackageName() + "/maps/granny_house.mcworld");
    assertEquals(new File("stubs/server/ftp/addons/granny_house/granny_house.mcworld").length(), pack.length());
  }

  @Test
  public void aPackTheServerLacksKeepsDownloadAndToasts() {
    // Built by hand with a pack name the server lacks, so the download fails.
    MapDetails missing = new MapDetails("granny_house", "Granny's House", "",
        new ArrayList<>(Collections.singletonList("1.png")), new String[] {"missing.mcworld"});
    Bundle bundle = new Bundle();
    bundle.putParcelable("mapDetails", missing);
    Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
        .putExtra("mapDetails", bundle).putExtra("links", launch().getAppLinks());
    DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    idle();
    measure(detail);
    tap(detail);
    assertTrue(idleUntil(() -> ShadowToast.getLatestToast() != null));
    assertEquals("Download", button(detail).getText().toString());
    assertEquals("Для скачивания необходим доступ к памяти телефона", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void installGivesFiveHundredCoinsOnceInSixHours() {
    DetailActivity detail = downloaded(launch());
    // This tap on the Install row pays even though the game is absent: 50 before plus the 500
    // reward gives 550.
    tap(detail);
    assertEquals(550, Wallet.getCoinsBalance(detail));
    long end = detail.getSharedPreferences("timer", Context.MODE_PRIVATE).getLong("time3End", 0);
    // time3End is six hours, or 21,600,000 ms, ahead, within a tolerance of one minute.
    assertTrue(Math.abs(end - System.currentTimeMillis() - 6 * 3600_000L) < 60_000);
    ShadowAlarmManager alarms = shadowOf(detail.getSystemService(android.app.AlarmManager.class));
    assertEquals(AlarmReceiver3.class.getName(), shadowOf(alarms.getNextScheduledAlarm().operation)
        .getSavedIntent().getComponent().getClassName());
    // A second install within those six hours pays nothing.
    tap(detail);
    assertEquals(550, Wallet.getCoinsBalance(detail));
  }

  @Test
  public void installHandsThePackToTheGameOrAsksForIt() {
    MainActivity main = launch();
    DetailActivity detail = downloaded(main);
    tap(detail);
    assertEquals("Please install Minecraft!", ShadowToast.getTextOfLatestToast());

    PackageInfo game = new PackageInfo();
    game.packageName = "com.mojang.minecraftpe";
    shadowOf(main.getPackageManager()).installPackage(game);
    // Maps the mcworld extension to its MIME type so the view intent carries that type.
    shadowOf(MimeTypeMap.getSingleton()).clearMappings();
    shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mcworld", "application/x-mcworld");
    detail = openFromMaps(main, 1);
    // Clears the starts queued by opening the screen, such as InterActivity, so the loop below
    // finds the view intent of the install.
    shadowOf(detail).clearNextStartedActivities();
    tap(detail);
    Intent view;
    // Skips starts that are not VIEW until it finds the view intent or the queue is empty.
    do {
      view = shadowOf(detail).getNextStartedActivity();
    } while (view != null && !Intent.ACTION_VIEW.equals(view.getAction()));
    // The pack is shared as a content URI under the app's provider authority, with read permission
    // granted to the receiver.
    assertEquals("content://app.mods.horror.addons.provider/maps/granny_house.mcworld", view.getDataString());
    assertEquals("application/x-mcworld", view.getType());
    assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
  }
}
