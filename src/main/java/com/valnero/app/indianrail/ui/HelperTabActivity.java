/*
 * Help screen opened by the start screen's help image: a scrolling text on the three modes, the
 * favourite star and the letter index.
 */
package com.valnero.app.indianrail.ui;

import android.app.Activity;
import android.os.Bundle;

import com.valnero.app.indianrail.R;

public class HelperTabActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
