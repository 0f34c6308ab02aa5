/*
 * Calls PurchasePrompt.checkPurchase on a bare host activity in three login states. When logged
 * out, it toasts and starts LoginActivity with canBack set. When logged in as newbie, it shows an
 * alert: the negative button opens the elective center and the positive button only closes it.
 * Login state comes from LoginSteps.login, which drives the real login screen.
 */
package com.obdera.chinalawedu.pad.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.LoginActivity;
import com.obdera.chinalawedu.pad.app.ui.LoginSteps;
import com.obdera.chinalawedu.pad.shopping.ui.ElectiveCenterActivity;

/** J11: the purchase prompt the exam and download screens show for an unpaid course. */
@RunWith(PadTestRunner.class)
public class PurchasePromptTest {

	@Test
	public void loggedOutUserIsSentToLogin() {
		// A plain Activity is enough as host, because the prompt is only checked for its toast,
		// its dialog and the activities it starts.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new PurchasePrompt(host).checkPurchase();
		assertEquals(host.getString(R.string.pl_alert_msg), ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(host).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The default of false makes a missing canBack extra fail the check.
		assertTrue(login.getBooleanExtra("canBack", false));
	}

	@Test
	public void loggedInUserIsOfferedTheShop() {
		LoginSteps.login("newbie", "newbie123");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new PurchasePrompt(host).checkPurchase();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您需要购买课程后才能使用", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs anything the click posted before the host's started
		// activities are read.
		ShadowLooper.idleMainLooper();
		assertEquals(ElectiveCenterActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notNowJustCloses() {
		LoginSteps.login("newbie", "newbie123");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new PurchasePrompt(host).checkPurchase();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		// The positive button starts nothing, so the host's queue of started activities stays
		// empty.
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}
}
