package app.mods.horror.addons.remindme;

import android.content.Context;

/**
 * The reminder settings that GiftFragment opens; it reads none of them yet.
 */
public class LocalData {

  public LocalData(Context context) {
  }
}
