/*
 * Shows the privacy terms full screen and records the answer as the privacy_agree flag in the
 * user_data preferences, which the splash screen reads to pick this screen or home. Both buttons
 * play the same click sound before acting. Immersive mode is reapplied on every focus gain,
 * because a swipe, the notification shade or a dialog can bring the bars back.
 */
package com.lorravo.glassballmaster.mi;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Privacy terms. Agree stores privacy_agree and goes on to home, or only closes when the terms
 * were already agreed (opened from home). Decline clears the agreement and closes the app.
 */
public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_terms);

        findViewById(R.id.agreeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer.create(TermsActivity.this, R.raw.ball2ball).start();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
                // Checked before writing, so only the first agreement starts home; any later press
                // just closes this screen.
                if (sharedPreferences.getBoolean("privacy_agree", false)) {
                    finishAfterTransition();
                    return;
                }
                // apply updates the in-memory value at once and writes to disk in the background,
                // so a screen reading the flag right after already sees true.
                sharedPreferences.edit().putBoolean("privacy_agree", true).apply();
                Intent intent = new Intent(TermsActivity.this, HomeActivity.class);
                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(TermsActivity.this).toBundle());
            }
        });

        findViewById(R.id.declineButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayer.create(TermsActivity.this, R.raw.ball2ball).start();
                getSharedPreferences("user_data", MODE_PRIVATE).edit().putBoolean("privacy_agree", false).apply();
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, so declining leaves the app instead of returning to an earlier screen.
                finishAffinity();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) hideSystemUi();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags; the
        // LAYOUT_ flags lay content out as if the bars were already gone, so it does not shift
        // when they hide.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();
        // From API 30 the insets controller also hides status, navigation and caption bars;
        // requireNonNull throws NullPointerException if the decor view returns no controller.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Objects.requireNonNull(decorView.getWindowInsetsController()).hide(WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars() | WindowInsets.Type.captionBar());
        }
    }
}
