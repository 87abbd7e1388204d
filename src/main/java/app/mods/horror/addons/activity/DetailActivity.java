/*
 * Shows one map's details: an image slider, description, title, download list and a favorite
 * toggle, all built from the MapDetails passed in the intent. On create and on back it launches
 * InterActivity for a possible interstitial ad, and it loads a banner ad. It also promotes one
 * randomly picked entry from the "links" extra, whose button opens that app's store page; a server
 * page decides whether the button stays visible. Favorite state is kept per map id in the "fav"
 * preferences.
 */
package app.mods.horror.addons.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.mods.horror.addons.Constants;
import app.mods.horror.addons.R;
import app.mods.horror.addons.adapter.DownloadsAdapter;
import app.mods.horror.addons.adapter.ImageSliderAdapter;
import app.mods.horror.addons.model.MapDetails;
import app.mods.horror.addons.model.MoreAppLink;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.Random;

import me.relex.circleindicator.CircleIndicator;

public class DetailActivity extends AppCompatActivity {

  private AdView mAdView;
  private ArrayList<MoreAppLink> skinsAndModsLinks;
  private MapDetails map;
  private Context context;
  LinearLayout btnAds;
  /**
   * Fetched with caching disabled on each create; only a body of exactly "true" keeps the promo
   * button visible.
   */
  String adsButtonCheckUrl = Constants.server + "adsButtonCheck.html";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Starts InterActivity before this layout is set; InterActivity decides whether an ad actually
	// appears.
	showInterstitialAd();
	setContentView(R.layout.activity_detail);

	mAdView = findViewById(R.id.adView);
	AdRequest adRequest = new AdRequest.Builder().build();
	mAdView.loadAd(adRequest);

	Intent intent = getIntent();
	context = this;

	// The caller must supply a Bundle extra "mapDetails" holding the parcelable map under that
	// same key, plus a non-empty "links" list.
	Bundle bundle = intent.getBundleExtra("mapDetails");
	map = bundle.getParcelable("mapDetails");
	skinsAndModsLinks = intent.getParcelableArrayListExtra("links");


	btnAds = findViewById(R.id.btnAds);

	// the server decides whether the ad button is shown
	Ion.with(getApplicationContext()).load(adsButtonCheckUrl)
			.noCache()
			.asString()
			.setCallback(new FutureCallback<String>() {
			  @Override
			  public void onCompleted(Exception e, String result) {
				// A null result, or any body other than exactly "true", hides the button.
				if (result == null || !result.equals("true")) {
				  btnAds.setVisibility(View.GONE);
				}
			  }
			});

	TextView ads = findViewById(R.id.tvAds);
	Random rand = new Random();
	// nextInt needs a positive bound, so "links" must hold at least one entry; with three links
	// the index is 0, 1 or 2.
	int randMore = rand.nextInt(skinsAndModsLinks.size());
	ads.setText(skinsAndModsLinks.get(randMore).getText());

	// The same random entry supplies both the label text and the package id used in the store
	// links.
	final String appName = skinsAndModsLinks.get(randMore).getLink();
	btnAds.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		try
		{
		  // The market scheme targets an installed store app; if no activity handles it, the web
		  // store URL is opened instead.
		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
		} catch (ActivityNotFoundException anfe) {
		  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
		}
	  }
	});


	final SharedPreferences preferences = getSharedPreferences("fav", Context.MODE_PRIVATE);
	final SharedPreferences.Editor editor = preferences.edit();
	// A one-element array lets the click listener change the flag. The key is the map id plus
	// "_fav", where 1 means favorite and 0 or absent means not.
	final int[] isFav = {preferences.getInt(map.getId() + "_fav", 0)};
	final ImageView fav = findViewById(R.id.ivFavorite);

	if (isFav[0] == 1) {
	  fav.setImageResource(R.drawable.previw_fav_active);
	} else {
	  fav.setImageResource(R.drawable.preview_fav_def);
	}

	findViewById(R.id.ivFavorite).setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		// Flag, icon and stored value are toggled together so the screen and preferences stay in
		// step.
		if (isFav[0] == 1) {
		  isFav[0] = 0;
		  fav.setImageResource(R.drawable.preview_fav_def);
		  editor.putInt(map.getId() + "_fav", 0).apply();
		} else {
		  isFav[0] = 1;
		  fav.setImageResource(R.drawable.previw_fav_active);
		  editor.putInt(map.getId() + "_fav", 1).apply();
		}
	  }
	});

	final ViewPager viewPager = findViewById(R.id.vpSlider);
	CircleIndicator indicator = findViewById(R.id.indicator);
	viewPager.setAdapter(new ImageSliderAdapter(context, map));
	indicator.setViewPager(viewPager);
	TextView description = findViewById(R.id.tvDescription);
	description.setText(map.getDescription());
	TextView title = findViewById(R.id.packName);
	title.setText(map.getTitle());

	Toolbar toolbar = findViewById(R.id.toolbar);
	setSupportActionBar(toolbar);

	toolbar.setOverflowIcon(getResources().getDrawable(R.drawable.ic_help_outline_black_24dp));
	toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View view) {
		DetailActivity.this.onBackPressed();
	  }
	});
	toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp));
	getSupportActionBar().setTitle(map.getTitle());

	toolbar.setBackgroundColor(getResources().getColor(R.color.toolbarBg));


	RecyclerView recyclerView = findViewById(R.id.downloads_list);
	DownloadsAdapter adapter = new DownloadsAdapter(this, map);
	recyclerView.setAdapter(adapter);
	LinearLayoutManager layoutManager = new LinearLayoutManager(this);
	recyclerView.setLayoutManager(layoutManager);
  }

  @Override
  public void onBackPressed() {
	// Launches InterActivity, then finishes without calling super, so back always closes this
	// screen.
	showInterstitialAd();
	finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	try {
	  // An inflation error is only printed, and the method still returns true, so the menu is
	  // still displayed.
	  getMenuInflater().inflate(R.menu.menu, menu);
	}
	catch (Exception e)
	{
	  e.printStackTrace();
	}
	return true;
  }

  @Override
  protected void onResume() {
	super.onResume();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	int id = item.getItemId();
	// Only the how_to item is handled here; every other item goes to the default handling.
	if (id == R.id.how_to)
	{
	  startActivity(new Intent(DetailActivity.this,HowToUseActivity.class));
	  return true;
	}

	return super.onOptionsItemSelected(item);
  }

  /**
   * Always starts InterActivity, whose Ads.go check decides whether an ad is shown or it closes at
   * once.
   */
  public void showInterstitialAd(){

	startActivity(new Intent(this, InterActivity.class));
  }


}
