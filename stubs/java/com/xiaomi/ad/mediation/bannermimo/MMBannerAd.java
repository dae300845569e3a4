// Stand-in for the ad SDK's banner (the real SDK is not served here): a plain view with a close
// control, shown in the container that the request named.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MMBannerAd {
    private final ViewGroup container;
    private LinearLayout view;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        view = new LinearLayout(container.getContext());
        view.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(container.getContext());
        text.setText("Ad");
        text.setTextColor(Color.BLACK);
        view.addView(text);
        Button close = new Button(container.getContext());
        close.setText("Close");
        close.setOnClickListener(v -> {
            destroy();
            listener.onAdDismissed();
        });
        view.addView(close);
        container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) container.removeView(view);
        view = null;
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMessage);
    }
}
