/*
 * Hosts the native game in a full-screen activity whose native library loads when the class is
 * initialized. Back presses and rewarded-video outcomes are passed out to the native methods
 * backPressed and RewardResult. The reward flow runs getReward, then loadRewardAd, then
 * showRewardAd once an ad loads, and the interaction listener reports 1 or 0. A close or skip
 * stores a timestamp in the "user_data" preferences, which starts a 30-second cooldown during
 * which a request reports 1 without loading anything.
 */
package com.lorravo.glassballmaster.mi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Date;
import java.util.Objects;

public class GameActivity extends com.google.androidgamesdk.GameActivity {
    static {System.loadLibrary("glassballmaster");}

    private MMRewardVideoAd rewardVideoAd;

    /**
     * True for 3,000 ms after a first back press; a second press in that window goes to native
     * code.
     */
    private boolean backPressed = false;

    /**
     * Bound to the looper of the thread that constructs the activity, where the reset of
     * backPressed runs.
     */
    private final Handler mNaviHandler = new Handler(Looper.myLooper());
    private final Runnable mClearBackPressed = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // For example, presses at 0 s and 2 s reach backPressed(), while presses at 0 s
                // and 4 s show the warning twice because the reset ran at 3 s.
                if(backPressed) backPressed();
                else {
                    Toast.makeText(GameActivity.this, getText(R.string.back_pressed_warn), Toast.LENGTH_SHORT).show();
                    backPressed = true;
                    // Removing the pending reset first keeps only one scheduled, timed from the
                    // latest press.
                    mNaviHandler.removeCallbacks(mClearBackPressed);
                    mNaviHandler.postDelayed(mClearBackPressed, 3000);
                }
            }
        });
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus re-applies immersive mode, which the system can drop. The held reward
        // ad is kept while its screen has the focus and released when this activity is destroyed.
        if (hasFocus) hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        // Releases the held reward ad before the activity is torn down.
        if (rewardVideoAd != null) rewardVideoAd.destroy();
        super.onDestroy();
    }

    private void hideSystemUi() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        // Above API level Q the insets controller also hides the bars; requireNonNull throws if
        // the decor view returns no controller.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) Objects.requireNonNull(decorView.getWindowInsetsController()).hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars() | WindowInsets.Type.captionBar());
    }

    void openUrl(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Scene and ball selections are read from "user_data" and default to 0 when never stored.
     */
    private int getSelectedScene() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        return sharedPreferences.getInt("selected_scene", 0);
    }

    private int getSelectedBall() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        return sharedPreferences.getInt("selected_ball", 0);
    }

    /**
     * Persists player_won as 1 and always returns 1.
     */
    private int playerWon() {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("user_data", MODE_PRIVATE).edit();
        sharedPreferencesEditor.putInt("player_won", 1).apply();
        return 1;
    }

    /**
     * Releases any previous ad before loading another; the returned 1 only means the flow started,
     * since the real outcome arrives later through RewardResult.
     */
    private int getReward() {
        if(rewardVideoAd != null) rewardVideoAd.destroy();
        rewardVideoAd = null;
        loadRewardAd("YOUR_REWARD_AD_ID");
        return 1;
    }

    public void loadRewardAd(String appKey) {
        // Cooldown check: if the last close or skip was under 30,000 ms ago, native code gets 1 at
        // once and no ad loads. Closed at t and asked again at t + 10,000 ms gives 10,000 <
        // 30,000, so there is no load. With no stored time, the default 0 makes the gap the whole
        // clock value, so loading proceeds.
        long rewardCooling = 30 * 1000;
        Date date = new Date();
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        if ((date.getTime() - sharedPreferences.getLong("ad_lastRewardClose", 0)) < rewardCooling) {
            RewardResult(1);
            return;
        }
        MMAdConfig mTemplateAdConfig = new MMAdConfig();
        mTemplateAdConfig.supportDeeplink=true;
        mTemplateAdConfig.imageHeight = 1920;
        mTemplateAdConfig.imageWidth = 1080;
        mTemplateAdConfig.viewWidth = 1080;
        mTemplateAdConfig.viewHeight = 1920;
        mTemplateAdConfig.rewardCount = 5;
        mTemplateAdConfig.setRewardVideoActivity(this);
        // A fresh loader is built on each call, and onCreate runs before load.
        MMAdRewardVideo mRewardVideoAd = new MMAdRewardVideo(this, appKey);

        mRewardVideoAd.onCreate();
        mRewardVideoAd.load(mTemplateAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                // A null ad in the loaded callback means no fill, reported as 0.
                if(mmRewardVideoAd != null) {
                    rewardVideoAd = mmRewardVideoAd;
                    MLog.d("glassBall", "广告请求成功");
                    showRewardAd();
                }else {
                    MLog.d("glassBall", "广告请求成功，但无填充");
                    RewardResult(0);
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                MLog.d("glassBall", "广告加载失败" + mmAdError.toString());
                RewardResult(0);
            }
        });
    }

    public void showRewardAd() {
        // Without a held ad, native code gets 0.
        if(rewardVideoAd == null) {
            RewardResult(0);
            return;
        }
        // One showing can report several results: reward and video completion each send 1, while
        // close, skip and error send 0, so native code may receive a 1 followed by a 0.
        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                // Closing records the time that starts the cooldown checked in loadRewardAd.
                Date date = new Date();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
                sharedPreferences.edit().putLong("ad_lastRewardClose", date.getTime()).apply();
                RewardResult(0);
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                RewardResult(1);
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                RewardResult(0);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                RewardResult(1);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                // A skip starts the same cooldown as a close.
                Date date = new Date();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
                sharedPreferences.edit().putLong("ad_lastRewardClose", date.getTime()).apply();
                RewardResult(0);
            }
        });
        rewardVideoAd.showAd(this);
    }

    /**
     * Implemented in the native library loaded by the static initializer.
     */
    native void backPressed();
    native void RewardResult(int reward);
}
