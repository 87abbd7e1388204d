/*
 * Application subclass that, on process start, initializes the Mobile Ads SDK, activates
 * AppMetrica with Constants.APPMETRICA_ID and turns on its activity auto-tracking. It then keeps
 * the application context in a static field so code without a Context can reach it through
 * getAppContext.
 */
package app.mods.horror.addons;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class App extends MultiDexApplication {

  private static Context context;

  @Override
  public void onCreate() {
	super.onCreate();

	MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

	YandexMetricaConfig config =
			YandexMetricaConfig.newConfigBuilder(Constants.APPMETRICA_ID).build();
	YandexMetrica.activate(getApplicationContext(), config);
	YandexMetrica.enableActivityAutoTracking(this);
	/*
		You can change appmetrica_id in Constants file

	* */
	context = getApplicationContext();
  }

  /**
   * Returns null until onCreate has run, since the field is assigned only there, as its last step.
   */
  public static Context getAppContext() {
	return context;
  }
}
