/*
 * Finds the launcher activity through the package manager instead of naming Main, so the test also
 * fails if the manifest's launcher entry changes. It then clicks learn and quiz in turn and checks
 * each started intent's target class. getNextStartedActivity takes intents in the order they were
 * started, so the second check sees only the quiz intent.
 */
package com.drarilin.belajarmengenalbinatang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest's launcher, as a device would, and opens both of its parts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

  @Test
  public void launcherOpensLearningGridAndQuizMenu() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // asSubclass throws ClassCastException if the launcher class is not an Activity.
    Class<? extends Activity> launcher =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

    main.findViewById(R.id.learn).performClick();
    assertEquals(GridViewActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    main.findViewById(R.id.quiz).performClick();
    assertEquals(CategoryActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}
