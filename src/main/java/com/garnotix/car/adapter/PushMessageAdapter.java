/*
 * Lists push messages, each row showing a message's date, title and content through a holder
 * cached in the row's tag.
 */
package com.garnotix.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.PushMessage;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter {
	/**
	 * Held by reference and exposed by getDataSource, so callers add or clear messages in place
	 * and then call notifyDataSetChanged.
	 */
	private List<PushMessage> dataSource;
	private Context context;
	
	public PushMessageAdapter(List<PushMessage> dataSource, Context context) {
		this.dataSource = dataSource;
		this.context = context;
	}

	public List<PushMessage> getDataSource() {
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
		// A null convertView means a new row; otherwise the recycled row already carries its
		// holder, since every row uses the same layout.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_push_message, parent, false);
			holder.pm_date = (TextView) convertView.findViewById(R.id.pm_date);
			holder.pm_title = (TextView) convertView.findViewById(R.id.pm_title);
			holder.pm_content = (TextView) convertView.findViewById(R.id.pm_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on each bind, so nothing from a recycled row's earlier message
		// remains.
		PushMessage pm = dataSource.get(position);
		holder.pm_content.setText(pm.getPm_content());
		holder.pm_date.setText(pm.getPm_date());
		holder.pm_title.setText(pm.getPm_title());
		
		return convertView;
	}
	private class ViewHolder {
		TextView pm_date;
		TextView pm_title;
		TextView pm_content;
	}

}
