/*
 * Gives every activity that extends it analytics reporting: TDHelper is set up with the
 * application context on create, then told of each resume and pause.
 */
package com.vallaza.flashlight.activity;

import android.app.Activity;
import android.os.Bundle;

import com.vallaza.flashlight.utils.TDHelper;

/**
 * Base of the app's activities: reports each one's start, resume and pause to the analytics
 * service through TDHelper.
 */
public class AscendantAty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TDHelper.init(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TDHelper.onResume(this);
	}

	@Override
	protected void onPause() {
		// Pause is reported before the superclass runs and resume after it, so the reports bracket
		// the time the activity is in front.
		TDHelper.onPause(this);
		super.onPause();
	}
}
