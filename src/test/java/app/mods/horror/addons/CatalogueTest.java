/*
 * Checks what the catalogue screens show after launch: the five tab titles, the Maps and Mods rows
 * in catalogue order, the Favorite and Saved tabs built from preferences and files, search
 * filtering, and the more-mods and more-skins lists opening their apps. The expected titles come
 * from the bundled catalogue.
 */
package app.mods.horror.addons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.mods.horror.addons.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends AppTest {

  @Test
  public void startShowsTheFiveTabs() {
    MainActivity main = launch();
    TabLayout tabs = main.findViewById(R.id.tab_layout);
    String[] titles = new String[tabs.getTabCount()];
    for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTabAt(i).getText().toString();
    assertEquals(Arrays.asList("Maps", "Mods", "Favorite", "Saved", "Money"), Arrays.asList(titles));
  }

  @Test
  public void mapsTabListsEveryMapAndModsTabEveryMod() {
    MainActivity main = launch();
    assertEquals(Arrays.asList("Bendy Ink Hotel", "Granny's House", "FNAF Pizzeria"), titles(tab(main, 0)));
    assertEquals(Arrays.asList("Horror Mobs Addon", "Hello Neighbor Mod"), titles(tab(main, 1)));
  }

  @Test
  public void favoriteTabListsOnlyFlaggedMapsAndMods() {
    MainActivity main = launch();
    // Favourites are ints keyed <id>_fav in the "fav" preferences; 1 marks one and 0 does not, so
    // bendy_hotel is written but left out.
    main.getSharedPreferences("fav", Context.MODE_PRIVATE).edit()
        .putInt("granny_house_fav", 1).putInt("horror_mobs_fav", 1).putInt("bendy_hotel_fav", 0).apply();
    // Written before tab 2 is selected, so the page reads them when it is built; maps come before
    // mods, as in getMapDetails3.
    assertEquals(Arrays.asList("Granny's House", "Horror Mobs Addon"), titles(tab(main, 2)));
  }

  @Test
  public void savedTabListsEntriesWhoseFilesExistAndClearsTheOthers() throws Exception {
    MainActivity main = launch();
    // Saved packs sit in <package>/maps under external storage; only fnaf_night2.mcworld is
    // created, while granny_house is flagged saved without any file.
    File maps = new File(Environment.getExternalStorageDirectory(), main.getPackageName() + "/maps");
    maps.mkdirs();
    new File(maps, "fnaf_night2.mcworld").createNewFile();
    PreferenceManager.getDefaultSharedPreferences(main).edit()
        .putInt("fnaf_pizzeria_saved", 1).putInt("granny_house_saved", 1).apply();

    assertEquals(Collections.singletonList("FNAF Pizzeria"), titles(tab(main, 3)));
    // With -1 as the default, reading 0 shows the flag was reset to 0 because the file is missing,
    // not removed.
    assertEquals(0, PreferenceManager.getDefaultSharedPreferences(main).getInt("granny_house_saved", -1));
  }

  @Test
  public void searchNarrowsTheListByTitle() {
    MainActivity main = launch();
    View maps = tab(main, 0);
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
    // An upper-case query still matches, so the filter ignores case; with false the query is not
    // submitted, so the change in text alone narrows the list.
    search.setQuery("GRANNY", false);
    measure(main);
    assertEquals(Collections.singletonList("Granny's House"), titles(maps));
  }

  @Test
  public void moreModsAndMoreSkinsOpenTheTappedItemsApp() {
    MainActivity main = launch();
    shadowOf(main).clickMenuItem(R.id.more_mods);
    idle();
    measure(main);
    View list = main.findViewById(R.id.content_frame);
    assertEquals(Arrays.asList("Zombie Apocalypse Mod", "Haunted Furniture"), titles(list));
    ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
    Intent view = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.example.haunted.furniture", view.getDataString());

    // Back pops the more-mods fragment off the stack, so the tab page returns before more-skins
    // opens.
    main.onBackPressed();
    idle();
    shadowOf(main).clickMenuItem(R.id.more_skins);
    idle();
    measure(main);
    // list still points at content_frame, which now holds the more-skins page.
    assertEquals(Arrays.asList("Monster Skins", "Clown Skins"), titles(list));
    ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
    assertEquals("https://play.google.com/store/apps/details?id=com.example.monster.skins",
        shadowOf(main).getNextStartedActivity().getDataString());
    main.onBackPressed();
    idle();
    assertEquals(5, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
  }
}
