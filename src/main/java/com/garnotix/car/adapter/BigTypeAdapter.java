/*
 * Fills a list with big categories, each row showing a BigType's image, loaded through the shared
 * ImageLoader, and its name. Tapping a row opens CarActivity with that category's bigtype_id. The
 * item id is the position, not the category id.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.CarActivity;
import com.garnotix.car.entity.BigType;

import java.util.List;

/** Big type rows (image and name); a tapped row opens CarActivity with its bigtype_id. */
public class BigTypeAdapter extends BaseAdapter {
	private Context context;
	private List<BigType> dataSource;

	public BigTypeAdapter(Context context, List<BigType> dataSource) {
		this.context = context;
		this.dataSource = dataSource;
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
		// Rows are recycled: convertView is inflated only when it is null, so every view in the
		// row is set again below.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bigtype, parent, false);
		// final lets the click listener capture the item bound to this row.
		final BigType bigType = dataSource.get(position);
		AppContext.imageLoader.displayImage(bigType.getBigtype_img(),
				(ImageView) convertView.findViewById(R.id.bigtype_img), AppContext.displayImageOptions);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(bigType.getBigtype_name());
		// A fresh listener is set on every bind, so a recycled row opens the category it shows
		// now, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CarActivity.class);
				intent.putExtra("bigtype_id", bigType.getBigtype_id());
				// context must be able to start an activity; an Activity context can, while other
				// contexts need FLAG_ACTIVITY_NEW_TASK.
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
