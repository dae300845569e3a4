// Stand-in for the ad SDK's banner loader (the real SDK is not served here): every load hands
// its listener one banner for the container that the MMAdConfig names.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Context context, String adId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.getBannerContainer())));
    }

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> banners);

        void onBannerAdLoadError(MMAdError error);
    }
}
