/*
 * Robolectric tests of SceneActivity's grids of 20 scene tiles and 4 ball tiles, driven by the
 * unlocked_ and selected_ counters and player_won in the user_data preferences. open stores the
 * four counters, builds the screen and gives it focus, after which a stored win has been consumed.
 * count reads a tile's child images by the drawable they were created from, so locks, stars and
 * the check mark are seen as drawn. The tests cover choosing tiles, ignored taps on locked ones,
 * the title-tap unlock, win unlocks with their dialogs, and the interstitial shown before the
 * game.
 */
package com.lorravo.glassballmaster.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    @Before
    public void setUp() {
        Host.knowMedia();
    }

    private static ActivityController<SceneActivity> open(int unlockedScene, int selectedScene, int unlockedBall, int selectedBall) {
        Host.prefs().edit().putInt("unlocked_scene", unlockedScene).putInt("selected_scene", selectedScene)
                .putInt("unlocked_ball", unlockedBall).putInt("selected_ball", selectedBall).commit();
        return Robolectric.buildActivity(SceneActivity.class).setup().windowFocusChanged(true);
    }

    /** How many of the tile's images show the drawable. */
    private static int count(SceneActivity scene, boolean ball, int tile, int drawable) {
        // Tile i is child i of its grid, and every child of a tile is cast to ImageView.
        android.view.ViewGroup layout = (android.view.ViewGroup) (ball ? scene.ballGridView : scene.sceneGridView).getChildAt(tile);
        int n = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (shadowOf(((ImageView) layout.getChildAt(i)).getDrawable()).getCreatedFromResId() == drawable) n++;
        }
        return n;
    }

    /**
     * Scans all 20 scene tiles and returns the last one showing exactly one check image, or -1 if
     * none does.
     */
    private static int checkedScene(SceneActivity scene) {
        int found = -1;
        for (int i = 0; i < 20; i++) if (count(scene, false, i, R.drawable.checked) == 1) found = i;
        return found;
    }

    @Test
    public void chooseSceneAndBallThenGo() {
        // With scenes up to 5 and balls up to 2 unlocked, taps on scene 3 and ball 2 store the new
        // choice at once and move the check mark.
        SceneActivity scene = open(5, 0, 2, 0).get();
        scene.sceneGridView.getChildAt(3).performClick();
        scene.ballGridView.getChildAt(2).performClick();
        assertEquals(3, Host.prefs().getInt("selected_scene", -1));
        assertEquals(2, Host.prefs().getInt("selected_ball", -1));
        assertEquals(3, checkedScene(scene));
        assertEquals(1, count(scene, true, 2, R.drawable.checked));
        assertEquals(0, count(scene, true, 0, R.drawable.checked));
        scene.goButton.performClick();
        // follow asserts that Go started GameActivity.
        Host.follow(scene, GameActivity.class);
    }

    @Test
    public void gridsShowLocksStarsAndCheckAndIgnoreLockedTaps() {
        // Unlocked indices are inclusive: scenes above 5 and balls above 1 carry one lock image,
        // and a locked scene's thumbnail (child 0) also has a colour filter; each tile's star
        // images match star_count.
        SceneActivity scene = open(5, 2, 1, 1).get();
        assertEquals(20, scene.sceneGridView.getChildCount());
        assertEquals(4, scene.ballGridView.getChildCount());
        for (int i = 0; i < 20; i++) {
            assertEquals(i > 5 ? 1 : 0, count(scene, false, i, R.drawable.lock));
            assertEquals(scene.star_count[i], count(scene, false, i, R.drawable.star));
            ImageView thumb = (ImageView) ((android.view.ViewGroup) scene.sceneGridView.getChildAt(i)).getChildAt(0);
            assertEquals(i > 5, thumb.getColorFilter() != null);
        }
        for (int i = 0; i < 4; i++) assertEquals(i > 1 ? 1 : 0, count(scene, true, i, R.drawable.lock));
        assertEquals(2, checkedScene(scene));

        // Taps on locked scene 6 and ball 2 change neither the stored choice nor the check mark.
        scene.sceneGridView.getChildAt(6).performClick();
        scene.ballGridView.getChildAt(2).performClick();
        assertEquals(2, Host.prefs().getInt("selected_scene", -1));
        assertEquals(1, Host.prefs().getInt("selected_ball", -1));
        assertEquals(2, checkedScene(scene));
        assertEquals(1, count(scene, true, 1, R.drawable.checked));
    }

    @Test
    public void sixQuickTitleTapsUnlockUpTo13ForThisScreen() {
        // Five taps 900 ms apart and then a 1.1 s gap: the sixth tap starts a new count, so scene
        // 3 stays locked. Then six taps each within 1 s of the last open scenes up to 13 on
        // screen, while unlocked_scene stays 2, and tile 13 can be selected.
        SceneActivity scene = open(2, 0, 0, 0).get();
        for (int i = 0; i < 5; i++) {
            scene.titleView.performClick();
            Host.idle(900);
        }
        Host.idle(200);
        scene.titleView.performClick();
        assertEquals("a pause over 1 s starts again", 1, count(scene, false, 3, R.drawable.lock));
        for (int i = 0; i < 5; i++) {
            Host.idle(900);
            scene.titleView.performClick();
        }
        assertEquals(0, count(scene, false, 13, R.drawable.lock));
        assertEquals(1, count(scene, false, 14, R.drawable.lock));
        scene.sceneGridView.getChildAt(13).performClick();
        assertEquals(13, Host.prefs().getInt("selected_scene", -1));
        assertEquals("nothing is stored", 2, Host.prefs().getInt("unlocked_scene", -1));
    }

    /**
     * Stores a pending win, opens the screen, checks that player_won was reset to 0 and returns
     * every dialog shown since the reset; selected_ball is always 0 here.
     */
    private static List<Dialog> winAndReturn(int unlockedScene, int selectedScene, int unlockedBall) {
        ShadowDialog.reset();
        Host.prefs().edit().putInt("player_won", 1).commit();
        open(unlockedScene, selectedScene, unlockedBall, 0);
        assertEquals(0, Host.prefs().getInt("player_won", -1));
        return ShadowDialog.getShownDialogs();
    }

    @Test
    public void winUnlocksNextSceneAndBallAt4_9_14() {
        // A win on scene 2 while 2 is the highest unlocked opens scene 3 and shows one dialog with
        // the scene-unlock title and scene 3's thumbnail; its button dismisses it.
        List<Dialog> dialogs = winAndReturn(2, 2, 0);
        assertEquals(3, Host.prefs().getInt("unlocked_scene", -1));
        assertEquals(0, Host.prefs().getInt("unlocked_ball", -1));
        assertEquals(1, dialogs.size());
        Dialog dialog = dialogs.get(0);
        assertEquals(dialog.getContext().getString(R.string.dialog_unlock_scene_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.scene_thumb03, shadowOf(((ImageView) dialog.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.button).performClick();
        assertTrue(!dialog.isShowing());

        int ball = 0;
        // Wins on scenes 3, 8 and 13, each the highest unlocked, also unlock the next ball and
        // show a second dialog with its thumbnail; the expected id is ball_thumb0 plus the ball
        // number, so those drawable ids are taken to be consecutive.
        for (int won : new int[]{3, 8, 13}) {
            dialogs = winAndReturn(won, won, ball);
            assertEquals(won + 1, Host.prefs().getInt("unlocked_scene", -1));
            assertEquals(++ball, Host.prefs().getInt("unlocked_ball", -1));
            assertEquals(2, dialogs.size());
            assertEquals(R.drawable.ball_thumb0 + ball, shadowOf(((ImageView) dialogs.get(1).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        }

        // Edge cases: winning scene 18 opens 19 with no ball dialog once ball 3 is unlocked,
        // winning 19 opens nothing further, and a win on scene 4 while 6 is unlocked changes
        // nothing.
        assertEquals("reaching 19 with ball 3, the last, unlocks no ball", 1, winAndReturn(18, 18, 3).size());
        assertEquals(3, Host.prefs().getInt("unlocked_ball", -1));
        assertEquals("past 19 nothing unlocks", 0, winAndReturn(19, 19, 3).size());
        assertEquals(19, Host.prefs().getInt("unlocked_scene", -1));
        assertEquals("an earlier scene unlocks nothing", 0, winAndReturn(6, 4, 1).size());
        assertEquals(6, Host.prefs().getInt("unlocked_scene", -1));
    }

    @Test
    public void interstitialShowsBeforeGameOutsideItsCooldown() {
        // ad_init is stored before opening so the screen shows a banner and, outside the cooldown,
        // an interstitial before the game.
        Host.prefs().edit().putBoolean("ad_init", true).commit();
        ActivityController<SceneActivity> controller = open(0, 0, 0, 0);
        SceneActivity scene = controller.get();
        assertEquals(1, scene.adBannerView.getChildCount());
        scene.goButton.performClick();
        // Go first shows the ad dialog; the game starts only after it is answered, and exactly
        // once.
        assertNull("the ad comes first", shadowOf(scene).getNextStartedActivity());
        Host.answer(DialogInterface.BUTTON_POSITIVE);
        Host.follow(scene, GameActivity.class);
        assertNull("the game opens once", shadowOf(scene).getNextStartedActivity());
        assertTrue(Host.prefs().getLong("ad_lastInterstitialClose", 0) > 0);

        // After a refocus, Go within 30 s of ad_lastInterstitialClose starts the game directly,
        // and with the stamp moved 31 s back it still does, as no ad has been loaded since.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        scene.goButton.performClick();
        assertNotNull("within 30 s the game opens at once", shadowOf(scene).getNextStartedActivity());
        Host.prefs().edit().putLong("ad_lastInterstitialClose", System.currentTimeMillis() - 31000).commit();
        scene.goButton.performClick();
        assertNotNull("and so it does after, with no ad loaded", shadowOf(scene).getNextStartedActivity());
    }
}
