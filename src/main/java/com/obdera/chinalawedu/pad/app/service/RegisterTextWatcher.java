/*
 * Keeps a RegisterEditText's clear button in step with its content, acting only once an edit is
 * complete.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * textwatcher。在文本框内容变化时决定是否显示要清除按钮
 * 如果文本框无内容，隐藏清除按钮，有内容显示清除按钮。
 */
final class RegisterTextWatcher implements TextWatcher {
    final RegisterEditText editText;

    RegisterTextWatcher(RegisterEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The decision rests on the final length, so any edit that empties the field hides the
        // button, including setText("").
        if (s.length() == 0)
            editText.hideClearButton();
        else
            editText.showClearButton();
    }
}
