/*
 * Launches MainActivity once against files in target/phone, which stay between runs unlike the
 * tests' temporary folder. It prints the title, whether the patch area is visible, each button's
 * enabled state and the open dialog's title, and asserts nothing.
 */
package com.sydanor.internetspeedmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as a phone would, with Robolectric as its host, and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		File phone = new File("target/phone").getAbsoluteFile();
		// mkdirs creates only the folder; sysctl.conf there is never written by this class.
		phone.mkdirs();
		// Reuses the test setup, which also makes background tasks run inline so the root check
		// has finished before printing.
		MainActivityTest.start(new File(phone, "sysctl.conf"), new File(phone, "sysctl.conf.bak"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println("Title: " + activity.getTitle());
		System.out.println("Patch area shows: " + (activity.findViewById(R.id.patchWrapper).getVisibility() == View.VISIBLE));
		for (int id : new int[] {R.id.btnPatch, R.id.btnRestore, R.id.btnRemove, R.id.btnNoRoot, R.id.speedApp}) {
			// getResourceEntryName prints the id's name, such as btnPatch, instead of its number.
			System.out.println("Button " + activity.getResources().getResourceEntryName(id)
					+ " enabled: " + activity.findViewById(id).isEnabled());
		}
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A dialog that was shown and then dismissed prints as none.
		System.out.println("Dialog: " + (dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle() : "none"));
	}
}
