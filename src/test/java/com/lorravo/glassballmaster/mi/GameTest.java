/*
 * Robolectric tests of GameActivity from the side its native engine sees: engineCalls invokes its
 * methods by name through reflection, and rewardResults reads what it logged under the
 * glassballmaster tag. They cover reading the scene and ball chosen on SceneActivity, a win that
 * SceneActivity later turns into an unlock, the rewarded-ad flow and its 30-second cooldown kept
 * in ad_lastRewardClose, opening a link, and the double back press. Host.knowMedia runs before
 * each test so the click sound can be created.
 */
package com.lorravo.glassballmaster.mi;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Before
    public void setUp() {
        Host.knowMedia();
    }

    /** Calls a method of GameActivity by name, as the native engine does through JNI. */
    private static Object engineCalls(GameActivity game, String name, Object... args) throws Exception {
        // The first declared method whose name matches is invoked, whatever its parameters; args
        // must fit its signature or invoke throws IllegalArgumentException.
        for (Method method : GameActivity.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(game, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** What the engine stand-in received through RewardResult. */
    private static List<String> rewardResults() {
        return ShadowLog.getLogsForTag("glassballmaster").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void openReadChoiceAndReportWin() throws Exception {
        GameActivity fresh = Robolectric.buildActivity(GameActivity.class).setup().get();
        // With nothing stored, the game reports scene 0 and ball 0.
        assertEquals(0, engineCalls(fresh, "getSelectedScene"));
        assertEquals(0, engineCalls(fresh, "getSelectedBall"));

        // Stores scene 2 and ball 1 as both unlocked and selected; commit writes synchronously, so
        // the scene screen built next reads these values.
        Host.prefs().edit().putInt("unlocked_scene", 2).putInt("selected_scene", 2).putInt("unlocked_ball", 1).putInt("selected_ball", 1).commit();
        // Focus is given because the scene screen does its work on focus gain, as the unlock at
        // the end of this test relies on.
        ActivityController<SceneActivity> scene = Robolectric.buildActivity(SceneActivity.class).setup().windowFocusChanged(true);
        scene.get().goButton.performClick();
        GameActivity game = Host.follow(scene.get(), GameActivity.class).get();
        // The game must run full screen: the fullscreen flag has to be set on its decor view.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertEquals(2, engineCalls(game, "getSelectedScene"));
        assertEquals(1, engineCalls(game, "getSelectedBall"));

        // playerWon sets player_won to 1; the unlock from scene 2 to 3 appears only after the
        // scene screen loses and regains focus.
        engineCalls(game, "playerWon");
        assertEquals(1, Host.prefs().getInt("player_won", 0));
        scene.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(3, Host.prefs().getInt("unlocked_scene", -1));
    }

    @Test
    public void rewardVideoResultsAndCooldown() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        engineCalls(game, "getReward");
        controller.windowFocusChanged(false);
        assertTrue("the ad keeps the focus it took", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        Host.answer(BUTTON_POSITIVE);
        // Accepting the ad must log RewardResult 1 twice and then 0, in that order, and stamp
        // ad_lastRewardClose with a non-zero close time.
        assertEquals(List.of("RewardResult 1", "RewardResult 1", "RewardResult 0"), rewardResults());
        assertTrue(Host.prefs().getLong("ad_lastRewardClose", 0) > 0);

        ShadowLog.clear();
        ShadowAlertDialog.reset();
        // Within the cooldown no dialog appears and a single RewardResult 1 is reported at once.
        engineCalls(game, "getReward");
        assertNull("no ad within 30 s", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("RewardResult 1"), rewardResults());

        ShadowLog.clear();
        // Zeroing the stamp ends the cooldown; declining the ad then reports only 0 and still
        // stamps the close time.
        Host.prefs().edit().putLong("ad_lastRewardClose", 0).commit();
        engineCalls(game, "getReward");
        Host.answer(BUTTON_NEGATIVE);
        assertEquals(List.of("RewardResult 0"), rewardResults());
        assertTrue(Host.prefs().getLong("ad_lastRewardClose", 0) > 0);

        // openUrl must start an ACTION_VIEW intent carrying the given URL unchanged.
        engineCalls(game, "openUrl", "https://example.org/");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/", view.getDataString());
    }

    @Test
    public void secondBackWithin3sReachesTheEngine() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The first press only shows the warning toast; after 3.1 s the next press counts as a
        // first press again, so only the third, within 3 s of the second, reaches the engine and
        // finishes the activity.
        game.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(game.getText(R.string.back_pressed_warn), ShadowToast.getTextOfLatestToast());
        Host.idle(3100);
        game.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(game.isFinishing());
        game.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("the engine's backPressed ends the round", game.isFinishing());
    }
}
