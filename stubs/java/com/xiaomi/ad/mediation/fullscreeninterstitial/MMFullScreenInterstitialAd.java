// Stand-in for the ad SDK's full-screen interstitial (the real SDK is not served here): a plain
// dialog that reports onAdShown; Close reports the video played to its end, then onAdClosed.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.AlertDialog;

public class MMFullScreenInterstitialAd {
    private FullScreenInterstitialAdInteractionListener listener;
    private AlertDialog dialog;
    private boolean destroyed;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (destroyed) return;
        dialog = new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setCancelable(false)
                .setPositiveButton("Close", (d, which) -> {
                    listener.onAdVideoComplete(this);
                    listener.onAdClosed(this);
                })
                .show();
        listener.onAdShown(this);
    }

    /** A destroyed ad shows no more. */
    public void onDestroy() {
        destroyed = true;
        if (dialog != null) dialog.dismiss();
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);

        void onAdShown(MMFullScreenInterstitialAd ad);
    }
}
