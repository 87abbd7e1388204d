/*
 * Callback that receives the advertising-id info from AdvertisingIdClient.
 */
package app.mods.horror.addons;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingInfoListener {
  void onInfoReceived(AdvertisingIdClient.Info info);
}
