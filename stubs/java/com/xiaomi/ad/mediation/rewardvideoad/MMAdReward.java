// Stand-in for the ad SDK's reward report (see MMRewardVideoAd); the app reads none of it.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
