/*
 * Feeds a list view with Type rows. The adapter owns its own ArrayList, and callers grow it
 * through addDataSource. getCount reports the list's size, and getView binds each element's image,
 * count and name into an item_type row. Rows are recycled through a ViewHolder kept as the view's
 * tag, so the id lookups run only when a row is first inflated.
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
import com.garnotix.car.entity.Type;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * The list starts empty, so getCount returns 0 until addDataSource is called.
	 */
	private List<Type> dataSource=new ArrayList<Type>();

	public TypeAdapter(Context context) {
		super();
		this.context = context;
	}
	
	public List<Type> getDataSource() {
		return dataSource;
	}

	/**
	 * This appends rather than replaces, so repeated calls accumulate rows. It does not call
	 * notifyDataSetChanged, so the caller must do that for the list to redraw.
	 */
	public void addDataSource(List<Type> dataSource) {
		this.dataSource.addAll(dataSource);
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

	
	class ViewHolder{
		ImageView imageView;
		TextView type_count;
		TextView type_name;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_type, parent, false);
			holder=new ViewHolder();
			holder.imageView=(ImageView) convertView.findViewById(R.id.car_type_img);
			holder.type_count=(TextView) convertView.findViewById(R.id.car_type_count);
			holder.type_name=(TextView) convertView.findViewById(R.id.car_type_name);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//设置数据
		AppContext.imageLoader.displayImage(dataSource.get(position).getType_img(), holder.imageView, AppContext.displayImageOptions);
		// The suffix 款 is appended to the number, so a count of 12 shows as 12款.
		holder.type_count.setText(dataSource.get(position).getType_count()+"款");
		holder.type_name.setText(dataSource.get(position).getType_name());
		return convertView;
	}

}
