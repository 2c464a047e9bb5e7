/*
 * Binds a growing list of membranes to cards showing image, name, collection count, struck-through
 * original price and discounted price. Rows are recycled through a holder stored in each view's
 * tag, and tapping a card opens the membrane detail screen with that membrane's id.
 */
package com.garnotix.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.MembraneDetailActivity;
import com.garnotix.car.entity.Membrane;

import java.util.ArrayList;
import java.util.List;

public class MembraneAdapter extends BaseAdapter {
	/**
	 * Package-visible and also returned by getDataSource, so callers can change it directly; they
	 * then call notifyDataSetChanged for the list to redraw.
	 */
	List<Membrane> dataSource = new ArrayList<Membrane>();
	private DisplayMetrics metrics;
	private Context context;

	public List<Membrane> getDataSource() {
		return dataSource;
	}

	/**
	 * Appends to the rows already held; nothing is cleared, so repeated calls with the same data
	 * duplicate rows.
	 */
	public void addData(List<Membrane> data) {
		dataSource.addAll(data);
	}

	/**
	 * Casts the context to Activity to read display metrics, so only an Activity may be passed.
	 */
	public MembraneAdapter(Context context) {
		this.context = context;
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// Every row here uses the same layout, so any recycled view already carries a ViewHolder
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_membrane, parent, false);
			vh = new ViewHolder();
			vh.before = (TextView) convertView.findViewById(R.id.membrane_before);
			vh.collection = (TextView) convertView.findViewById(R.id.membrane_collection);
			vh.imageView = (ImageView) convertView.findViewById(R.id.membrane_img);
			vh.name = (TextView) convertView.findViewById(R.id.membrane_name);
			vh.now = (TextView) convertView.findViewById(R.id.membrane_now);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AppContext.imageLoader.displayImage(dataSource.get(position)
				.getMembrane_mainimg(), vh.imageView,
				AppContext.displayImageOptions);
		// OR-ing keeps the paint's other flags, so setting the strike-through on every bind is
		// harmless.
		vh.before.getPaint().setFlags(vh.before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Only the first price entry is read: price 200 with discount 0.8 shows 200.0 struck
		// through and 160 after the currency sign, the product truncated to an int.
		float price = dataSource.get(position).getMembrane_price().get(0)
				.getPrice_price();
		float discount = dataSource.get(position).getMembrane_price().get(0)
				.getPrice_discount();
		vh.before.setText(price + "");
		vh.now.setText("￥" + (int) (price * discount));
		vh.name.setText(dataSource.get(position).getMembrane_name());
		vh.collection.setText(dataSource.get(position).getMembrane_collection()+"");
		// position is captured per bind; the new listener replaces the one from the view's
		// previous row.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						MembraneDetailActivity.class);
				intent.putExtra("membrane_id", dataSource.get(position)
						.getMembrane_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		protected TextView name;
		protected ImageView imageView;
		protected TextView collection;
		protected TextView before;
		protected TextView now;
	}
}
