package app.mods.horror.addons.model;

import java.util.ArrayList;

/**
 * An entry of the more-skins list; it holds what a more-mods entry holds.
 */
public class ExampleMoreSkinsItem extends ExampleModsItem {

  public ExampleMoreSkinsItem(String creator, ArrayList<String> mImage, String appUrl) {
    super(creator, mImage, appUrl);
  }
}
