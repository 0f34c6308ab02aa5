package com.obdera.chinalawedu.pad.app.ui;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModelApplication app = (ModelApplication) getApplication();
		app.cachedMajors.add(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModelApplication app = (ModelApplication) getApplication();
		app.cachedMajors.remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
