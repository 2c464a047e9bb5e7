/*
 * Shows a short toast centered on screen, with msg drawn as white 20sp text in a padded red
 * TextView that replaces the toast's default view.
 */
package com.garnotix.car.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.garnotix.car.AppContext;

public class ToastUtils {
	public static void showMessage(String msg){
		// The text is null here because setView below supplies the whole view, including the
		// message.
		Toast toast=Toast.makeText(AppContext.context, null, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		TextView textView=new TextView(AppContext.context);
		textView.setBackgroundColor(Color.RED);
		textView.setTextSize(20);
		textView.setText(msg);
		textView.setTextColor(Color.WHITE);
		textView.setPadding(10, 10, 10, 10);
		toast.setView(textView);
		toast.show();
	}
}
