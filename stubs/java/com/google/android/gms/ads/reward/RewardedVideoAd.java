// Stand-in for the ads SDK's rewarded video: it loads at once, and once shown it plays for a second,
// rewards and closes.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private RewardedVideoAdListener listener;
  private boolean loaded;

  public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    this.listener = listener;
  }

  /**
   * The ad unit ID and request are ignored here, unlike the ads SDK, which loads an ad for that
   * unit.
   */
  public void loadAd(String adUnitId, AdRequest request) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (!loaded) {
          loaded = true;
          listener.onRewardedVideoAdLoaded();
        }
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void show() {
    if (!loaded) return;
    loaded = false;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {});
        listener.onRewardedVideoAdClosed();
      }
    }, 1000);
  }
}
