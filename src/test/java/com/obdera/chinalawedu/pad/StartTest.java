/*
 * Builds the launcher screen under Robolectric, waits until it starts another screen, and checks
 * that the started intent names a component.
 */
package com.obdera.chinalawedu.pad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.obdera.chinalawedu.pad.app.ui.SplashActivity;

/** The start: the Application, then the launcher screen, which routes a new user on. */
@RunWith(PadTestRunner.class)
public class StartTest {
	@Test
	public void splashRoutesNewUserOn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A one-element array lets the lambda store the intent, because a lambda can only capture
		// effectively final locals.
		Intent[] next = new Intent[1];
		// Polls until a started intent appears. getNextStartedActivity takes it off the queue, so
		// the found intent is kept for the checks below.
		assertTrue(PadTestRunner.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null));
		assertNotNull(next[0].getComponent());
		System.out.println("start: splash opened " + next[0].getComponent().getShortClassName());
	}
}
