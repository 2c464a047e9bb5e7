/*
 * One row layout serves both option lists, types and styles, and the row text comes from whichever
 * name field the element has. Rows are recycled, and the item id is the position.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.Style;
import com.garnotix.car.entity.Type;

import java.util.List;

/** The drawer's options, types or styles; the item id is the position in getDataSource(). */
public class OptionAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> dataSource;

	public OptionAdapter(Context context, List<T> dataSource) {
		this.context = context;
		this.dataSource = dataSource;
	}

	public List<T> getDataSource() {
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
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
		// Any element that is not a Type is cast to Style, so T must be one of the two or getView
		// throws ClassCastException.
		T item = dataSource.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item instanceof Type
				? ((Type) item).getType_name() : ((Style) item).getStyle_name());
		return convertView;
	}
}
