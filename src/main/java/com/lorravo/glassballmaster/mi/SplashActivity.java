/*
 * Shows the splash screen, resets per-session preference values, and after two seconds opens
 * HomeActivity, or TermsActivity if no privacy agreement is stored. The navigation runnable is
 * posted from onCreate and again on each focus gain, with any earlier post removed each time so
 * that only one is pending, and onStop cancels it. A first back press shows a warning and opens a
 * 3-second window; a second press inside that window cancels navigation and calls the game center
 * SDK's exit dialog, which either finishes every activity or schedules navigation again.
 */
package com.lorravo.glassballmaster.mi;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Fade;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lorravo.glassballmaster.mi.databinding.ActivitySplashBinding;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {
    /**
     * True for 3 seconds after a first back press, then cleared by mClearBackPressed.
     */
    boolean backPressed = false;

    private final Runnable mClearBackPressed = new Runnable() {
        @Override
        public void run() {
            backPressed = false;
        }
    };
    private final Handler mNaviHandler = new Handler(Looper.myLooper());
    private final Runnable mGoNextActivity = new Runnable() {
        @Override
        public void run() {
            Intent intent;
            // The target is chosen when the runnable runs, not when it is posted, so it reads
            // whatever agreement value is stored at that moment.
            SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
            if (sharedPreferences.getBoolean("privacy_agree", false)) {
                intent = new Intent(SplashActivity.this, HomeActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, TermsActivity.class);
            }
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(SplashActivity.this).toBundle());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setEnterTransition(new Fade());
        getWindow().setExitTransition(new Fade());

        // Zeroed timestamps put the 30-second ad cooldown checks far out of range, so the first
        // ads of a session are not held back. Setting ad_init to false keeps SceneActivity from
        // loading ads until it is set again.
        getSharedPreferences("user_data", MODE_PRIVATE).edit().putBoolean("login", false).apply();
        getSharedPreferences("user_data", MODE_PRIVATE).edit().putBoolean("ad_init", false).apply();
        getSharedPreferences("user_data", MODE_PRIVATE).edit().putLong("ad_lastBannerClose", 0).apply();
        getSharedPreferences("user_data", MODE_PRIVATE).edit().putLong("ad_lastInterstitialClose", 0).apply();
        getSharedPreferences("user_data", MODE_PRIVATE).edit().putLong("ad_lastRewardClose", 0).apply();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (backPressed) {
                    // Cancelled so the next screen cannot open while the exit dialog is showing.
                    mNaviHandler.removeCallbacks(mGoNextActivity);

                    MiCommplatform.getInstance().miAppExit(SplashActivity.this, new OnExitListner() {
                        @Override
                        public void onExit(int code) {
                            // 10001: user confirmed exit
                            if (code == 10001) {

                                finishAffinity();
                                finish();

                            } else {
                                // Any code other than 10001 keeps the app open and restarts the
                                // two-second navigation delay cancelled above.
                                mNaviHandler.postDelayed(mGoNextActivity, 2000);
                            }
                        }
                    });
                } else {
                    Toast.makeText(SplashActivity.this, getText(R.string.back_pressed_warn), Toast.LENGTH_SHORT).show();
                    backPressed = true;
                    mNaviHandler.removeCallbacks(mClearBackPressed);
                    // Resetting the flag after 3 seconds means a later single press shows the
                    // warning again instead of exiting.
                    mNaviHandler.postDelayed(mClearBackPressed, 3000);
                }
            }
        });
        mNaviHandler.removeCallbacks(mGoNextActivity);
        mNaviHandler.postDelayed(mGoNextActivity, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stopped splash opens nothing; the next focus gain schedules the navigation again.
        mNaviHandler.removeCallbacks(mGoNextActivity);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
            mNaviHandler.removeCallbacks(mGoNextActivity);
            mNaviHandler.postDelayed(mGoNextActivity, 2000);
        }
    }

    /**
     * Same immersive hiding as in SceneActivity: legacy flags on every version, plus
     * WindowInsetsController above API 29.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();

        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Objects.requireNonNull(decorView.getWindowInsetsController()).hide(WindowInsets.Type.statusBars()
                    | WindowInsets.Type.navigationBars()
                    | WindowInsets.Type.captionBar());
        }
    }
}
