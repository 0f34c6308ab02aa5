/*
 * Holds the five buttons of one ButtonRowAdapter row, so a reused row view can be bound again
 * without looking its buttons up.
 */
package com.obdera.chinalawedu.pad.shopping.adapter;

import android.widget.Button;

final class ButtonRowHolder {

    public Button firstButton;

    public Button secondButton;

    public Button thirdButton;

    public Button fourthButton;

    public Button fifthButton;

    final ButtonRowAdapter adapter;

    ButtonRowHolder(final ButtonRowAdapter buttonRowAdapter) {
        adapter = buttonRowAdapter;
    }

}
