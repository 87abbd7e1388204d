// Stand-in for the lucky wheel library's slice: its label and colour.
package rubikstudio.library.model;

public class LuckyItem {
  public String topText;
  public int color;
}
