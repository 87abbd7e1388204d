/*
 * Process-wide flag, true at class load, that InterActivity flips on each launch.
 */
package app.mods.horror.addons;

public class Ads {
  public static boolean go;

  static {
    go = true;
  }
}
