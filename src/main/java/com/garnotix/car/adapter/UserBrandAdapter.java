/*
 * Binds Brand records from a shared list to item_my_brand rows, showing each brand's image, name
 * and a colour swatch. When getView is passed a recycled row, it reuses that row and its
 * ViewHolder tag. Otherwise it inflates a new row and caches the row's three child views. In both
 * cases it then reads the brand at the given position from the list.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.entity.Brand;

import java.util.List;

/**
 * Keeps the caller's list itself, not a copy, so changes made through getDataSource or the caller
 * show after notifyDataSetChanged.
 */
public class UserBrandAdapter extends BaseAdapter {
    private List<Brand> dataSource;
    private Context context;

	public UserBrandAdapter(Context context, List<Brand> dataSource) {
		super();
		this.context = context;
		this.dataSource = dataSource;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	public List<Brand> getDataSource() {
		return dataSource;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 缓存类
	 *
	 */
	class ViewHolder{
		ImageView imageView;
		TextView brand_name;
		TextView brand_color;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_my_brand, parent, false);
			// The tag is set before the holder's fields are filled. This still works because the
			// tag refers to the same holder object that the next lines fill in.
			convertView.setTag(holder);
			holder.imageView=(ImageView) convertView.findViewById(R.id.brand_img);
			holder.brand_name=(TextView) convertView.findViewById(R.id.brand_text);
			holder.brand_color=(TextView) convertView.findViewById(R.id.brand_color);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		//设置数据
		AppContext.imageLoader.displayImage(dataSource.get(position).getBrand_img(), holder.imageView, AppContext.displayImageOptions);
		holder.brand_name.setText(dataSource.get(position).getBrand_name());
		// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on anything it
		// cannot parse, null included, so a bad color_code stops the row from binding.
		holder.brand_color.setBackgroundColor(Color.parseColor(dataSource.get(position).getColor_code()));
		return convertView;
	}

}
