/*
 * Drives MainActivity under Robolectric against a temporary sysctl.conf and its backup instead of
 * the system files. Each test launches the activity, clicks its buttons or dialog buttons, and
 * then checks the files, toasts, dialogs, views, logs and stored launch counter. Robolectric
 * shadows record toasts, dialogs, logs and started intents, so the assertions read them after the
 * fact. The setup step rewrites the system file to "original\n" and redirects Utils before every
 * test, so each test starts from the same file state.
 */
package com.sydanor.internetspeedmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A fresh folder under target is made for each test and deleted after it. Its parent is made
	 * absolute, so the paths given to Utils are absolute too.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(new File("target").getAbsoluteFile());

	private File system;
	private File backup;

	@Before
	public void pointAtFolder() throws Exception {
		system = new File(folder.getRoot(), "sysctl.conf");
		backup = new File(folder.getRoot(), "sysctl.conf.bak");
		// Later assertions compare the backup and the restored file with this exact text.
		Files.write(system.toPath(), "original\n".getBytes());
		start(system, backup);
	}

	/** Points Utils at the two files and runs the root check as soon as MainActivity starts it. */
	static void start(File system, File backup) {
		// These Utils fields are static and outlive a test, so they are set again before each one.
		Utils.SystemFileName = system.getPath();
		Utils.SystemFileNameBackup = backup.getPath();
		// The executor runs each task's background work inline on the calling thread, so the work
		// is done before the launch returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private MainActivity launch() {
		// setupActivity drives create, start and resume, so the dialogs and toasts that onCreate
		// triggers are already recorded when it returns.
		return Robolectric.setupActivity(MainActivity.class);
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	private static AlertDialog dialog() {
		// Only the most recent dialog is returned, so tests that open several read the last one.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Presses a button of the open dialog and lets its handler run. */
	private static void press(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstLaunchShowsMessageAndWarningUntilOk() {
		MainActivity activity = launch();
		// Toast and dialog records add up across launches within one test, which the later counts
		// rely on.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.warning_title), shadowOf(dialog()).getTitle());
		TextView warning = (TextView) shadowOf(dialog()).getView();
		// getUrls is non-empty only when the warning text carries link spans.
		assertTrue(warning.getUrls().length > 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.patchWrapper).getVisibility());
		assertFalse(activity.findViewById(R.id.btnRemove).isEnabled());
		assertEquals(1, Preferencias.getContador(activity));

		launch();
		// The second launch shows the warning again, bringing the total to two, because OK has not
		// been pressed yet.
		assertEquals("warning until OK", 2, ShadowAlertDialog.getShownDialogs().size());
		press(DialogInterface.BUTTON_POSITIVE);
		launch();
		assertEquals("no warning after OK", 2, ShadowAlertDialog.getShownDialogs().size());
		// The toast count is still 1 after three launches, so the message appears only on the
		// first launch.
		assertEquals("one-time message", 1, ShadowToast.shownToastCount());
	}

	@Test
	public void removeAdsRunsOnEveryFifthStoredCount() {
		// Launching with a stored 4 logs nothing and stores 5. Launching with 5 calls RemoveAds
		// once, and the counter ends at 6.
		Preferencias.setContador(RuntimeEnvironment.getApplication(), 4);
		launch();
		assertTrue(ShadowLog.getLogsForTag("RemoveAds").isEmpty());
		MainActivity activity = launch();
		assertEquals(1, ShadowLog.getLogsForTag("RemoveAds").size());
		assertEquals(6, Preferencias.getContador(activity));
	}

	@Test
	public void withoutRootTheTitleChangesAndThePatchAreaHides() {
		MainActivity activity = launch();
		// Calls the task's result step directly with false to act as a device without root, with
		// no su involved.
		activity.new Root().onPostExecute(false);
		assertEquals(View.GONE, activity.findViewById(R.id.patchWrapper).getVisibility());
		assertFalse(activity.getTitle().equals(activity.getString(R.string.app_name)));
	}

	@Test
	public void backupEnablesDeleteButtonAtLaunch() throws Exception {
		// The backup is written before the launch, since the button state is read when the
		// activity starts.
		Files.write(backup.toPath(), "original\n".getBytes());
		assertTrue(launch().findViewById(R.id.btnRemove).isEnabled());
	}

	@Test
	public void applyPatchKeepsOriginalOnceAndAppends() throws Exception {
		MainActivity activity = launch();
		String patch = activity.getString(R.string.patch_file) + "\n";
		activity.findViewById(R.id.btnPatch).performClick();
		assertEquals("original\n", read(backup));
		// After the first click the system file holds only the patch text. The second click
		// appends a copy while the backup keeps the original.
		assertEquals(patch, read(system));
		assertTrue(activity.findViewById(R.id.btnRemove).isEnabled());
		assertEquals(activity.getString(R.string.text_patch_applied), ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.btnPatch).performClick();
		assertEquals("original\n", read(backup));
		assertEquals(patch + patch, read(system));
	}

	@Test
	public void restorePutsBackupBackOrOnlyDeletes() throws Exception {
		MainActivity activity = launch();
		// Patching first creates the backup that the restore dialog needs.
		activity.findViewById(R.id.btnPatch).performClick();

		activity.findViewById(R.id.btnRestore).performClick();
		assertEquals(activity.getString(R.string.dialog_message_restore), shadowOf(dialog()).getMessage());
		// The negative button must leave the backup in place.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(backup.exists());

		activity.findViewById(R.id.btnRestore).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("original\n", read(system));
		assertFalse(backup.exists());
		assertFalse(activity.findViewById(R.id.btnRemove).isEnabled());
		assertEquals(activity.getString(R.string.text_patch_removed), ShadowToast.getTextOfLatestToast());

		// With no backup left, the dialog offers to delete the file instead, and the positive
		// button removes the system file.
		activity.findViewById(R.id.btnRestore).performClick();
		assertEquals(activity.getString(R.string.dialog_message_delete), shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(system.exists());
		assertFalse(backup.exists());

		activity.findViewById(R.id.btnRestore).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		// Both files are gone now, so the delete fails and the toast reports the error.
		assertTrue("rm failed", ShadowToast.getTextOfLatestToast().startsWith("Error"));
	}

	@Test
	public void removeBackupDeletesItOrSaysThereIsNone() throws Exception {
		MainActivity activity = launch();
		// performClick calls the listener even though the button is disabled, because the enabled
		// check happens only for touches.
		activity.findViewById(R.id.btnRemove).performClick();
		assertEquals(activity.getString(R.string.text_no_backup_file), ShadowToast.getTextOfLatestToast());

		// The backup appears only after launch, and one click is enough to delete it while leaving
		// the system file alone.
		Files.write(backup.toPath(), "original\n".getBytes());
		activity.findViewById(R.id.btnRemove).performClick();
		assertFalse(backup.exists());
		assertTrue(system.exists());
		assertFalse(activity.findViewById(R.id.btnRemove).isEnabled());
		assertEquals(activity.getString(R.string.text_backup_removed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nonRootOptionKillsTheBrowserAndShowsInformation() throws Exception {
		File browser = new File(folder.getRoot(), "browser");
		// A copy of /bin/sleep named browser gives a running process with that name, so the test
		// needs a host that has /bin/sleep.
		Files.copy(Paths.get("/bin/sleep"), browser.toPath());
		MainActivity activity = launch();
		Process process = new ProcessBuilder(browser.getPath(), "60").start();
		activity.findViewById(R.id.btnNoRoot).performClick();
		// waitFor returns true only if the process ended within five seconds, well before its
		// 60-second sleep.
		assertTrue("browser killed", process.waitFor(5, TimeUnit.SECONDS));
		assertEquals(activity.getString(R.string.dialog_non_root_title), shadowOf(dialog()).getTitle());
	}

	@Test
	public void speedAppOpensItsLink() {
		MainActivity activity = launch();
		activity.findViewById(R.id.speedApp).performClick();
		// getNextStartedActivity returns the recorded intent; no activity is actually started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http", intent.getData().getScheme());
	}

	@Test
	public void settingsStoreTheCheckBox() {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The menu's intent is used to build SettingsActivity, whose setup commits the fragment
		// that is looked up next.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		CheckBoxPreference box = (CheckBoxPreference) fragment.findPreference("track_enable");
		assertTrue(box.isChecked());
		box.setChecked(false);
		// The default read is true, so getting false proves that unchecking the box was written to
		// the default preferences.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("track_enable", true));
	}
}
