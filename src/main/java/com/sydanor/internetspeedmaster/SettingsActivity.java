/*
 * Hosts the settings screen by putting a new SettigsFragment in place of the activity's content
 * view each time it is created.
 */
package com.sydanor.internetspeedmaster;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows SettigsFragment.
 */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettigsFragment())
				.commit();
	}
}
