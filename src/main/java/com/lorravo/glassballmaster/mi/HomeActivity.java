/*
 * Runs the home screen's launch sequence using three values in the "user_data" preferences: login,
 * ad_init and ad_lastBannerClose. After the enter animation, login through the game-center SDK
 * comes first if none is stored, then ad SDK initialization, then a banner request posted on the
 * activity's handler, each success path triggering the next step. enableButton() ends the
 * sequence, and on its first call it also starts one more banner load when ad_init is stored.
 * Focus changes destroy the current banner and request a new one when focus returns, while a
 * dismissed banner starts a 30-second cooldown.
 */
package com.lorravo.glassballmaster.mi;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Home screen: login, ad SDK init, banner and navigation buttons. Start stays disabled until login
 * fails, ad init fails, or a banner load reports back or is skipped in its cooldown.
 */
public class HomeActivity extends AppCompatActivity {
    ImageButton startButton, privacyButton, introButton;
    ViewGroup adBannerView;

    /**
     * Banner from the latest non-empty load result; destroyed on focus loss and before each
     * reload.
     */
    private MMBannerAd mBannerAd;
    /**
     * True for 3,000 ms after a first back press; a second press in that window asks the
     * game-center SDK to exit.
     */
    boolean backPressed = false;
    /**
     * Whether the ad SDK has been initialized in this process; the stored ad_init flag outlives it.
     */
    static boolean adSdkInitialized = false;

    /**
     * Uses the constructing thread's looper, and construction fails with an exception if that
     * thread has none.
     */
    private final Handler mNaviHandler = new Handler(Objects.requireNonNull(Looper.myLooper()));
    private final Runnable mClearBackPressed = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };
    private final Runnable mRequestAD = new Runnable() {
        @Override
        public void run() {
            loadBannerAd();
        }
    };
    /**
     * Posted rather than run inline; the login result is routed to onLoginProcessListener.
     */
    private final Runnable mLoginDelay = new Runnable() {
        @Override
        public void run() {
            MiCommplatform.getInstance().miLogin(HomeActivity.this, (code, miAccountInfo) -> onLoginProcessListener(code, miAccountInfo));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_home);
        startButton = findViewById(R.id.startGameButton);
        // Start stays off until enableButton() turns it on; nothing in this class turns it off
        // again.
        startButton.setEnabled(false);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds its own player, freed by the completion listener, then opens
                // the next screen with a scene transition.
                MediaPlayer mediaPlayer = MediaPlayer.create(HomeActivity.this, R.raw.ball2ball);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                Intent intent = new Intent(HomeActivity.this, SceneActivity.class);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this).toBundle());
            }
        });
        adBannerView = findViewById(R.id.adBannerView);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if(backPressed) MiCommplatform.getInstance().miAppExit(HomeActivity.this, new OnExitListner(){
                    @Override
                    public void onExit(int code) {
                        // Only exit code 10001 closes this task's activities; any other code
                        // leaves the app running.
                        if (code == 10001) {
                            finishAffinity();  //退出sdk和游戏界面
                            finish();
                        }
                    }
                });
                else {
                    Toast.makeText(HomeActivity.this, getText(R.string.back_pressed_warn), Toast.LENGTH_SHORT).show();
                    backPressed = true;
                    mNaviHandler.removeCallbacks(mClearBackPressed);
                    mNaviHandler.postDelayed(mClearBackPressed, 3000);
                }
            }
        });
        privacyButton = findViewById(R.id.privacyButton);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer = MediaPlayer.create(HomeActivity.this, R.raw.ball2ball);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                Intent intent = new Intent(HomeActivity.this, TermsActivity.class);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this).toBundle());
            }
        });

        introButton = findViewById(R.id.introButton);
        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer mediaPlayer = MediaPlayer.create(HomeActivity.this, R.raw.ball2ball);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                Intent intent = new Intent(HomeActivity.this, IntroActivity.class);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(HomeActivity.this).toBundle());
            }
        });
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // Login is tried after the enter animation. Once it succeeds it is never tried again,
        // because "login" is never cleared here; the ad SDK is then initialized if this process
        // has not done it.
        if(!sharedPreferences.getBoolean("login", false)) mNaviHandler.post(mLoginDelay);
        else if(!adSdkInitialized) initADSdk();
    }

    void onLoginProcessListener(int code, MiAccountInfo miAccountInfo){
        // Code 0 is success: store the login and initialize the ad SDK once per launch and
        // process. Any other code enables Start with no ads.
        if (code == 0) {
            SharedPreferences.Editor sharedPrefEditor = getSharedPreferences("user_data", MODE_PRIVATE).edit();
            sharedPrefEditor.putBoolean("login", true).apply();
            // Initializes when either this process has not done so or no ad_init is stored; for
            // example, a stored ad_init of true with adSdkInitialized false, as in a new process,
            // still initializes.
            if(!adSdkInitialized || !getSharedPreferences("user_data", MODE_PRIVATE).getBoolean("ad_init", false)) initADSdk();
        } else enableButton();
    }

    private void initADSdk() {
        // On success the stored flag and the process flag are set and a banner load is posted,
        // leaving Start to the banner result; on failure Start is enabled with no ads.
        MiMoNewSdk.init(getApplicationContext(), "YOUR_MI_APP_ID", getString(R.string.app_name), new MIMOAdSdkConfig.Builder().setDebug(false).build(), new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences("user_data", MODE_PRIVATE).edit();
                sharedPreferencesEditor.putBoolean("ad_init", true).apply();
                adSdkInitialized = true;
                mNaviHandler.post(mRequestAD);
                MLog.d("glassBall", "mediation config init success");
            }

            @Override
            public void onFailed(int i) {
                MLog.d("glassBall", "mediation config init failed");
                enableButton();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
            // Refocus replaces the banner only when ad_init is stored, destroying the old one and
            // posting a new load; losing focus just destroys it.
            if(getSharedPreferences("user_data", MODE_PRIVATE).getBoolean("ad_init", false)) {
                if(mBannerAd != null) mBannerAd.destroy();
                mNaviHandler.post(mRequestAD);
            }
        } else {
            if (mBannerAd != null) mBannerAd.destroy();
        }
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
        // Above API level Q the insets controller hides the bars too; requireNonNull throws if the
        // decor view returns no controller.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Objects.requireNonNull(decorView.getWindowInsetsController()).hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars() | WindowInsets.Type.captionBar());
        }
    }

    private void loadBannerAd() {
        long bannerCooling = 30 * 1000;
        Date date = new Date();
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        // Banner cooldown: within 30,000 ms of a dismissal nothing is requested, and Start is
        // enabled as a load result would. For example, dismissed at t and refocused at t + 5,000 ms
        // gives no load.
        if ((date.getTime() - sharedPreferences.getLong("ad_lastBannerClose", 0)) < bannerCooling) {
            enableButton();
            return;
        }
        // Clears any previously shown banner from the container before a new one is requested.
        adBannerView.removeAllViews();
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.supportDeeplink=true;
        mAdConfig.imageWidth = 640;
        mAdConfig.imageHeight = 320;
        mAdConfig.viewWidth = 600;
        mAdConfig.viewHeight = 90;
        mAdConfig.setBannerContainer(adBannerView);
        mAdConfig.setBannerActivity(this);
        // A fresh loader is built per request, and onCreate runs before load.
        MMAdBanner mAdBanner = new MMAdBanner(this, "YOUR_BANNER_AD_ID");
        mAdBanner.onCreate();
        mAdBanner.load(mAdConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> banners) {
                MLog.d("glassBall", "banners loading success");
                // Only the first returned banner is kept and shown; an empty or null list still
                // enables Start.
                if (banners != null && !banners.isEmpty()) {
                    mBannerAd = banners.get(0);
                    Log.d("glassBall", "banners ready to be shown");
                    showBannerAd();
                }
                enableButton();
            }

            @Override
            public void onBannerAdLoadError(MMAdError adError) {
                MLog.d("glassBall", "banners loading failed:" + adError.errorCode + " " + adError.errorMessage);
                // A load error enables Start just as a successful load does.
                enableButton();
            }
        });
    }

    private void showBannerAd() {
        if(mBannerAd == null) return;
        // Only dismissal changes state; the other callbacks just log.
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.d("glassBall", "ad shown");
            }

            @Override
            public void onAdClicked() {
                Log.d("glassBall", "ad clicked");
            }

            @Override
            public void onAdDismissed() {
                Log.d("glassBall", "ad dismissed");
                Date date = new Date();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
                // Stores the dismissal time read by the cooldown check in loadBannerAd.
                sharedPreferences.edit().putLong("ad_lastBannerClose", date.getTime()).apply();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                Log.d("glassBall", "ad render failed");
            }
        });
    }

    /**
     * Acts only while Start is still disabled, which ends the mutual calls with loadBannerAd.
     * During a cooldown, loadBannerAd calls enableButton, which enables Start and calls
     * loadBannerAd again, whose second enableButton call finds Start enabled and returns. So the
     * reload below runs at most once per activity instance.
     */
    private void enableButton() {
        if(!startButton.isEnabled()) {
            startButton.setEnabled(true);
            if (getSharedPreferences("user_data", MODE_PRIVATE).getBoolean("ad_init", false)) {
                if(mBannerAd != null) mBannerAd.destroy();
                loadBannerAd();
            }
        }
    }
}
