/*
 * Carries one promoted app's button text and store id between screens as a Parcelable;
 * writeToParcel writes text and then link, and CREATOR reads them back in that same order.
 */
package app.mods.horror.addons.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promoted app: the text on the detail screen's button and the store id that it opens.
 */
public class MoreAppLink implements Parcelable {
  private final String text, link;

  public MoreAppLink(String text, String link) {
    this.text = text;
    this.link = link;
  }

  public String getText() {
    return text;
  }

  public String getLink() {
    return link;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text);
    dest.writeString(link);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<MoreAppLink> CREATOR = new Creator<MoreAppLink>() {
    @Override
    public MoreAppLink createFromParcel(Parcel in) {
      // Java evaluates arguments left to right, so text is read before link, matching the write
      // order.
      return new MoreAppLink(in.readString(), in.readString());
    }

    @Override
    public MoreAppLink[] newArray(int size) {
      return new MoreAppLink[size];
    }
  };
}
