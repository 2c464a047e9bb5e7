/*
 * Shows style names as black labels on the label background, one per row. A recycled row's tag
 * holds its TextView directly rather than a holder object.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.Style;

import java.util.List;

public class StyleAdapter extends BaseAdapter {
	private List<Style> dataSource;
	private Context context;

	public StyleAdapter(Context context, List<Style> styles) {
		this.dataSource = styles;
		this.context = context;
	}

	public List<Style> getDataSource() {
		return dataSource;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the Style; callers get the
		// style from getDataSource().
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.label, parent,
					false);
			textView = (TextView) convertView.findViewById(R.id.label);
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		textView.setText(dataSource.get(position).getStyle_name());
		// Color and background are reapplied on every bind, so a recycled label always has the
		// same look.
		textView.setTextColor(Color.BLACK);
		textView.setBackgroundResource(R.drawable.label);
		return convertView;
	}
}
