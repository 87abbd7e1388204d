// Stand-in for the ads SDK's MobileAds (not served at the old rewarded-video API): no network, no ad server.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

  public static void initialize(Context context, String appId) {
  }

  public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
    return new RewardedVideoAd();
  }
}
