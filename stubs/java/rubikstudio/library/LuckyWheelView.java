// Stand-in for the lucky wheel library's view: a plain wheel of coloured slices that turns to the
// target slice and then reports its index to the listener.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

  public interface LuckyRoundItemSelectedListener {
    void LuckyRoundItemSelected(int index);
  }

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private List<LuckyItem> data = new ArrayList<>();
  private int round = 1;
  private LuckyRoundItemSelectedListener listener;

  public LuckyWheelView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setData(List<LuckyItem> data) {
    this.data = data;
    invalidate();
  }

  public void setRound(int round) {
    this.round = round;
  }

  public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
    this.listener = listener;
  }

  /** Slice 0 starts at the top; the wheel turns until the target slice's middle is at the top. */
  public void startLuckyWheelWithTargetIndex(final int index) {
    float sweep = 360f / data.size();
    setRotation(getRotation() % 360);
    animate().rotation(round * 360f - sweep * index - sweep / 2).setDuration(round * 500L)
        .withEndAction(new Runnable() {
          @Override
          public void run() {
            if (listener != null) listener.LuckyRoundItemSelected(index);
          }
        }).start();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float size = Math.min(getWidth(), getHeight());
    RectF oval = new RectF(0, 0, size, size);
    float sweep = 360f / Math.max(data.size(), 1);
    paint.setTextSize(size / 14);
    paint.setTextAlign(Paint.Align.CENTER);
    for (int i = 0; i < data.size(); i++) {
      paint.setColor(data.get(i).color);
      canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
      canvas.save();
      canvas.rotate(i * sweep + sweep / 2, size / 2, size / 2);
      paint.setColor(Color.WHITE);
      canvas.drawText(data.get(i).topText, size / 2, size / 6, paint);
      canvas.restore();
    }
  }
}
