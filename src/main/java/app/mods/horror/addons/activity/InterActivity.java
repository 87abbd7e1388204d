package app.mods.horror.addons.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.mods.horror.addons.AdMobFullscreenManager;
import app.mods.horror.addons.Ads;
import app.mods.horror.addons.R;

/**
 * Sets the splash layout, then uses the shared Ads.go flag to alternate between calling completed
 * on a lazily created AdMobFullscreenManager, with this activity as delegate, and finishing at
 * once. ADLoaded shows the ad and ADIsClosed finishes the activity, each only when the manager's
 * tryingShowDone is set.
 */
public class InterActivity extends AppCompatActivity implements AdMobFullscreenManager.AdMobFullscreenDelegate {

  private AdMobFullscreenManager fullscreenManager;
  private ProgressBar mProgress;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_splash);
	// an ad is shown only on every other launch
	if (Ads.go)
	{
	  // Flipping the flag in both branches makes the next launch take the other branch.
	  Ads.go = !Ads.go;
	  getAdManager().completed();
	}
	else
	{
	  Ads.go = !Ads.go;
	  finish();
	}

  }
  private AdMobFullscreenManager getAdManager() {
	if (fullscreenManager == null)
	  configureManager();
	return fullscreenManager;
  }

  private void configureManager() {
	if (fullscreenManager == null)
	  fullscreenManager = new AdMobFullscreenManager(this, this);
	else fullscreenManager.reloadAd();
  }

  @Override
  public void ADLoaded() {
	if(getAdManager().tryingShowDone) {
	  getAdManager().showAdd();
	}
  }

  @Override
  public void ADIsClosed() {
	if(getAdManager().tryingShowDone) {
	  finish();
	}
  }
}
