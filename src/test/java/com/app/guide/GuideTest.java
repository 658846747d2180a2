/*
 * Checks that GuideActivity's page count follows the "last_version" string it reads from the
 * "app_version" preferences, and that a recreated GuideActivity hands its EventBus registration to
 * the new instance. It also checks that SplashActivity2 shows a drawable in its layout.
 */
package com.app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import valtalio.cast.R;
import valtalio.cast.SplashActivity2;

/** The guide pages, chosen by the stored version, and the second splash screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    /**
     * Robolectric gives each test a fresh application, so preferences start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit writes synchronously, so the stored version is in place before onCreate reads it;
     * null leaves nothing stored, as on a first run.
     */
    private GuideActivity guideAfter(String lastVersion) {
        if (lastVersion != null) {
            app.getSharedPreferences("app_version", Context.MODE_PRIVATE).edit()
                    .putString("last_version", lastVersion).commit();
        }
        return Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    /**
     * Number of pages the guide's ViewPager adapter holds.
     */
    private int pages(GuideActivity guide) {
        return ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    @Test
    public void guidePagesByStoredVersion() {
        GuideActivity firstRun = guideAfter(null);
        assertEquals(5, pages(firstRun));
        ((ViewPager) firstRun.findViewById(R.id.viewpager)).setCurrentItem(4, false);
        firstRun.findViewById(R.id.btn_start_experience).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(firstRun.isFinishing());

        // An older stored version still gets all five pages.
        assertEquals(5, pages(guideAfter("7.3.9")));

        GuideActivity seen = guideAfter("7.4.15");
        // This stored version gets a single page.
        assertEquals(1, pages(seen));
        // Back on that page finishes the guide.
        seen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(seen.isFinishing());
    }

    @Test
    public void aRotatedGuideLeavesTheEventBus() {
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
        GuideActivity before = guide.get();
        // recreate destroys the old instance and builds a new one; the old one must have
        // unregistered, or the bus would keep delivering to it.
        guide.recreate();
        assertFalse(EventBus.getDefault().isRegistered(before));
        assertTrue(EventBus.getDefault().isRegistered(guide.get()));
    }

    @Test
    public void secondSplashShowsTheSplashLayout() {
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();
        // The content frame's first child is the inflated layout root, whose first child must be
        // an ImageView with a drawable set.
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(((ImageView) layout.getChildAt(0)).getDrawable());
    }
}
