/*
 * Shows the level-select screen: a 20-cell scene grid and a 4-cell ball grid, both rebuilt from
 * progress stored in the "user_data" preferences each time the window gains focus. Tapping an
 * unlocked cell moves the check mark and stores the choice. The go button plays a sound, may show
 * a full-screen ad, and then opens GameActivity. On each focus gain, checkWon first reads the
 * "player_won" flag from preferences and advances the unlocked scene and ball, and only then are
 * the grids redrawn, so new unlocks appear at once. Banner and interstitial ads reload on each
 * focus gain once "ad_init" is set, and each is held off for 30 seconds after its last close.
 */
package com.lorravo.glassballmaster.mi;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SceneActivity extends AppCompatActivity {
    GridLayout sceneGridView, ballGridView;
    ImageView titleView;
    ImageButton goButton;
    ViewGroup adBannerView;
    /**
     * Number of star icons drawn on each scene cell, indexed by scene 0 to 19. Its 20 entries must
     * match the 20 cells built in updateSceneGrid, and the star positions there are spaced for up
     * to four stars per cell.
     */
    int[] star_count = {1, 1, 2, 2, 3, 1, 2, 2, 3, 3,
            1, 2, 2, 3, 4, 4, 4, 4, 4, 4};
    /**
     * In-memory flag set by the hidden title-tap gesture. It raises getUnlockedScene to at least
     * 13 and makes checkWon return early. It is never written to preferences, so it lasts only for
     * this activity instance.
     */
    boolean unlocked = false;
    /**
     * Count of consecutive title taps, reset to 0 by mClearTitleClicked when a second passes with
     * no tap.
     */
    int title_clicked = 0;
    private MMFullScreenInterstitialAd fullScreenInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_scene);
        adBannerView = findViewById(R.id.adBannerView);
        sceneGridView = findViewById(R.id.scene_grid);
        ballGridView = findViewById(R.id.ball_grid);
        goButton = findViewById(R.id.goGameButton);
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates its own player, and the completion listener releases it once
                // the sound ends, so no player is shared between taps.
                MediaPlayer mediaPlayer = MediaPlayer.create(SceneActivity.this, R.raw.ball2ball);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                showInterstitialAd();
            }
        });

        titleView = findViewById(R.id.titleImageView);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Six taps, each within a second of the previous one, unlock the scenes:
                // title_clicked reaches 6, which passes the > 5 test, and the scene grid is
                // rebuilt at once so the newly opened scenes lose their locks.
                if (!unlocked) {
                    title_clicked++;
                    if (title_clicked > 5) {
                        unlocked = true;
                        updateSceneGrid();
                    }
                    // Rescheduling the reset on every tap means the count clears only after a full
                    // second without a tap.
                    mHandler.removeCallbacks(mClearTitleClicked);
                    mHandler.postDelayed(mClearTitleClicked, 1000);
                }
            }
        });

    }

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread, so
     * posted runnables touch fields there.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private final Runnable mClearTitleClicked = new Runnable() {
        @Override
        public void run() {
            if (!unlocked) {
                title_clicked = 0;
            }
        }
    };

    /**
     * Rebuilds the four ball cells from scratch. Removing all views first keeps repeated focus
     * gains from stacking duplicate cells.
     */
    private void updateBallGrid() {
        ballGridView.removeAllViews();
        // Depends on the grid already being laid out; for example, a 1080 px wide grid gives 270
        // px cells.
        int block_size = ballGridView.getWidth() / 4;

        // Zero saturation turns locked thumbnails grey.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter bnFilter = new ColorMatrixColorFilter(cm);

        for (int i = 0; i < 4; i++) {


            RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            // The index tag is how the click handler and CheckBall find this cell again. It is
            // boxed as an Integer, and findViewWithTag matches it by equals.
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBall((int) v.getTag());
                }
            });
            ImageView thumbnailView = new ImageView(getApplicationContext());
            thumbnailView.setX(8);
            thumbnailView.setY(8);
            // Assumes the four ball thumbnail drawables have consecutive resource ids starting at
            // ball_thumb0.
            thumbnailView.setImageResource(R.drawable.ball_thumb0 + i);
            // The thumbnail is inset 8 px on each side, so a 270 px cell holds a 254 px square
            // image.
            relativeLayout.addView(thumbnailView, block_size - 16, block_size - 16);

            // Balls above the stored unlocked index get the grey filter and a 64 px lock in the
            // top-right corner.
            if (i > getUnlockedBall()) {
                thumbnailView.setColorFilter(bnFilter);
                ImageView lockView = new ImageView(getApplicationContext());
                lockView.setImageResource(R.drawable.lock);
                relativeLayout.addView(lockView, 64, 64);
                lockView.setY(0);
                lockView.setX(block_size - 64);
            }
            // The check mark must be the last child added, because CheckBall deselects a cell by
            // removing its last child.
            if (getSelectedBall() == i) {
                ImageView checkedView = new ImageView(getApplicationContext());
                checkedView.setImageResource(R.drawable.checked);
                relativeLayout.addView(checkedView, block_size - 16, block_size - 16);
                checkedView.setX(8);
                checkedView.setY(8);
            }
            // Cells are 12 px taller than they are wide, which leaves a gap below each one.
            ballGridView.addView(relativeLayout, block_size, block_size + 12);
        }

    }

    /**
     * Same scheme as updateBallGrid, applied to the 20 scenes and with star icons added. It is
     * also called directly when the title gesture unlocks scenes.
     */
    private void updateSceneGrid() {
        sceneGridView.removeAllViews();
        int block_size = sceneGridView.getWidth() / 4;

        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter bnFilter = new ColorMatrixColorFilter(cm);

        for (int i = 0; i < 20; i++) {

            RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CheckScene((int) v.getTag());
                }
            });
            ImageView thumbnailView = new ImageView(getApplicationContext());
            thumbnailView.setX(8);
            thumbnailView.setY(8);
            // Scene thumbnails come from two runs of consecutive resource ids: scenes 0 to 9 start
            // at scene_thumb00, and scenes 10 to 19 start at scene_thumb10.
            if (i < 10) {
                thumbnailView.setImageResource(R.drawable.scene_thumb00 + i);
            } else {
                thumbnailView.setImageResource(R.drawable.scene_thumb10 + i - 10);
            }
            relativeLayout.addView(thumbnailView, block_size - 16, block_size - 16);

            // getUnlockedScene includes the in-memory unlock, so after the title gesture, scenes 0
            // to 13 show as unlocked.
            if (i > getUnlockedScene()) {
                thumbnailView.setColorFilter(bnFilter);
                ImageView lockView = new ImageView(getApplicationContext());
                lockView.setImageResource(R.drawable.lock);
                relativeLayout.addView(lockView, 64, 64);
                lockView.setY(0);
                lockView.setX(block_size - 64);
            }
            // Stars are laid right to left along the bottom edge, 32 px apart so they overlap.
            // With 256 px cells, star 0 sits at x 192, star 1 at 160, star 2 at 128 and star 3 at
            // 96, all at y 184.
            for (int s = 0; s < star_count[i]; s++) {
                ImageView starView = new ImageView(getApplicationContext());
                starView.setImageResource(R.drawable.star);
                relativeLayout.addView(starView, 64, 64);
                starView.setY(block_size - 72);
                starView.setX(block_size - 192 + (4 - s) * 32);
            }
            // Added after the stars so that it stays the last child, which is the one CheckScene
            // removes.
            if (getSelectedScene() == i) {
                ImageView checkedView = new ImageView(getApplicationContext());
                checkedView.setImageResource(R.drawable.checked);
                relativeLayout.addView(checkedView, block_size - 16, block_size - 16);
                checkedView.setX(8);
                checkedView.setY(8);
            }
            sceneGridView.addView(relativeLayout, block_size, block_size + 12);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Every focus gain, including the return from the game, rechecks wins and rebuilds both
        // grids.
        if (hasFocus) {
            hideSystemUi();
            // Ads reload only after ad_init has been set. Any previous ad object is released and
            // dropped before a new load replaces it, so a load skipped in the cooldown leaves none.
            if (getSharedPreferences("user_data", MODE_PRIVATE).getBoolean("ad_init", false)) {
                if (fullScreenInterstitialAd != null) {
                    fullScreenInterstitialAd.onDestroy();
                    fullScreenInterstitialAd = null;
                }
                loadInterstitialAd();
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                }
                loadBannerAd();
            }
            // checkWon runs before the grids are rebuilt, so any scene or ball it unlocks is drawn
            // unlocked right away.
            checkWon();
            updateSceneGrid();
            updateBallGrid();
        } else {
            // When the window loses focus, for example to a dialog or another activity, the banner
            // is released; the next focus gain loads a fresh one.
            if (mBannerAd != null) {
                mBannerAd.destroy();
            }
        }
    }

    /**
     * Consumes the "player_won" flag. When the flag is 1 and the selected scene is the highest
     * unlocked one, the next scene is unlocked and announced; winning an earlier scene unlocks
     * nothing.
     */
    private void checkWon() {
        // Returning early while the title gesture is active keeps its temporary floor of 13 from
        // being written back through setUnlockedScene.
        if (unlocked) {
            return;
        }
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        int won = sharedPreferences.getInt("player_won", 0);

        // Scene 19 is the last one, so unlocking stops once the stored value reaches 19.
        if (won == 1 && getUnlockedScene() < 19) {
            if (getSelectedScene() == getUnlockedScene()) {
                setUnlockedScene(getUnlockedScene() + 1);
                int drawable_id;
                if (getUnlockedScene() < 10) {
                    drawable_id = R.drawable.scene_thumb00 + getUnlockedScene();
                } else {
                    drawable_id = R.drawable.scene_thumb10 + getUnlockedScene() - 10;
                }
                // The dialog takes window focus, so onWindowFocusChanged runs again when it is
                // dismissed. By then player_won is already 0, so nothing more unlocks.
                notifyDialog(R.string.dialog_unlock_scene_title, R.string.dialog_unlock_scene_message, drawable_id);

                // Reaching scenes 4, 9 and 14 unlocks balls 1, 2 and 3. At scene 19 the ball is
                // already 3, so there is no fourth unlock. Example: unlocked 8 and selected 8; a
                // win stores 9, and 9 % 5 == 4 raises the ball from 1 to 2.
                if (getUnlockedScene() % 5 == 4 && getUnlockedBall() < 3) {
                    setUnlockedBall(getUnlockedBall() + 1);
                    notifyDialog(R.string.dialog_unlock_ball_title, R.string.dialog_unlock_ball_message, R.drawable.ball_thumb0 + getUnlockedBall());
                }
            }
        }
        // The flag is reset even when nothing was unlocked, so each win is counted only once.
        sharedPreferences.edit().putInt("player_won", 0).apply();
    }


    /**
     * Hides the status and navigation bars with the legacy flags on every version. Above API 29 it
     * also hides them through WindowInsetsController, and requireNonNull throws if the decor view
     * returns no controller.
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

    /**
     * Returns the stored highest unlocked scene, raised to 13 while the title gesture is active;
     * the raised value is never stored.
     */
    private int getUnlockedScene() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        int unlockedScene = sharedPreferences.getInt("unlocked_scene", 0);
        if (unlockedScene < 13 && unlocked) {
            unlockedScene = 13;
        }
        return unlockedScene;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after already sees the new value, which CheckScene and checkWon rely on.
     */
    private void setUnlockedScene(int unlockedScene) {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        sharedPreferences.edit().putInt("unlocked_scene", unlockedScene).apply();
    }

    private int getUnlockedBall() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        return sharedPreferences.getInt("unlocked_ball", 0);
    }

    private void setUnlockedBall(int unlockedBall) {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        sharedPreferences.edit().putInt("unlocked_ball", unlockedBall).apply();
    }

    /**
     * Defaults to scene 0 when nothing is stored, matching the default unlocked scene of 0.
     */
    private int getSelectedScene() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        return sharedPreferences.getInt("selected_scene", 0);
    }

    private void setSelectedScene(int selectedScene) {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        sharedPreferences.edit().putInt("selected_scene", selectedScene).apply();
    }

    private int getSelectedBall() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        return sharedPreferences.getInt("selected_ball", 0);
    }

    private void setSelectedBall(int selectedBall) {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", MODE_PRIVATE);
        sharedPreferences.edit().putInt("selected_ball", selectedBall).apply();
    }

    /**
     * Moves the check mark without rebuilding the grid. It removes the last child of the
     * previously selected cell, which the grid code adds last, then stores the new choice and adds
     * a mark to the new cell. Taps on locked scenes do nothing.
     */
    public void CheckScene(int scene) {
        if (scene > getUnlockedScene()) {
            return;
        }

        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.ball2ball);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();

        RelativeLayout relativeLayout = sceneGridView.findViewWithTag(getSelectedScene());
        // Null when the stored selection has no cell in the grid; in that case there is no old
        // mark to remove.
        if (relativeLayout != null) {
            relativeLayout.removeViewAt(relativeLayout.getChildCount() - 1);
        }
        setSelectedScene(scene);
        RelativeLayout newLayout = sceneGridView.findViewWithTag(getSelectedScene());
        ImageView checkedView = new ImageView(getApplicationContext());
        checkedView.setImageResource(R.drawable.checked);
        // The cell width minus 16 matches block_size - 16 from updateSceneGrid, since each cell
        // was added block_size wide.
        newLayout.addView(checkedView, newLayout.getWidth() - 16, newLayout.getWidth() - 16);
        checkedView.setX(8);
        checkedView.setY(8);
    }

    /**
     * Same steps as CheckScene, applied to the ball grid, and relying on updateBallGrid adding the
     * check mark last.
     */
    public void CheckBall(int ball) {
        if (ball > getUnlockedBall()) {
            return;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.ball2ball);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();

        RelativeLayout relativeLayout = ballGridView.findViewWithTag(getSelectedBall());
        if (relativeLayout != null) {
            relativeLayout.removeViewAt(relativeLayout.getChildCount() - 1);
        }
        setSelectedBall(ball);
        RelativeLayout newLayout = ballGridView.findViewWithTag(getSelectedBall());
        ImageView checkedView = new ImageView(getApplicationContext());
        checkedView.setImageResource(R.drawable.checked);
        newLayout.addView(checkedView, newLayout.getWidth() - 16, newLayout.getWidth() - 16);
        checkedView.setX(8);
        checkedView.setY(8);
    }

    /**
     * Shows a one-button dialog built from dialog_notify, using the given title, message and image
     * resources; the button only dismisses the dialog.
     */
    private void notifyDialog(int title_id, int message_id, int drawable_id) {
        final Dialog dialog = new Dialog(SceneActivity.this);
        dialog.setContentView(R.layout.dialog_notify);

        TextView title = dialog.findViewById(R.id.title);
        title.setText(title_id);

        TextView message = dialog.findViewById(R.id.message);
        message.setText(message_id);

        Button button = dialog.findViewById(R.id.button);
        button.setText("知道了");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView imageView = dialog.findViewById(R.id.image);
        imageView.setImageResource(drawable_id);

        // set transparent background
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    /**
     * Latest banner handed over by the load callback. onWindowFocusChanged destroys it before each
     * reload and on focus loss.
     */
    private MMBannerAd mBannerAd;

    /**
     * Within 30000 ms of the last banner dismissal, this returns before clearing the container, so
     * the old content stays and no request is made. Example: dismissed at time t, focus back at
     * t+10 s means skipped; at t+31 s a new banner is requested.
     */
    private void loadBannerAd() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        long closeTimeStamp = sharedPreferences.getLong("ad_lastBannerClose", 0);
        if ((new Date()).getTime() - closeTimeStamp < 30000) {
            return;
        }
        adBannerView.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(adBannerView);
        adConfig.setBannerActivity(SceneActivity.this);

        MMAdBanner adBanner = new MMAdBanner(SceneActivity.this, "YOUR_BANNER_AD_ID");
        adBanner.onCreate();

        adBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> ads) {
                MLog.d("glassBall", "banners loading success");
                // Only the first banner in the list is kept and shown.
                if (ads != null && !ads.isEmpty()) {
                    mBannerAd = ads.get(0);
                    MLog.d("glassBall", "banners ready to be shown:" + ads.size());
                    showBannerAd();
                }
            }

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                MLog.d("glassBall", "banners loading failed:" + error.errorCode + " " + error.errorMessage);
            }
        });
    }

    /**
     * Shows the stored banner in the container set in loadBannerAd. Its dismiss callback records
     * the time that starts the 30-second banner cooldown.
     */
    private void showBannerAd() {
        if (mBannerAd == null) {
            MLog.d("glassBall", "mBannerAd is null");
            return;
        }
        MLog.d("glassBall", "ad begin to show");
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                MLog.d("glassBall", "ad shown");
            }

            @Override
            public void onAdClicked() {
                MLog.d("glassBall", "ad clicked");
            }

            @Override
            public void onAdDismissed() {
                MLog.d("glassBall", "ad dismissed");
                long closeTimeStamp = (new Date()).getTime();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong("ad_lastBannerClose", closeTimeStamp).apply();
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMsg) {
                MLog.d("glassBall", "ad render failed");
            }
        });
    }

    /**
     * Requests a portrait 1080 by 1920 interstitial unless one was closed in the last 30000 ms. A
     * successful load only stores the ad; showInterstitialAd displays it later, when the go button
     * is tapped.
     */
    public void loadInterstitialAd() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        long closeTimeStamp = sharedPreferences.getLong("ad_lastInterstitialClose", 0);
        if ((new Date()).getTime() - closeTimeStamp < 30000) {
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        adConfig.setInsertActivity(SceneActivity.this);
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(SceneActivity.this, "YOUR_INTERSTITIAL_AD_ID");
        fullScreenInterstitial.onCreate();
        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad leaves the field null, so showInterstitialAd goes straight to the
                // game.
                if (ad != null) {
                    fullScreenInterstitialAd = ad;
                } else {
                    MLog.e("glassBall", "加载广告失败，无广告填充");
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                MLog.e("glassBall", "加载广告失败, " + error.toString());
            }
        });


    }

    /**
     * Every path ends in goGame once: inside the cooldown, with no loaded ad, or when the ad is
     * closed, skipped or fails to render. A click or a finished video is followed by the close.
     */
    private void showInterstitialAd() {
        // The same 30-second window as in loadInterstitialAd, counted from the last close or skip.
        SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        long closeTimeStamp = sharedPreferences.getLong("ad_lastInterstitialClose", 0);
        if ((new Date()).getTime() - closeTimeStamp < 30000) {
            goGame();
            return;
        }
        if (fullScreenInterstitialAd == null) {
            goGame();
            return;
        }
        fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                // Both close and skip stamp the time. A render failure does not, so it leaves the
                // cooldown unchanged.
                long closeTimeStamp = (new Date()).getTime();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong("ad_lastInterstitialClose", closeTimeStamp).apply();
                goGame();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                long closeTimeStamp = (new Date()).getTime();
                SharedPreferences sharedPreferences = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong("ad_lastInterstitialClose", closeTimeStamp).apply();
                goGame();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMsg) {
                goGame();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
            }
        });
        fullScreenInterstitialAd.showAd(SceneActivity.this);
    }

    /**
     * Opens GameActivity with a scene transition. This activity is not finished, so returning to
     * it brings the focus gain that runs checkWon.
     */
    private void goGame() {
        startActivity(new Intent(this, GameActivity.class), ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    }
}
