/*
 * On each focus change, shows a RegisterEditText's clear button only when the field gains focus
 * and already holds text, and hides it in every other case. Hiding uses INVISIBLE, so the button
 * keeps its place in the layout.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.view.View;

final class RegisterFocusListener implements View.OnFocusChangeListener {
    final RegisterEditText editText;

    RegisterFocusListener(RegisterEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String s = editText.editText.getText().toString();
            if (s == null || s.length() <= 0) {
            	// isShown is also false when any parent view is hidden, and the checks skip
            	// setVisibility calls that would change nothing.
            	if (editText.clearButton.isShown()) 
            	{
            		editText.clearButton.setVisibility(View.INVISIBLE);
            	}
            } else 
            {
            	if(!editText.clearButton.isShown())
            	{
            		editText.clearButton.setVisibility(View.VISIBLE);
            	}
            }
        } else {
        	if (editText.clearButton.isShown()) 
        	{
        		editText.clearButton.setVisibility(View.INVISIBLE);
        	}
        }
    }
}
