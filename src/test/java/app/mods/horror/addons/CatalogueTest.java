package app.mods.horror.addons;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.mods.horror.addons.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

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
  public void mapsTabListsEveryMap() {
    MainActivity main = launch();
    assertEquals(Arrays.asList("Bendy Ink Hotel", "Granny's House", "FNAF Pizzeria"), titles(tab(main, 0)));
  }
}
