/*
 * Checks under Robolectric that the ToastHelper singleton shows a later message by reusing the
 * Toast it first made, changing only its text.
 */
package com.startapp.common.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

	@Test
	public void showReusesOneToastWithTheLatestText() {
		ToastHelper.getInstance().show(RuntimeEnvironment.getApplication(), "first");
		Toast toast = ShadowToast.getLatestToast();
		ToastHelper.getInstance().show(RuntimeEnvironment.getApplication(), "second");
		// assertSame compares identity, so a new Toast would fail here even if its text were the
		// same.
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("second", ShadowToast.getTextOfLatestToast());
	}
}
