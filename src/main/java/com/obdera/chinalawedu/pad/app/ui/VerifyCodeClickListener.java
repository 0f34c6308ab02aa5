/*
 * Checks the typed code against the one stored by RetrieveCodeHandler. Empty input toasts the
 * missing-code message, a mismatch toasts the wrong-code message, and an exact match calls
 * openResetPassword.
 */
package com.obdera.chinalawedu.pad.app.ui;

import android.view.View;

import com.obdera.chinalawedu.pad.R;
import com.obdera.lib.widget.ToastUtil;

final class VerifyCodeClickListener implements View.OnClickListener {
	final RetrieveCodeActivity activity;

	VerifyCodeClickListener(RetrieveCodeActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.unusedText = this.activity.codeInput.getText().toString();
		if ("".equals(this.activity.unusedText)
				|| this.activity.unusedText == null) {
			ToastUtil.showToast(this.activity.context,
					R.string.null_verification_code);
		} else if (!this.activity.verifyCode
				.equals(this.activity.unusedText)) {
			ToastUtil.showToast(this.activity.context,
					R.string.error_verification_code);
		} else
			RetrieveCodeActivity.openResetPassword(this.activity);
	}
}
