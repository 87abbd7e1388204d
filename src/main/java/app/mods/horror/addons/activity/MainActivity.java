/*
 * Reads the bundled catalogue once in onCreate into five lists, then puts the first tab page into
 * content_frame; fragments fetch the lists through the getters. The JSON must hold the arrays
 * maps, mods, links, moreMods and moreSkins, and a missing key or an unreadable file stops the
 * activity with an IllegalStateException. Map images and pack names keep their bare names, while
 * more-mods and more-skins images get the Constants.http prefix. The options menu swaps
 * content_frame for the more-mods or more-skins list and puts that change on the back stack.
 */
package app.mods.horror.addons.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.fragment.ModsFragment;
import app.mods.horror.addons.fragment.MoreSkinsFragment;
import app.mods.horror.addons.fragment.VolumeFragment;
import app.mods.horror.addons.model.ExampleModsItem;
import app.mods.horror.addons.model.ExampleMoreSkinsItem;
import app.mods.horror.addons.model.MapDetails;
import app.mods.horror.addons.model.MoreAppLink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Launcher: shows the tabs in content_frame and hands out the catalogue read from assets/catalogue.json.
 */
public class MainActivity extends AppCompatActivity {

  /**
   * The getters hand out these very lists, not copies, so every caller shares them.
   */
  private final ArrayList<MapDetails> maps = new ArrayList<>();
  private final ArrayList<MapDetails> mods = new ArrayList<>();
  private final ArrayList<MoreAppLink> appLinks = new ArrayList<>();
  private final ArrayList<ExampleModsItem> modsList = new ArrayList<>();
  private final ArrayList<ExampleMoreSkinsItem> moreSkinsList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_main);
	Toolbar toolbar = findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);
	readCatalogue();
	// Only on a fresh start; after recreation the fragment manager restores content_frame itself,
	// and replacing it again would throw away the restored page and its state.
	if (savedInstanceState == null) {
	  getSupportFragmentManager().beginTransaction()
			  .replace(R.id.content_frame, VolumeFragment.newInstance(0)).commit();
	}
  }

  private void readCatalogue() {
	try (InputStream in = getAssets().open("catalogue.json")) {
	  // The \\A delimiter matches only at the start of input, so next() returns the whole file as
	  // one token.
	  JSONObject catalogue = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	  readMaps(catalogue.getJSONArray("maps"), maps);
	  readMaps(catalogue.getJSONArray("mods"), mods);
	  JSONArray links = catalogue.getJSONArray("links");
	  for (int i = 0; i < links.length(); i++) {
		JSONObject link = links.getJSONObject(i);
		appLinks.add(new MoreAppLink(link.getString("text"), link.getString("link")));
	  }
	  JSONArray more = catalogue.getJSONArray("moreMods");
	  for (int i = 0; i < more.length(); i++) {
		JSONObject item = more.getJSONObject(i);
		modsList.add(new ExampleModsItem(item.getString("creator"), serverImages(item), item.getString("appUrl")));
	  }
	  more = catalogue.getJSONArray("moreSkins");
	  for (int i = 0; i < more.length(); i++) {
		JSONObject item = more.getJSONObject(i);
		moreSkinsList.add(new ExampleMoreSkinsItem(item.getString("creator"), serverImages(item), item.getString("appUrl")));
	  }
	} catch (IOException | JSONException e) {
	  // A broken catalogue becomes a crash at start instead of empty tabs.
	  throw new IllegalStateException("catalogue.json cannot be read", e);
	}
  }

  /**
   * Appends one MapDetails per element with the empty prefix, so an images entry "1.png" stays
   * "1.png" and packs become a String array in the same order.
   */
  private static void readMaps(JSONArray array, ArrayList<MapDetails> into) throws JSONException {
	for (int i = 0; i < array.length(); i++) {
	  JSONObject map = array.getJSONObject(i);
	  into.add(new MapDetails(map.getString("id"), map.getString("title"), map.getString("description"),
			  strings(map.getJSONArray("images"), ""), strings(map.getJSONArray("packs"), "").toArray(new String[0])));
	}
  }

  /** The item's image names as URLs on the content server. */
  private static ArrayList<String> serverImages(JSONObject item) throws JSONException {
	return strings(item.getJSONArray("images"), Constants.http);
  }

  /**
   * Builds a new list of prefix plus each element, keeping order; an empty array gives an empty
   * list.
   */
  private static ArrayList<String> strings(JSONArray array, String prefix) throws JSONException {
	ArrayList<String> list = new ArrayList<>();
	for (int i = 0; i < array.length(); i++) {
	  list.add(prefix + array.getString(i));
	}
	return list;
  }

  public ArrayList<MapDetails> getMapDetails() {
	return maps;
  }

  public ArrayList<MapDetails> getMapDetails2() {
	return mods;
  }

  /**
   * A fresh list on each call, maps first and then mods, so adding to it leaves both fields as
   * they are.
   */
  public ArrayList<MapDetails> getMapDetails3() {
	ArrayList<MapDetails> all = new ArrayList<>(maps);
	all.addAll(mods);
	return all;
  }

  public ArrayList<MoreAppLink> getAppLinks() {
	return appLinks;
  }

  public ArrayList<ExampleModsItem> getModsList() {
	return modsList;
  }

  public ArrayList<ExampleMoreSkinsItem> getMoreSkinsList() {
	return moreSkinsList;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
  }

  /** More mods and more skins replace the tabs; back returns to them. */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	Fragment fragment;
	if (item.getItemId() == R.id.more_mods) {
	  fragment = new ModsFragment();
	} else if (item.getItemId() == R.id.more_skins) {
	  fragment = new MoreSkinsFragment();
	} else {
	  // Items other than the two go to the default handling and are not put on the back stack.
	  return super.onOptionsItemSelected(item);
	}
	// Because of addToBackStack, back undoes the replace and brings the tab page back.
	getSupportFragmentManager().beginTransaction()
			.replace(R.id.content_frame, fragment).addToBackStack(null).commit();
	return true;
  }
}
