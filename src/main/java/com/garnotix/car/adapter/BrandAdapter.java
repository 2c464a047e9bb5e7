/*
 * Feeds an expandable list with car brands in groups: each BrandList becomes a header with its
 * group name, and its brands become child rows with logo and name. Group and child ids are just
 * positions and hasStableIds is false, so a click handler has to map positions back to a Brand
 * through getChild or getDataSource. Views are recycled and rebound on every call.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.entity.Brand;
import com.garnotix.car.entity.BrandList;

import java.util.List;

/** Brands under their group headers. */
public class BrandAdapter extends BaseExpandableListAdapter {
	private List<BrandList> dataSource;
	private Context context;

	public BrandAdapter(List<BrandList> dataSource, Context context) {
		this.dataSource = dataSource;
		this.context = context;
	}

	/**
	 * Returns the list the adapter shows, so a caller can turn a clicked group and child position
	 * into its Brand.
	 */
	public List<BrandList> getDataSource() {
		return dataSource;
	}

	@Override
	public int getGroupCount() {
		return dataSource.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's getBrands() must be non-null; a group sent without brands throws here.
		return dataSource.get(groupPosition).getBrands().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataSource.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataSource.get(groupPosition).getBrands().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, for example child 0 of every group; with hasStableIds
		// false the list does not treat them as unique.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.label, parent, false);
		((TextView) convertView.findViewById(R.id.label)).setText(dataSource.get(groupPosition).getGroup_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false);
		// A recycled child row gets both image and name again, so it never shows the previous
		// brand.
		Brand item = dataSource.get(groupPosition).getBrands().get(childPosition);
		AppContext.imageLoader.displayImage(item.getBrand_img(),
				(ImageView) convertView.findViewById(R.id.brand_img), AppContext.displayImageOptions);
		((TextView) convertView.findViewById(R.id.brand_name)).setText(item.getBrand_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child taps reach an OnChildClickListener.
		return true;
	}
}
