package app.mods.horror.addons.model;

import java.util.ArrayList;

/**
 * An entry of the more-mods list: its name, image URLs and the app URL that a tap opens.
 */
public class ExampleModsItem {
  private final String creator, appUrl;
  private final ArrayList<String> mImage;

  public ExampleModsItem(String creator, ArrayList<String> mImage, String appUrl) {
    this.creator = creator;
    this.mImage = mImage;
    this.appUrl = appUrl;
  }

  public String getCreator() {
    return creator;
  }

  public ArrayList<String> getmImage() {
    return mImage;
  }

  public String getAppUrl() {
    return appUrl;
  }
}
