/*
 * Keeps the coin balance and spin count in the private SharedPreferences file "balance", under the
 * keys "balance" and "spins". Until they are first written, reads default to 50 coins and 20
 * spins. Each setter stores only a positive value. A zero or negative value is not stored and a
 * Russian toast is shown instead, so these setters never store a value below 1.
 */
package app.mods.horror.addons;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class Wallet {

  public static int countOfCoins;

  public static int getCoinsBalance(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("balance", Context.MODE_PRIVATE);
    return sharedPreferences.getInt("balance", 50);
  }

  public static void setCoinsBalance(Context context, int coins) {
    if (coins > 0) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("balance", Context.MODE_PRIVATE);
      // apply writes to disk asynchronously, but a later read through the same preferences already
      // sees the new value.
      sharedPreferences.edit().putInt("balance", coins).apply();
    } else {
      Toast.makeText(context, "У вас недостаточно монет", Toast.LENGTH_SHORT).show();
    }
  }


  public static int getSpinsCount(Context context) {
    // A null context yields 0 spins instead of an exception; getCoinsBalance has no such check.
    if (context != null) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("balance", Context.MODE_PRIVATE);
      return sharedPreferences.getInt("spins", 20);
    }
    return 0;
  }

  public static void setSpinsCount(Context context, int spins) {
    if (spins > 0) {
      SharedPreferences sharedPreferences = context.getSharedPreferences("balance", Context.MODE_PRIVATE);
      sharedPreferences.edit().putInt("spins", spins).apply();
    } else {
      Toast.makeText(context, "У вас закончились попытки. Для возобновления посмотрите видео.", Toast.LENGTH_SHORT).show();
    }
  }

  public static void watchRewardAddCoins() {

  }

  public static void wheelOfFortuneAddCoins() {

  }

  public static void installAddCoins() {

  }
}
