// Stand-in for the ad SDK's reward video (the real SDK is not served here): a plain dialog.
// Skip reports onAdVideoSkipped; Done reports onAdVideoComplete, onAdReward, then onAdClosed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    private RewardVideoAdInteractionListener listener;
    private AlertDialog dialog;
    private boolean destroyed;

    MMRewardVideoAd() {
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) return;
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Reward video")
                .setCancelable(false)
                .setNegativeButton("Skip", (d, which) -> listener.onAdVideoSkipped(this))
                .setPositiveButton("Done", (d, which) -> {
                    listener.onAdVideoComplete(this);
                    listener.onAdReward(this, new MMAdReward());
                    listener.onAdClosed(this);
                })
                .show();
        listener.onAdShown(this);
    }

    /** A destroyed ad closes its screen and shows no more. */
    public void destroy() {
        destroyed = true;
        if (dialog != null) dialog.dismiss();
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
