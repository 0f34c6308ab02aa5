/*
 * Builds a PathActivity with an "import" path extra and checks that the application's cachedMajors
 * list holds it while it is set up. It then checks the screen is gone from the list after pause,
 * stop and destroy. Since the check only runs after destroy, removal at any of those three steps
 * passes.
 */
package com.obdera.chinalawedu.pad.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.obdera.chinalawedu.pad.PadTestRunner;

/** J13: every screen is listed with the application while it lives (AppExit finishes that list). */
@RunWith(PadTestRunner.class)
public class BaseActivityTest {

	@Test
	public void screensAreListedWhileAlive() {
		ActivityController<PathActivity> screen = Robolectric.buildActivity(PathActivity.class,
				new android.content.Intent().putExtra("path", "import")).setup();
		ModelApplication app = (ModelApplication) screen.get().getApplication();
		assertTrue(app.cachedMajors.contains(screen.get()));
		screen.pause().stop().destroy();
		assertFalse(app.cachedMajors.contains(screen.get()));
	}
}
