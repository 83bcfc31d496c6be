package com.startapp.common.a;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	/**
	 * Created eagerly. The private constructor means this is the only instance.
	 */
	private static ToastHelper instance = new ToastHelper();
	
	private Toast toast;

	

	private ToastHelper() {
	}

	

	/**
	 * The first call creates the Toast with that context. Later calls reuse it, replacing the text
	 * and resetting the short duration. Either way the Toast is then shown.
	 */
	public void show(Context context, String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	

	/**
	 * Get instance of the class
	 */
	public static ToastHelper getInstance() {
		return instance;
	}
}
