package org.cocos2dx.cpp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: starts the application and AppActivity under Robolectric and prints what ran. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        System.out.println("[start] application " + RuntimeEnvironment.getApplication().getClass().getName()
                + " started for " + RuntimeEnvironment.getApplication().getPackageName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("[start] activity " + activity.getClass().getName() + " started");
    }
}
