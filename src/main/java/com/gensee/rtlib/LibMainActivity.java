/*
 * Activity that, on creation, only shows the activity_main_lib layout, just as LibActivity does.
 */
package com.gensee.rtlib;

import android.app.Activity;
import android.os.Bundle;

public class LibMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_lib);
	}

}
