package com.yi.android.jobs;

import android.app.Activity;

import com.yi.android.AppTest;
import com.yi.android.android.app.YiApplication;
import com.yi.android.android.app.ac.LoginLocalActivity;
import com.yi.android.android.app.ac.MainActivity;
import com.yi.android.android.app.ac.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void appStartsFromTheManifestAndSplashSendsANewUserToLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YiApplication);
        assertEquals(RuntimeEnvironment.getApplication(), YiApplication.getInstance());
        final Activity splash = launch(SplashActivity.class);
        waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginLocalActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredTokenLeadsToTheMainScreen() {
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
}
