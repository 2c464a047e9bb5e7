/*
 * Keeps the loading dialog in a static field, so any caller can show it with a message and later
 * close it without holding a reference.
 */
package com.garnotix.car.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.garnotix.car.R;

/**
 * One loading dialog at a time: showing a new one replaces the old, dismiss closes whichever is
 * shown.
 */
public class DialogUtils {
	private static Dialog loadingDialog;

	public static void showLoadingDialog(Context context, String msg) {
		// Closing the old dialog first keeps a replaced one from staying on screen with nothing
		// left to dismiss it.
		dismissLoadingDialog();
		loadingDialog = new Dialog(context, R.style.MyDialogStyle);
		loadingDialog.setContentView(R.layout.dialog_loading);
		((TextView) loadingDialog.findViewById(R.id.message)).setText(msg);
		loadingDialog.show();
	}

	public static void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Clearing the field makes a second dismiss do nothing.
			loadingDialog = null;
		}
	}
}
