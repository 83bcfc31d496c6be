/*
 * Runs shell commands as root through one su shell at a time. setCommands stores a list in a
 * static field that execute later reads, so it must be called first. canRunRootCommands uses the
 * same helper to send only id.
 */
package com.sydanor.internetspeedmaster;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs shell commands as root, each as a line written to one su process.
 */
public class RootPermissions {

	private static List<String> commands;

	public static void setCommands(List<String> cmds) {
		commands = cmds;
	}

	/**
	 * Starts su and writes it the given lines, then exit.
	 */
	private static Process su(String lines) throws Exception {
		Process su = Runtime.getRuntime().exec("su");
		DataOutputStream os = new DataOutputStream(su.getOutputStream());
		// The lines must already end in a newline; otherwise exit would be joined onto the last
		// command instead of running on its own.
		os.writeBytes(lines + "exit\n");
		os.flush();
		return su;
	}

	/**
	 * Waits for su to end, so the files are changed before the caller goes on. True when su starts
	 * and its last command succeeds.
	 */
	public static boolean execute() {
		try {
			// For ["a", "b"] the shell gets "a\nb\nexit\n". A null list makes join throw, which
			// the catch turns into false.
			return su(String.join("\n", commands) + "\n").waitFor() == 0;
		} catch (Exception e) {
			Log.v("Error al ejecutar: " + e.getMessage());
			return false;
		}
	}

	/**
	 * True only when su starts and its shell answers id with uid 0.
	 */
	public static boolean canRunRootCommands(Context context) {
		try {
			Process su = su("id\n");
			// Reads only the first output line, blocking until the shell prints it or closes its
			// output.
			String id = new BufferedReader(new InputStreamReader(su.getInputStream())).readLine();
			su.waitFor();
			return id != null && id.contains("uid=0");
		} catch (Exception e) {
			return false;
		}
	}
}
