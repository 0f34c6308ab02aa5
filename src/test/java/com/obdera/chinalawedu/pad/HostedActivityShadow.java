package com.obdera.chinalawedu.pad;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * getParent() as the tablet answers it: the activity that embeds this one (the main screen for its
 * tabs, set when its LocalActivityManager starts them), where Robolectric's ShadowActivity keeps a
 * parent of its own. Registered for every test in robolectric.properties.
 */
@Implements(Activity.class)
public class HostedActivityShadow extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(activity, "mParent");
	}
}
