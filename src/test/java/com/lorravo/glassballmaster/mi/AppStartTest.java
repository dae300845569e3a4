/*
 * Resolves the launcher activity from the manifest, runs it through setup, lets two seconds of
 * main-looper time pass and asserts that the next activity it started is the terms screen. The
 * printed lines show in the test output which screens were involved.
 */
package com.lorravo.glassballmaster.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Starts the app as Android does, from the manifest's launcher activity, and reports the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherReachesNextScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started: " + splash.getClass().getSimpleName());

        // Two seconds covers the splash delay: SplashHomeTest shows nothing has started at 1.9 s
        // and the terms screen follows at 2 s while privacy_agree is unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity returns null when nothing has started, which would end the test
        // with a NullPointerException instead of an assertion message.
        String reached = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        System.out.println("Reached: " + reached.substring(reached.lastIndexOf('.') + 1));
        assertEquals(TermsActivity.class.getName(), reached);
    }
}
