/*
 * Keeps the first-run flag and the launch counter in the private "Settings" SharedPreferences
 * file. Setters save with apply, which writes asynchronously. Getters return true for the flag and
 * 0 for the counter when nothing has been saved yet.
 */
package com.sydanor.internetspeedmaster;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferencias {

    public static void setFirstRun(Context context){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        editor = settings.edit();
        // The key is spelled "firsRun" here and in getFirstRun; renaming it in only one place
        // resets the flag.
        editor.putBoolean("firsRun", false);
        editor.apply();
    }
    public static boolean getFirstRun (Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return (settings.getBoolean ("firsRun", true));
    }
    public static void setContador(Context context, int value){
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt ("cont", value);
        editor.apply();


    }
    public static int getContador (Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        return (settings.getInt("cont", 0));
    }
}
