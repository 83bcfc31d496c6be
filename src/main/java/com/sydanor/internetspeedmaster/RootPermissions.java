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
	 * Waits for su to end, so the files are changed before the caller goes on.
	 */
	public static void execute() {
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(su.getOutputStream());
			for (String cmd : commands) {
				os.writeBytes(cmd + "\n");
			}
			os.writeBytes("exit\n");
			os.flush();
			su.waitFor();
		} catch (Exception e) {
			Log.v("Error al ejecutar: " + e.getMessage());
		}
	}

	/**
	 * True only when su starts and its shell answers id with uid 0.
	 */
	public static boolean canRunRootCommands(Context context) {
		try {
			Process su = Runtime.getRuntime().exec("su");
			DataOutputStream os = new DataOutputStream(su.getOutputStream());
			BufferedReader in = new BufferedReader(new InputStreamReader(su.getInputStream()));
			os.writeBytes("id\nexit\n");
			os.flush();
			String id = in.readLine();
			su.waitFor();
			return id != null && id.contains("uid=0");
		} catch (Exception e) {
			return false;
		}
	}
}
