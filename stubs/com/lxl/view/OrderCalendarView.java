/*
 * Replacement for com.lxl.view.OrderCalendarView (not served), written from DateSelectActivity's
 * calls: a month grid with previous/next month buttons. It starts on the current month, reports a
 * month change as (year, month 1-12) and a tapped day as a Date.
 */
package com.lxl.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class OrderCalendarView extends LinearLayout {
	private final Calendar month = Calendar.getInstance();
	private final TextView title;
	private final LinearLayout grid;
	private onMonthChangedListener monthChangedListener;
	private OnDateChangedListener dateChangedListener;
	private TextView selected;

	public interface onMonthChangedListener {
		void onMonthChanged(int year, int month);
	}

	public interface OnDateChangedListener {
		void onDateChanged(Date date);
	}

	public OrderCalendarView(Context context) {
		this(context, null);
	}

	public OrderCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		month.set(Calendar.DAY_OF_MONTH, 1);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(18);
		header.addView(monthButton("<", -1));
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(monthButton(">", 1));
		addView(header);
		LinearLayout week = new LinearLayout(context);
		for (String day : new String[] { "日", "一", "二", "三", "四", "五", "六" })
			week.addView(cell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(week);
		grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		addView(grid);
		showMonth();
	}

	public int getYear() {
		return month.get(Calendar.YEAR);
	}

	public int getMonth() {
		return month.get(Calendar.MONTH) + 1;
	}

	public void setMonthChangedListener(onMonthChangedListener listener) {
		monthChangedListener = listener;
	}

	public void setDateChangedListener(OnDateChangedListener listener) {
		dateChangedListener = listener;
	}

	private Button monthButton(String text, final int step) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, step);
				showMonth();
				if (monthChangedListener != null)
					monthChangedListener.onMonthChanged(getYear(), getMonth());
			}
		});
		return button;
	}

	private TextView cell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(0, 12, 0, 12);
		return cell;
	}

	private void showMonth() {
		title.setText(getYear() + "年" + getMonth() + "月");
		grid.removeAllViews();
		selected = null;
		int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		for (int i = 0; i < 42 && i < offset + days + 6 - (offset + days + 6) % 7; i++) {
			if (i % 7 == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			final int day = i - offset + 1;
			final TextView cell = cell(day >= 1 && day <= days ? String.valueOf(day) : "");
			if (day >= 1 && day <= days)
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selected != null)
							selected.setBackgroundColor(Color.TRANSPARENT);
						selected = cell;
						cell.setBackgroundColor(Color.rgb(0xFF, 0xCD, 0xD2));
						Calendar date = (Calendar) month.clone();
						date.set(Calendar.DAY_OF_MONTH, day);
						if (dateChangedListener != null)
							dateChangedListener.onDateChanged(date.getTime());
					}
				});
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
