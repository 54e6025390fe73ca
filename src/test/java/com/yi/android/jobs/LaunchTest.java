/*
 * Covers how the app starts. The manifest's application is YiApplication, and the splash screen
 * routes by whether a token is stored. The three intro pages end by opening login and finishing
 * the intro. The splash tests poll the shadow activity's queue of started intents with waitFor,
 * because routing does not happen on launch itself. The intro test finds pages by their title text
 * through the page helper.
 */
package com.yi.android.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.yi.android.AppTest;
import com.yi.android.R;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.GuideActivity;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void appStartsFromTheManifestAndSplashSendsANewUserToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YiApplication);
        // The singleton getter must return the same instance Robolectric created from the
        // manifest.
        assertEquals(RuntimeEnvironment.getApplication(), YiApplication.getInstance());
        final Activity splash = launch(SplashActivity.class);
        waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginLocalActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredTokenLeadsToTheMainScreen() {
        // With the token stored by signIn, the splash takes the other branch.
        signIn();
        final Activity splash = launch(SplashActivity.class);
        waitFor("the main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void theIntroPagesOpenAndTheirLastPageLeadsANewUserToLogin() {
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertNotNull(page(pager, "医依3.0"));
        // Jumping straight to index 2 without a smooth scroll, then idling, lets the pager lay out
        // the last page as a child.
        pager.setCurrentItem(2, false);
        idle();
        // The last page is found by its title rather than by child index, since a ViewPager's
        // child order need not match page position.
        View last = page(pager, "发现");
        assertNotNull(last);
        View enter = last.findViewById(R.id.tvBottom);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        idle();
        assertEquals(LoginLocalActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The intro finishes itself as it opens login.
        assertTrue(guide.isFinishing());
    }

    /** The intro page showing the given title, or null. */
    private static View page(ViewPager pager, String title) {
        // Only pages the pager currently holds as children are searched; a page outside its
        // offscreen range yields null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView titleTv = (TextView) child.findViewById(R.id.titleTv);
            if (titleTv != null && title.equals(titleTv.getText().toString())) {
                return child;
            }
        }
        return null;
    }
}
