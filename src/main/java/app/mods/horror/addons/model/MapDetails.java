/*
 * Holds one catalogue entry in final fields and travels between screens as a Parcelable.
 * writeToParcel writes id, title, description, the image list and the pack array in that order,
 * and the Parcel constructor reads them back in the same order, so the two must change together.
 */
package app.mods.horror.addons.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One map or mod of the catalogue: images and pack files are names under "<server>/ftp/addons/<id>/".
 */
public class MapDetails implements Parcelable {
  private final String id, title, description;
  private final ArrayList<String> images;
  private final String[] packName;

  public MapDetails(String id, String title, String description, ArrayList<String> images, String[] packName) {
    this.id = id;
    this.title = title;
    this.description = description;
    this.images = images;
    this.packName = packName;
  }

  protected MapDetails(Parcel in) {
    // Each create call here matches one write call in writeToParcel: createStringArrayList reads
    // what writeStringList wrote, and createStringArray reads what writeStringArray wrote.
    this(in.readString(), in.readString(), in.readString(), in.createStringArrayList(), in.createStringArray());
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public ArrayList<String> getImages() {
    return images;
  }

  public String[] getPackName() {
    return packName;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(title);
    dest.writeString(description);
    dest.writeStringList(images);
    dest.writeStringArray(packName);
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no content flags.
    return 0;
  }

  /**
   * Bundle.getParcelable and intent extras rebuild entries through this, which calls the Parcel
   * constructor.
   */
  public static final Creator<MapDetails> CREATOR = new Creator<MapDetails>() {
    @Override
    public MapDetails createFromParcel(Parcel in) {
      return new MapDetails(in);
    }

    @Override
    public MapDetails[] newArray(int size) {
      return new MapDetails[size];
    }
  };
}
