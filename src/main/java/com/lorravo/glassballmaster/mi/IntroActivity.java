/*
 * Shows a four-page swipeable introduction with matching tabs and a back button, and places a
 * banner ad in a container on the same screen. onCreate wires the pager, tabs, back button and
 * back gesture. Each time the window gains focus, the system bars are hidden and, if the "ad_init"
 * flag in the "user_data" preferences is set, any current banner is destroyed and a new one is
 * loaded. loadBannerAd skips loading within 30 seconds of the last dismissal, whose time the
 * dismiss callback in showBannerAd writes to the same preferences.
 */
package com.lorravo.glassballmaster.mi;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageButton;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class IntroActivity extends AppCompatActivity {
    private ViewPager2 viewPager;

    /**
     * Set only by the load callback from the first ad in the list. The focus handler destroys it,
     * and showBannerAd shows it.
     */
    private MMBannerAd mBannerAd;
    ViewGroup adBannerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_intro);

        adBannerView = findViewById(R.id.adBannerView);
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates a new player for each tap; the completion listener releases it once the
                // sound ends, while the activity finishes at once.
                MediaPlayer mediaPlayer = MediaPlayer.create(IntroActivity.this, R.raw.ball2ball);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
                finishAfterTransition();
            }
        });

        viewPager = findViewById(R.id.pager);

        // 设置 ViewPager2 的适配器
        ScreenSlidePagerAdapter pagerAdapter = new ScreenSlidePagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);

        // 将 TabLayout 与 ViewPager2 关联
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Tab titles come from tab_text_intro0 plus the page index, so the four title strings must
        // keep consecutive IDs, as tab_text_intro0 to tab_text_intro3 do in R.
        new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> tab.setText(R.string.tab_text_intro0 + position)
        ).attach();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The back gesture steps one page left; only on the first page does it close the
                // activity, for example page 2 goes to 1, then 0, then the activity finishes.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                } else {
                    finishAfterTransition();
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, for example after a dialog closes, so the banner is rebuilt
        // each time rather than once in onCreate.
        if (hasFocus) {
            hideSystemUi();
            // 检查广告是否已初始化
            SharedPreferences sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
            boolean adInit = sp.getBoolean("ad_init", false);
            if (adInit) {
                // Destroys the previous banner before loading a new one, so at most one ad from
                // this activity stays live across repeated focus changes.
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                }
                loadBannerAd();
            }
        } else {
            // 失去焦点时销毁广告
            if (mBannerAd != null) {
                // When focus is lost, the banner is destroyed but mBannerAd still refers to it, so
                // the next focus gain calls destroy on it again before reloading.
                mBannerAd.destroy();
            }
        }

    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // 隐藏状态栏
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | // 启用沉浸模式
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | // 防止布局大小改变
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | // 隐藏导航栏占用空间
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); // 隐藏状态栏占用空间
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Hide system bars through the insets controller on API levels above 29
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Objects.requireNonNull(decorView.getWindowInsetsController())
                    .hide(WindowInsets.Type.statusBars() |
                            WindowInsets.Type.navigationBars() |
                            WindowInsets.Type.captionBar());
        }

    }

    private void loadBannerAd() {
        SharedPreferences sp = this.getSharedPreferences("user_data", Context.MODE_PRIVATE);

        // 判断上次关闭广告时间，30秒内不再显示
        long lastClosed = sp.getLong("ad_lastBannerClose", 0);
        Date now = new Date();
        // lastClosed defaults to 0, so a banner that was never dismissed always passes this check.
        // If it was dismissed 20000 ms ago, 20000 < 30000 and the method returns before the
        // container is cleared.
        if (now.getTime() - lastClosed < 30000) {
            return;
        }

        // 清除原有广告条
        // Removes the previous banner views so the container shows only the banner loaded next.
        adBannerView.removeAllViews();

        // The image size is 640 by 320, and the banner view is 600 by 90. Both are passed to the
        // ad library together with the container and activity it renders into.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640; // 定义你想要的图片宽度
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(adBannerView);
        adConfig.setBannerActivity(this);

        MMAdBanner adBanner = new MMAdBanner(this, "YOUR_BANNER_AD_TAG_ID");
        adBanner.onCreate();
        adBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                MLog.d("glassBall","banners loading failed:"+mmAdError.errorCode+" "+mmAdError.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                MLog.d("glassBall","banners loading success");
                // Only the first ad of a non-empty list is kept and shown; a null or empty list
                // leaves mBannerAd as it was and shows nothing.
                if (list != null && !list.isEmpty()) {
                    mBannerAd = list.get(0);
                    MLog.d("glassBall","banners ready to be shown:"+list.size());
                    showBannerAd();
                }
            }
        });

    }

    private void showBannerAd() {
        // Guards calls made before any load succeeded; in that case nothing is shown and only a
        // log line is written.
        if (mBannerAd == null) {
            MLog.d("glassBall","mBannerAd is null");
            return;
        }
        MLog.d("glassBall","ad begin to show");
        mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                MLog.d("glassBall","ad shown");
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                MLog.d("glassBall","ad render failed");
            }

            @Override
            public void onAdDismissed() {
                MLog.d("glassBall","ad dismissed");
                Date now = new Date();
                SharedPreferences sp = getSharedPreferences("user_data", Context.MODE_PRIVATE);
                // Writes the dismissal time in milliseconds, which loadBannerAd reads to suppress
                // reloading for the next 30 seconds.
                sp.edit().putLong("ad_lastBannerClose", now.getTime()).apply();
            }

            @Override
            public void onAdClicked() {
                MLog.d("glassBall","ad clicked");
            }
        });
    }

    private class ScreenSlidePagerAdapter extends FragmentStateAdapter {
        public ScreenSlidePagerAdapter(@NonNull AppCompatActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page gets its index through setPosition, which also stores it in the fragment
            // arguments, so a fragment rebuilt by the pager keeps its image.
            IntroPageFragment fragment = new IntroPageFragment();
            fragment.setPosition(position);
            return fragment;
        }

        /**
         * The count must match the number of tab title strings and intro drawables reached by
         * adding the position to their first ID.
         */
        @Override
        public int getItemCount() {
            // 设置总页数
            return 4;
        }
    }
}
