package app.mods.horror.addons.remindme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reminder settings: the "push" preferences that hold the reminder mode.
 */
public class LocalData {
  private final SharedPreferences preferences;

  public LocalData(Context context) {
	preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
  }
}
