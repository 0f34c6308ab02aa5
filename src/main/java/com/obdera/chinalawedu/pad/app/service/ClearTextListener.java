/*
 * Click handler for a RegisterEditText's clear button: it hides the button, then empties the
 * wrapped text field.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.view.View;

/**
 * 当点击清除按钮的时候清除文本框内容
 */
final class ClearTextListener implements View.OnClickListener {
    final RegisterEditText editText;

    ClearTextListener(RegisterEditText editText) {
        this.editText = editText;
    }


    @Override
    public final void onClick(View v) {
        editText.hideClearButton();
        editText.editText.setText("");
    }
}
