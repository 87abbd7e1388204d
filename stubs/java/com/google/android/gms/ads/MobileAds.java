// Stand-in for the ads SDK's MobileAds (not served at the old rewarded-video API): no network, no ad server.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
  private static final Map<Context, RewardedVideoAd> rewardedVideoAds = new WeakHashMap<>();

  public static void initialize(Context context, String appId) {
  }

  /** One rewarded video for the whole app, as the SDK has it. */
  public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    RewardedVideoAd ad = rewardedVideoAds.get(context.getApplicationContext());
    if (ad == null) {
      ad = new RewardedVideoAd();
      rewardedVideoAds.put(context.getApplicationContext(), ad);
    }
    return ad;
  }
}
