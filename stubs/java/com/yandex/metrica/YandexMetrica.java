// Stand-in for the analytics SDK: it reports nothing and reaches no host.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public class YandexMetrica {

  public static void activate(Context context, YandexMetricaConfig config) {
  }

  public static void enableActivityAutoTracking(Application application) {
  }
}
