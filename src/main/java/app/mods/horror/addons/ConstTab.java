/*
 * Single mutable static flag, false by default, shared across the process.
 */
package app.mods.horror.addons;

public class ConstTab {
  public static boolean MONEY_TAB = false;
}
