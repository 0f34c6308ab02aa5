/*
 * Checks the register screen's username field. Its clear button is hidden while the field is empty
 * and shows once text is typed into the focused field. Clicking it empties the text and hides the
 * button again. The test reads the widget's editText and clearButton fields directly.
 */
package com.obdera.chinalawedu.pad.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import com.obdera.chinalawedu.pad.PadTestRunner;
import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.RegisterActivity;

/** app-rest J7: the register screen's text field with its clear button. */
@RunWith(PadTestRunner.class)
public class RegisterEditTextTest {

	@Test
	public void clearButtonFollowsTextAndEmptiesField() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		RegisterEditText name = (RegisterEditText) register.findViewById(R.id.reg_username);
		// Only "not VISIBLE" is required, so either GONE or INVISIBLE passes.
		assertTrue(name.clearButton.getVisibility() != View.VISIBLE);
		name.editText.requestFocus();
		name.editText.setText("lawstudent");
		assertEquals(View.VISIBLE, name.clearButton.getVisibility());
		assertEquals("lawstudent", name.getInputText());
		name.clearButton.performClick();
		assertEquals("", name.getInputText());
		assertTrue(name.clearButton.getVisibility() != View.VISIBLE);
	}
}
