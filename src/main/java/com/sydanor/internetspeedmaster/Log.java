/*
 * Sends verbose messages to the Android log under one fixed app tag.
 */
package com.sydanor.internetspeedmaster;

public class Log {
	 public static void v (String msg) {
		    android.util.Log.v("Internet Speed Master", msg); 
	 }

}
