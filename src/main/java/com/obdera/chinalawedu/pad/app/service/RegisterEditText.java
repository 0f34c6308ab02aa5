/*
 * A compound input field that inflates an EditText and a clear button. It attaches a text watcher
 * to the text, a click listener to the button and a focus listener to the text, each built with
 * this view. The show and hide methods toggle the button's visibility.
 */
package com.obdera.chinalawedu.pad.app.service;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.pad.R;

public class RegisterEditText extends LinearLayout {
	ImageView clearButton;
	EditText editText;
	TextWatcher textWatcher = new RegisterTextWatcher(this);

	/**
	 * Inflates no layout, so the child views stay null; the other methods rely on the children
	 * that the two-argument constructor looks up.
	 */
	public RegisterEditText(Context context) {
		super(context);
	}

	public RegisterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.pad_app_register_edittext, this, true);
		clearButton = ((ImageView) findViewById(R.id.app_userregister_clear));
		// 通过id获取EditText
		editText = ((EditText) findViewById(R.id.app_userregister_txt));
		// 添加TextWatcher监听
		editText.addTextChangedListener(this.textWatcher);
		// 添加监听
		clearButton.setOnClickListener(new ClearTextListener(this));
		// 设置焦点改变的监听
		editText.setOnFocusChangeListener(new RegisterFocusListener(this));
	}

	/**
	 * 隐藏清除按钮
	 */
	public final void hideClearButton() {
		// Check the button's own visibility, so it is hidden even while an ancestor is hidden.
		if (clearButton.getVisibility() == VISIBLE) {
			clearButton.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 获取EditText中的文本信息
	 */
	public final Object getInputText() {
		return editText.getText().toString();
	}

	/**
	 * 设置输入框中的提示信息
	 */
	public final void setHintRes(int resid) {
		editText.setHint(resid);
	}

	/**
	 * 显示清除按钮
	 */
	public final void showClearButton() {
		// isShown is also false while an ancestor is hidden, so in that case the button is set
		// VISIBLE as well.
		if (!clearButton.isShown()) {
			clearButton.setVisibility(VISIBLE);
		}
	}
}
