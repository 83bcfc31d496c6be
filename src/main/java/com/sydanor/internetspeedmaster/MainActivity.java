/*
 * Screen that checks for root access in the background and, when it is granted, shows the controls
 * that run shell commands as root to patch, restore or back up the system sysctl configuration
 * file. Startup also initialises the StartApp ad SDK, advances a launch counter kept in
 * Preferencias and may show a first-run warning dialog. Each root action builds a list of
 * commands, hands it to RootPermissions.setCommands and then calls RootPermissions.execute, so
 * those two calls must stay in that order. After a file change, updateButtonsUI checks again
 * whether the backup file exists and enables or disables the delete button to match.
 */
package com.sydanor.internetspeedmaster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import apk.tool.patcher.RemoveAds;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	private Button btnDelete;
	private File backupSystemFileName;

	private View patchWrapper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which works because it only reads shared preferences and
        // shows a Toast, needing no layout.
        OnAppLoadedMessage();
		// A window feature must be requested before any content is set or Android throws; this one
		// enables the title-bar spinner that Root turns on and off.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean enable = prefs.getBoolean("track_enable", true);


        // Consent is passed to the StartApp SDK before it is initialised, stamped with the current
        // time.
        StartAppSDK.setUserConsent (this,
                        "pas",
                        System.currentTimeMillis(),
                        false);


        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();
        // c is the number of earlier launches, starting at 0, and the block runs when c is 5, 10,
        // 15 and so on. On the first launch c is 0, and although 0 % 5 is 0, the c > 0 test skips
        // it.
        int c = Preferencias.getContador (getApplicationContext ());
        if ((c % 5) == 0 && (c>0)) {
            RemoveAds.Zero ();
        }

		setContentView(R.layout.activity_main);

		patchWrapper = findViewById(R.id.patchWrapper);
		btnDelete = findViewById(R.id.btnRemove);
		Button btnPatch = findViewById(R.id.btnPatch);
		Button btnRestore = findViewById(R.id.btnRestore);
		Button btnNoRoot = findViewById(R.id.btnNoRoot);

		btnRestore.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnPatch.setOnClickListener(this);
		btnNoRoot.setOnClickListener(this);


		findViewById(R.id.speedApp).setOnClickListener (this);
		// Kept as a field so applyPatch can decide whether the original file still needs to be
		// moved aside.
		backupSystemFileName = new File(Utils.SystemFileNameBackup);
		// The root check runs off the UI thread, so the patch controls keep their layout state
		// until onPostExecute shows or hides them.
		new Root ().execute();
		if (Preferencias.getFirstRun(getApplicationContext())) {
			showWarning();
		}
        // The counter goes up after the check above, so the value read at startup counts only
        // earlier launches.
        c++;
        Preferencias.setContador (getApplicationContext (), c);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the settings item is handled here; returning false for any other item lets default
		// handling take it.
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent i= new Intent(getApplicationContext(), SettingsActivity.class);
			startActivity(i);
			return true;
		}

		return false;
	}


	@Override
	public void onClick(View v) {
		// One listener serves all five clickable views and dispatches on the view id.
		switch (v.getId()) {
		  case R.id.btnRestore:
			restoreSystem();
			break;
		  case R.id.btnPatch:
			applyPatch(); 
			break;
		  case R.id.btnRemove:
			removeBackup(); 
			break;
		  case R.id.btnNoRoot:
				applyNonRootPatch();
				break;
          case R.id.speedApp:
              // A failure to start the view intent, such as no app able to open the link, is
              // swallowed, and the screen stays as it is.
              try {
                  Intent intent = new Intent (Intent.ACTION_VIEW)
                          .setData (Uri.parse("http://ad.apps.fm/YOUR_APPS_FM_LINK_ID"));
                  startActivity (intent);
              } catch (Exception ee) {
              }
		}
	}

	/**
	 * The grep and awk pipeline prints the second column of each ps line that matches "browser",
	 * taken as a process id, and kill ends those processes through the root shell.
	 */
	private void applyNonRootPatch() {
	List<String> cmds = new ArrayList<String>();
		cmds.add("kill $(ps | grep browser | awk '{ print $2 }')");
		RootPermissions.setCommands(cmds);
		RootPermissions.execute();
	
		// Short pause before showing the dialog
		try {
			Thread.sleep(1000);
		} catch (Exception ex) {}
		System.gc();
	
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_non_root_title))
		.setMessage(getString(R.string.dialog_non_root_message))
		.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create()
		.show();
	 }

	/**
	 * The warning goes in a TextView rather than setMessage so that web URLs in the text are
	 * turned into links and LinkMovementMethod makes them clickable.
	 */
	private void showWarning() {
		TextView myTextView = new TextView (this);
	    final SpannableString stext = new SpannableString(getString(R.string.warning_text));
	    Linkify.addLinks(stext, Linkify.WEB_URLS);
	    myTextView.setText(stext);
	    myTextView.setMovementMethod(LinkMovementMethod.getInstance());
	 	
	 	new AlertDialog.Builder(this)
		.setTitle(getString(R.string.warning_title))
		.setIcon(android.R.drawable.ic_dialog_info)
    	.setView(myTextView)
		.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// The first-run flag is cleared only when OK is pressed, so a warning closed any
				// other way appears again on the next launch.
				Preferencias.setFirstRun(MainActivity.this);
				dialog.dismiss();
			}
		})
		.create()
		.show();
	}

	private void restoreSystem() {
		// Captured once when the dialog opens; the OK handler acts on this snapshot and does not
		// check again.
		final boolean backupExist = new File(Utils.SystemFileNameBackup).exists(); 
		
		// Without a backup, a restore can only delete the current file, so the dialog text changes
		// to match.
		CharSequence message = backupExist ? getString(R.string.dialog_message_restore) : getString(R.string.dialog_message_delete);
		
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_title_restore))
		.setMessage(message)
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				restore(backupExist);
			}
		})
		.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		})
		.create()
		.show();
	}

	
	/**
	 * Remounts /system read-write and deletes the current config; when restoreBackup is true it
	 * then moves the backup into its place, and when false the file is simply gone. A false result
	 * from execute is turned into an exception, so both failure paths end at the same error Toast.
	 */
	protected void restore(boolean restoreBackup) {
		try {
			List<String> cmds = new ArrayList<String>();
			cmds.add("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
			cmds.add("rm " + Utils.SystemFileName );
			if (restoreBackup) 
				cmds.add("mv " + Utils.SystemFileNameBackup + " " + Utils.SystemFileName);
			RootPermissions.setCommands(cmds);
			if (!RootPermissions.execute())
				throw new Exception("su failed");
			Toast.makeText(getApplicationContext(), getString(R.string.text_patch_removed), Toast.LENGTH_SHORT).show();
		    } catch (Exception e) {
			    e.printStackTrace();
			    Toast.makeText(getBaseContext(), "Error: Something happen trying delete the File Patch", Toast.LENGTH_SHORT).show();
		    }
		// Runs after success and failure alike, so the delete button matches whether the backup
		// file now exists.
		updateButtonsUI();
	}

	private void removeBackup() {
		try {
			// With no backup there is nothing to delete, so no root command runs and the user only
			// gets a Toast.
			if(!new File(Utils.SystemFileNameBackup).exists()){
				Toast.makeText(getApplicationContext(), getString(R.string.text_no_backup_file), Toast.LENGTH_SHORT).show();
				return;
			}
			
			List<String> cmds = new ArrayList<String>();
			cmds.add("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
			cmds.add("rm " + Utils.SystemFileNameBackup);
			RootPermissions.setCommands(cmds);
	    	if (!RootPermissions.execute())
	    		throw new Exception("su failed");
	    	// Called once the backup is gone, which disables the delete button.
	    	updateButtonsUI();
	    	Toast.makeText(getApplicationContext(), getString(R.string.text_backup_removed), Toast.LENGTH_SHORT).show();
		    } catch (Exception e) {
		    	Log.v("Error al remover: "+ e.getMessage());
			    e.printStackTrace();
		    }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checks the backup file again each time the activity comes back to the foreground.
		updateButtonsUI();
	}

	private void updateButtonsUI() {
		File backup = new File(Utils.SystemFileNameBackup);
		// The delete button is enabled exactly when the backup file exists.
		btnDelete.setEnabled(backup.exists());
	}

	/**
	 * Remounts /system read-write and moves the original config to the backup path only when no
	 * backup exists yet, so repeat runs keep the first original. Once the original has been moved,
	 * the echo >> creates a fresh file holding only the patch text, and sysctl -p then reloads the
	 * settings from it.
	 */
	private void applyPatch() {
		List<String> cmds = new ArrayList<String>();
		cmds.add("mount -o rw,remount -t yaffs2 /dev/block/mtdblock3 /system");
		if (!backupSystemFileName.exists()) {
			cmds.add("mv " + Utils.SystemFileName + " " + Utils.SystemFileNameBackup);
		}
		cmds.add("echo \"" + getString (R.string.patch_file) + "\" >> " + Utils.SystemFileName);
		cmds.add("sysctl -p");
		RootPermissions.setCommands(cmds);
		RootPermissions.execute();
		updateButtonsUI();
		Toast.makeText(getApplicationContext(), getString(R.string.text_patch_applied), Toast.LENGTH_SHORT).show();
	}


	/**
	 * Checks root on a worker thread, with the title-bar spinner shown from onPreExecute until
	 * onPostExecute, which runs on the UI thread and so can touch views.
	 */
	public class Root extends AsyncTask<Void, Void, Boolean> {


		@Override
		protected Boolean doInBackground(Void... voids) {
			return RootPermissions.canRunRootCommands(getApplicationContext());
		}


		@Override
		protected void onPostExecute(Boolean result) {
			setSupportProgressBarIndeterminateVisibility (false);
			if (!result) {
				// Without root, the title becomes a no-root notice and the patch controls are
				// hidden.
				setTitle ("Нет доступа Root...");
				patchWrapper.setVisibility (View.GONE);

			} else {
				updateButtonsUI();
				patchWrapper.setVisibility (View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setSupportProgressBarIndeterminateVisibility (true);
		}
	}

    // Shows a one-time message on the first launch.
    private void OnAppLoadedMessage() {

        // The "Lib" flag in the "UI" preferences defaults to true and is set to false before the
        // Toast appears; commit writes it synchronously.
        SharedPreferences prefer = getSharedPreferences ("UI", MODE_PRIVATE);
        if (prefer.getBoolean ("Lib", true)) {
            getSharedPreferences ("UI", MODE_PRIVATE).edit ().putBoolean ("Lib", false).commit ();
            // The message text is kept in Base64 and turned into a String with the platform
            // default charset.
            byte [] message = Base64.decode ("OjrQn9CV0KDQldCS0J7QlCBQQVBBU0hBNTU6Og==", Base64.DEFAULT);
            Toast.makeText (this, new String (message), Toast.LENGTH_LONG).show();
        } else {

            return;
        }
    }
	
	 

}
