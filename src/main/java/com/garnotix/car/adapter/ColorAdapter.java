/*
 * Lists car colours, each row a swatch filled from color_code next to the colour's name. Rows are
 * recycled and rebound, and the item id is the position.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.Color;

import java.util.List;

/** Colour rows: a swatch of color_code and the colour's name. */
public class ColorAdapter extends BaseAdapter {
	private Context context;
	private List<Color> dataSource;

	public ColorAdapter(Context context, List<Color> dataSource) {
		this.context = context;
		this.dataSource = dataSource;
	}

	/**
	 * Gives callers the list, so a clicked position can be turned into its Color and its color_id.
	 */
	public List<Color> getDataSource() {
		return dataSource;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only once per recycled row; the swatch and the name are always reset below.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
		Color color = dataSource.get(position);
		// color_code must be a form Color.parseColor accepts, such as #RRGGBB; any other string
		// throws IllegalArgumentException while the row is bound.
		convertView.findViewById(R.id.color_color).setBackgroundColor(
				android.graphics.Color.parseColor(color.getColor_code()));
		((TextView) convertView.findViewById(R.id.color_name)).setText(color.getColor_name());
		return convertView;
	}
}
