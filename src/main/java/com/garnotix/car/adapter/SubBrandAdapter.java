/*
 * Feeds an expandable list with one brand's models in groups: each SubBrandList becomes a header
 * and its models become name-only rows. The brand row layout is reused with its image hidden. Ids
 * are positions and hasStableIds is false, so a click handler maps positions back to a Model
 * through getChild or getDataSource.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.Model;
import com.garnotix.car.entity.SubBrandList;

import java.util.List;

/** A brand's models under their group headers. */
public class SubBrandAdapter extends BaseExpandableListAdapter {
	private List<SubBrandList> dataSource;
	private Context context;

	public SubBrandAdapter(List<SubBrandList> dataSource, Context context) {
		this.dataSource = dataSource;
		this.context = context;
	}

	public List<SubBrandList> getDataSource() {
		// Returns the list shown, so a clicked position can be turned into its Model and model_id.
		return dataSource;
	}

	@Override
	public int getGroupCount() {
		return dataSource.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's getModels() must be non-null, or counting its children throws.
		return dataSource.get(groupPosition).getModels().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataSource.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataSource.get(groupPosition).getModels().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; with hasStableIds false the list does not rely on them.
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
		Model item = dataSource.get(groupPosition).getModels().get(childPosition);
		// Models have no picture, so the image from item_brand is hidden on every bind; nothing in
		// this adapter shows it again.
		convertView.findViewById(R.id.brand_img).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.brand_name)).setText(item.getModel_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// true lets child taps reach the list's OnChildClickListener.
		return true;
	}
}
