/*
 * Lists shops, each row showing a remotely loaded image and the shop's address, hours, name and
 * business scope, every text prefixed with its label. Rows reuse their child views through a
 * holder in the tag.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.entity.Shop;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getDataSource returns this same list for callers to change
	 * before notifyDataSetChanged.
	 */
	private List<Shop> dataSource;
	private Context context;

	public ShopListAdapter(Context context, List<Shop> dataSource) {
		this.dataSource = dataSource;
		this.context = context;
	}

	public List<Shop> getDataSource() {
		return dataSource;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shoplist, parent, false);
			holder = new ViewHolder();
			// Tagging the holder before filling it is fine because the tag holds the same object
			// that the lines below fill.
			convertView.setTag(holder);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.shop_img);
			holder.shop_address = (TextView) convertView
					.findViewById(R.id.shop_address);
			holder.shop_during = (TextView) convertView
					.findViewById(R.id.shop_time);
			holder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.shop_deal = (TextView) convertView
					.findViewById(R.id.shop_deal);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Shop shop = dataSource.get(position);
		// The image loads asynchronously with the app-wide display options, while the text fields
		// are set at once.
		AppContext.imageLoader.displayImage(shop.getShop_img(),
				holder.imageView, AppContext.displayImageOptions);
		// Each text is built by concatenation, so a null field shows as the text "null" after its
		// label.
		holder.shop_address.setText("门店地址:" + shop.getShop_address());
		holder.shop_during.setText("经营时间:" + shop.getShop_during());
		holder.shop_name.setText("门店名称:" + shop.getShop_name());
		holder.shop_deal.setText("经营范围:" + shop.getShop_deal());
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView shop_address;
		TextView shop_deal;
		TextView shop_name;
		TextView shop_during;
	}
}
