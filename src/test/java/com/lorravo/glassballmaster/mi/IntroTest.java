/*
 * Robolectric tests of IntroActivity's four tab pages, its back handling and its ad banner.
 * selectTab picks a tab and runs a second of main-looper time before the checks; page fragments
 * are found by the tags ViewPager2's FragmentStateAdapter gives them, f followed by the item id,
 * which by default is the position. The banner test switches ad_init and window focus and counts
 * the banner container's children.
 */
package com.lorravo.glassballmaster.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    @Before
    public void setUp() {
        Host.knowMedia();
    }

    private static void selectTab(IntroActivity intro, int position) {
        TabLayout tabs = intro.findViewById(R.id.tab_layout);
        tabs.getTabAt(position).select();
        // Page scrolling and fragment creation are posted to the main looper, so the idle lets
        // them run before the page is checked.
        Host.idle(1000);
    }

    @Test
    public void fourTitledPagesWithTheirImages() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        TabLayout tabs = intro.findViewById(R.id.tab_layout);
        ViewPager2 pager = intro.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        int[] titles = {R.string.tab_text_intro0, R.string.tab_text_intro1, R.string.tab_text_intro2, R.string.tab_text_intro3};
        int[] images = {R.drawable.intro0, R.drawable.intro1, R.drawable.intro2, R.drawable.intro3};
        for (int n = 0; n < 4; n++) {
            assertEquals(intro.getString(titles[n]), tabs.getTabAt(n).getText().toString());
            selectTab(intro, n);
            assertEquals(n, pager.getCurrentItem());
            // requireView throws IllegalStateException if the fragment for page n has no view yet.
            ImageView image = intro.getSupportFragmentManager().findFragmentByTag("f" + n).requireView().findViewById(R.id.introImageView);
            assertEquals(images[n], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // recreate destroys and rebuilds the activity with its saved state; the fragment restored
        // under tag f3 must still show intro3.
        controller.recreate();
        // Idling lets the rebuilt pager attach its restored fragments before the lookup.
        Host.idle(0);
        ImageView image = controller.get().getSupportFragmentManager().findFragmentByTag("f3").requireView().findViewById(R.id.introImageView);
        assertEquals("a recreated page keeps its image", R.drawable.intro3, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backKeyPagesLeftThenCloses() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager2 pager = intro.findViewById(R.id.pager);
        selectTab(intro, 2);
        // From page 2 each back press moves one page left; only a press on page 0 finishes the
        // activity.
        intro.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        intro.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(intro.isFinishing());
        intro.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(intro.isFinishing());

        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        selectTab(intro, 3);
        // The on-screen Back button finishes at once from page 3 instead of paging left.
        intro.findViewById(R.id.backButton).performClick();
        assertTrue("the Back button closes from any page", intro.isFinishing());
    }

    @Test
    public void bannerFollowsFocusAdInitAndCooldown() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        ViewGroup banner = controller.get().adBannerView;
        controller.windowFocusChanged(true);
        assertEquals("no banner before ad init", 0, banner.getChildCount());

        // With ad_init stored, focus gain adds exactly one banner view and focus loss removes it,
        // so the banner exists only while the window has focus.
        Host.prefs().edit().putBoolean("ad_init", true).commit();
        controller.windowFocusChanged(true);
        assertEquals(1, banner.getChildCount());
        controller.windowFocusChanged(false);
        assertEquals(0, banner.getChildCount());

        controller.windowFocusChanged(true);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals("none within 30 s of a dismissal", 0, banner.getChildCount());
    }
}
