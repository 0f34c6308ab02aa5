/*
 * Shows a prompt built as HTML from the "content" extra, with greeting and closing strings around
 * it and the user name in the heading. Two actions are offered. The close button, or a tap
 * anywhere on the root layout, finishes the screen. The select button opens HasSelectedActivity
 * for a result with the "selectCourse" extra.
 */
package com.obdera.chinalawedu.pad.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.pad.R;
import com.obdera.chinalawedu.pad.app.ui.BaseActivity;
import com.obdera.chinalawedu.pad.app.ui.ModelApplication;

public class PromptActivty extends BaseActivity {
	private TextView contentText;
	private Button closeButton;
	private Button selectCourseButton;
	private RelativeLayout rootLayout;
	private String content;
	String selectedCourse;

	private View.OnClickListener closeListener = new PromptCloseListener(this);

	private View.OnClickListener selectCourseListener = new PromptSelectCourseListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 462 is the request code PromptSelectCourseListener uses. A 759 result from that screen
		// is passed on as this activity's result, and the prompt finishes whatever the result.
		switch (requestCode) {
		case 462:
			if (resultCode == 759) {
				setResult(759);
			}
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prompt);
		content = getIntent().getStringExtra("content");
		selectedCourse = getIntent().getStringExtra("selectCourse");
		selectCourseButton = (Button) this.findViewById(R.id.selectCourseButton);
		contentText = (TextView) this.findViewById(R.id.contentText);
		// Without content, the text view keeps its layout text. The content is inserted as HTML
		// markup without escaping.
		if (content != null) {
			StringBuffer sb = new StringBuffer();
			sb.append("<h2>"+getString(R.string.shopping_prompt_one)+ModelApplication.getUserName()+getString(R.string.shopping_prompt_two)+"</h2>");
			sb.append(content+"<br />");
			sb.append("</div>");
			sb.append(getString(R.string.shopping_prompt_three)+"<br/>");
			sb.append(getString(R.string.shopping_prompt_four)+"</p>");
			contentText.setText(Html.fromHtml(sb.toString()));
		}
		closeButton = (Button) this.findViewById(R.id.closeButton);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rootLayout);
		selectCourseButton.setOnClickListener(selectCourseListener);
		closeButton.setOnClickListener(closeListener);
		// The root layout shares the close listener, so a tap outside the buttons also finishes
		// the prompt.
		rootLayout.setOnClickListener(closeListener);
	}
}
