/*
 * Robolectric tests of SplashActivity and HomeActivity. The splash must reset login, ad_init and
 * the three ad close stamps, then after 2 s open TermsActivity, or HomeActivity once privacy_agree
 * is stored. Home's Start button is disabled after creation and enabled once sign-in is accepted,
 * cancelled or already stored; accepting also stores login and ad_init and shows a banner. On both
 * screens a second back press within 3 s opens an exit prompt.
 */
package com.lorravo.glassballmaster.mi;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {
    @Before
    public void setUp() {
        Host.knowMedia();
    }

    @Test
    public void splashResetsSessionAndRoutesByAgreement() {
        // Non-zero values stored before launch, which the splash must reset to false and 0.
        Host.prefs().edit().putBoolean("login", true).putBoolean("ad_init", true)
                .putLong("ad_lastBannerClose", 5).putLong("ad_lastInterstitialClose", 5).putLong("ad_lastRewardClose", 5).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(Host.prefs().getBoolean("login", true));
        assertFalse(Host.prefs().getBoolean("ad_init", true));
        for (String key : new String[]{"ad_lastBannerClose", "ad_lastInterstitialClose", "ad_lastRewardClose"}) {
            assertEquals(0, Host.prefs().getLong(key, -1));
        }
        // At 1.9 s nothing has started; at 2.0 s the terms screen has, because privacy_agree is
        // unset.
        Host.idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(100);
        Host.follow(splash, TermsActivity.class);

        Host.prefs().edit().putBoolean("privacy_agree", true).commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(2000);
        Host.follow(splash, HomeActivity.class);
    }

    @Test
    public void splashBackTwiceWithin3sPromptsExit() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The first press warns; a second press 1 s later shows the exit prompt, and while it is
        // up the scheduled navigation does not happen even 3 s later.
        splash.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(splash.getText(R.string.back_pressed_warn), ShadowToast.getTextOfLatestToast());
        Host.idle(1000);
        splash.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Host.idle(3000);
        assertNull("the prompt stops the navigation", shadowOf(splash).getNextStartedActivity());

        // Declining the prompt lets navigation go on, reaching the terms screen within 2 s.
        Host.answer(BUTTON_NEGATIVE);
        Host.idle(2000);
        Host.follow(splash, TermsActivity.class);

        // A press 3.1 s after the previous one only warns again; the press right after it opens
        // the prompt, and accepting finishes the splash.
        splash.getOnBackPressedDispatcher().onBackPressed();
        Host.idle(3100);
        ShadowAlertDialog.reset();
        splash.getOnBackPressedDispatcher().onBackPressed();
        assertNull("a press after 3 s only warns", ShadowAlertDialog.getLatestAlertDialog());
        splash.getOnBackPressedDispatcher().onBackPressed();
        Host.answer(BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    /**
     * onEnterAnimationComplete is called by hand since the test drives no window animation; the
     * idle runs what it posts, so the sign-in dialog is showing for the caller to answer.
     */
    private HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse(home.startButton.isEnabled());
        home.onEnterAnimationComplete();
        Host.idle(0);
        return home;
    }

    @Test
    public void homeSignInLoadsBannerAndEnablesStart() {
        HomeActivity home = openHome();
        // Accepting sign-in stores login and ad_init, adds one banner and enables Start; Start,
        // privacy and intro then each open their screen.
        Host.answer(BUTTON_POSITIVE);
        assertTrue(Host.prefs().getBoolean("login", false));
        assertTrue(Host.prefs().getBoolean("ad_init", false));
        assertEquals(1, home.adBannerView.getChildCount());
        assertTrue(home.startButton.isEnabled());

        home.startButton.performClick();
        Host.follow(home, SceneActivity.class);
        home.privacyButton.performClick();
        Host.follow(home, TermsActivity.class);
        home.introButton.performClick();
        Host.follow(home, IntroActivity.class);
    }

    @Test
    public void homeCancelledSignInEnablesStartWithoutAds() {
        HomeActivity home = openHome();
        // Cancelling leaves both flags false and the banner empty but still enables Start.
        Host.answer(BUTTON_NEGATIVE);
        assertTrue(home.startButton.isEnabled());
        assertFalse(Host.prefs().getBoolean("login", false));
        assertFalse(Host.prefs().getBoolean("ad_init", false));
        assertEquals(0, home.adBannerView.getChildCount());
    }

    @Test
    public void homeBannerIsReplacedOnFocusButNotWithin30sOfDismissal() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.onEnterAnimationComplete();
        Host.idle(0);
        Host.answer(BUTTON_POSITIVE);
        ViewGroup banner = (ViewGroup) home.adBannerView.getChildAt(0);

        // Each refocus replaces the banner with a new view; after its child 1 is clicked, refocus
        // adds none until ad_lastBannerClose is more than 30 s old.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        Host.idle(0);
        assertEquals(1, home.adBannerView.getChildCount());
        assertFalse("a new banner", banner == home.adBannerView.getChildAt(0));

        ((Button) ((ViewGroup) home.adBannerView.getChildAt(0)).getChildAt(1)).performClick();
        assertEquals(0, home.adBannerView.getChildCount());
        controller.windowFocusChanged(false).windowFocusChanged(true);
        Host.idle(0);
        assertEquals(0, home.adBannerView.getChildCount());

        Host.prefs().edit().putLong("ad_lastBannerClose", System.currentTimeMillis() - 31000).commit();
        controller.windowFocusChanged(false).windowFocusChanged(true);
        Host.idle(0);
        assertEquals(1, home.adBannerView.getChildCount());
    }

    @Test
    public void homeOpenedAgainAfterSignInStillGetsAdsAndStart() {
        // Signed in, but the ad SDK failed to initialize: Home opened again initializes it.
        Host.prefs().edit().putBoolean("login", true).commit();
        // adSdkInitialized is static and outlives the activity, so it is cleared by hand to act as
        // a new process; with login stored, opening Home must enable Start and show a banner
        // without any answer to a dialog.
        HomeActivity.adSdkInitialized = false;
        HomeActivity home = openHome();
        assertTrue(home.startButton.isEnabled());
        assertEquals(1, home.adBannerView.getChildCount());

        ShadowLog.clear();
        HomeActivity.adSdkInitialized = false;
        openHome();
        assertTrue("a new process initializes the SDK again", ShadowLog.getLogsForTag("glassBall").stream()
                .anyMatch(item -> item.msg.equals("mediation config init success")));

        // A dismissal stamped now blocks the banner on focus gain, while Start is still enabled.
        Host.prefs().edit().putLong("ad_lastBannerClose", System.currentTimeMillis()).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        Host.idle(0);
        assertTrue("no banner within 30 s of a dismissal, but Start", home.startButton.isEnabled());
        assertEquals(0, home.adBannerView.getChildCount());
    }

    @Test
    public void homeBackTwiceWithin3sPromptsExit() {
        // Home handles back without sign-in: the first press warns and the second opens the
        // prompt; declining keeps Home open, and a further press within 3 s prompts again, where
        // accepting finishes it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(home.getText(R.string.back_pressed_warn), ShadowToast.getTextOfLatestToast());
        home.getOnBackPressedDispatcher().onBackPressed();
        Host.answer(BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        Host.answer(BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
