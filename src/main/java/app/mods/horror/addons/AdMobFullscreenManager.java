package app.mods.horror.addons;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads a fullscreen ad at once and tells its delegate when it is loaded and when it is closed;
 * completed() marks that the ad is wanted, and shows it if it is loaded already.
 */
public class AdMobFullscreenManager {

  public interface AdMobFullscreenDelegate {
	void ADLoaded();

	void ADIsClosed();
  }

  public boolean tryingShowDone;
  private final InterstitialAd interstitialAd;

  public AdMobFullscreenManager(Context context, final AdMobFullscreenDelegate delegate) {
	interstitialAd = new InterstitialAd(context);
	interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	interstitialAd.setAdListener(new AdListener() {
	  @Override
	  public void onAdLoaded() {
		delegate.ADLoaded();
	  }

	  @Override
	  public void onAdClosed() {
		delegate.ADIsClosed();
	  }

	  @Override
	  public void onAdFailedToLoad(int errorCode) {
		delegate.ADIsClosed();
	  }
	});
	reloadAd();
  }

  public void completed() {
	tryingShowDone = true;
	if (interstitialAd.isLoaded()) showAdd();
  }

  public void showAdd() {
	interstitialAd.show();
  }

  public void reloadAd() {
	interstitialAd.loadAd(new AdRequest.Builder().build());
  }
}
