/*
 * Tests the privacy-terms screen under Robolectric by walking from activity to activity with
 * Host.follow. The splash leads to the terms screen. Agree stores "privacy_agree" and goes home,
 * while Decline finishes the terms screen without agreeing.
 */
package com.lorravo.glassballmaster.mi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsTest {
    @Before
    public void setUp() {
        Host.knowMedia();
    }

    private TermsActivity openTermsFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(2000);
        return Host.follow(splash, TermsActivity.class).get();
    }

    @Test
    public void agreeGoesHomeAndLaterLaunchesSkipTerms() {
        TermsActivity terms = openTermsFromSplash();
        terms.findViewById(R.id.agreeButton).performClick();
        assertTrue(Host.prefs().getBoolean("privacy_agree", false));
        HomeActivity home = Host.follow(terms, HomeActivity.class).get();

        // With agreement stored, a fresh launch must lead from splash straight to home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idle(2000);
        Host.follow(splash, HomeActivity.class);

        // Opened again from home, Agree only closes the terms.
        home.privacyButton.performClick();
        terms = Host.follow(home, TermsActivity.class).get();
        terms.findViewById(R.id.agreeButton).performClick();
        assertTrue(terms.isFinishing());
        assertTrue(Host.prefs().getBoolean("privacy_agree", false));
    }

    @Test
    public void declineClosesTheAppWithoutAgreeing() {
        TermsActivity terms = openTermsFromSplash();
        terms.findViewById(R.id.declineButton).performClick();
        assertTrue(terms.isFinishing());
        // The default is true, so this passes only if Decline wrote an explicit false; a missing
        // key would return true and fail.
        assertFalse(Host.prefs().getBoolean("privacy_agree", true));
    }
}
