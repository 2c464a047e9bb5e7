/*
 * Feeds one list that shows, in order, a fixed subject banner, one card image per subject, a fixed
 * "hot" banner, and one membrane card per membrane. Data arrives through the two add methods,
 * which append. getView maps each position onto one of the four bands using the current subject
 * count, so the membrane band moves whenever subjects are added. Subject and banner rows are bare
 * ImageViews, while membrane rows are an inflated layout with a holder in the tag, so each band
 * checks what kind of recycled view it was given before reusing it. Taps on subject or membrane
 * rows open the matching detail screen with the row's id.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.MembraneDetailActivity;
import com.garnotix.car.activity.SubjectDetailActivity;
import com.garnotix.car.entity.Membrane;
import com.garnotix.car.entity.Subject;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
	/**
	 * Both lists start empty and only grow through the add methods; callers call
	 * notifyDataSetChanged after adding for the list to redraw.
	 */
	private List<Subject> subjectDataSource = new ArrayList<Subject>();
	private List<Membrane> membraneDataSource = new ArrayList<Membrane>();
	private DisplayMetrics metrics;
	private Context context;

	/**
	 * The context must be an Activity, since the constructor casts it to read the display metrics;
	 * any other Context throws ClassCastException.
	 */
	public IndexAdapter(Context context) {
		this.context = context;
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
	}

	public void addSubjectDataSource(List<Subject> data) {
		// Appends rather than replaces, so adding the same page twice shows its subjects twice.
		subjectDataSource.addAll(data);
	}

	public void addMembraneDataSource(List<Membrane> data) {
		membraneDataSource.addAll(data);
	}

	// subject header + subjects + hot header + membranes
	@Override
	public int getCount() {
		// With 3 subjects and 4 membranes this is 9: positions 0 and 4 are the banners, 1 to 3 the
		// subjects and 5 to 8 the membranes. The two banners are counted even when both lists are
		// empty.
		return subjectDataSource.size() + membraneDataSource.size() + 2;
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
		// Every position from 0 to getCount()-1 falls into exactly one branch below, so v is still
		// null only for a position outside that range.
		View v = null;
		if (position == 0) {
			// Banner and subject rows can both reuse any recycled ImageView; a recycled membrane
			// layout is not an ImageView, so a fresh one is built instead.
			if (convertView instanceof ImageView) {
				v = convertView;
			} else {
				ImageView iv = new ImageView(context);
				v = iv;
				// AbsListView.LayoutParams are used because the view is attached directly to the
				// list; width fills the row and adjustViewBounds lets the height follow the
				// image's aspect ratio.
				iv.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setAdjustViewBounds(true);
			}
			ImageView iv = (ImageView) v;
			// A recycled subject image brings its background, listener and pending load.
			iv.setBackgroundResource(0);
			iv.setOnClickListener(null);
			AppContext.imageLoader.cancelDisplayTask(iv);
			// The banner is a local drawable, so no loader request is made for it.
			iv.setImageResource(R.drawable.subject);
		} else if (position > 0 && position <= subjectDataSource.size()) {
			if (convertView instanceof ImageView) {
				v = convertView;
			} else {
				ImageView iv = new ImageView(context);
				v = iv;
				iv.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setAdjustViewBounds(true);
			}
			// Position 1 is the first subject, so subtracting one for the banner gives its list
			// index.
			final int subjectIndex = position - 1;
			final ImageView iv = (ImageView) v;
			// Set on every bind because a banner, whose branch clears the background, may have
			// been recycled into this row.
			iv.setBackgroundResource(R.drawable.ic_card_bg);
			AppContext.imageLoader.displayImage(subjectDataSource
					.get(subjectIndex).getSubject_img(), iv,
					AppContext.displayImageOptions);
			// A new listener replaces the one left by the view's previous row; subjectIndex is
			// fixed at bind time.
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							SubjectDetailActivity.class);
					intent.putExtra("subject_id", subjectDataSource.get(
							subjectIndex).getSubject_id());
					context.startActivity(intent);
				}
			});
		} else if (position == subjectDataSource.size() + 1) {
			if (convertView instanceof ImageView) {
				v = convertView;
			} else {
				ImageView iv = new ImageView(context);
				v = iv;
				iv.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setAdjustViewBounds(true);
			}
			ImageView iv = (ImageView) v;
			// Same clearing as the subject banner: a recycled subject image would otherwise keep
			// its card background, click target and pending remote image.
			iv.setBackgroundResource(0);
			iv.setOnClickListener(null);
			AppContext.imageLoader.cancelDisplayTask(iv);
			iv.setImageResource(R.drawable.hot);
		} else if (position > subjectDataSource.size() + 1) {
			// Offsets past the two banners and all subjects; with 3 subjects, position 5 gives
			// membrane index 0.
			final int membraneIndex = position - subjectDataSource.size() - 2;
			// The adapter reports the default single view type, so the list may hand this branch a
			// banner or subject ImageView as well as a membrane row; both paths below rebuild the
			// layout when the recycled view is not a membrane row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_membrane, parent, false);
				MembraneViewHolder mvh = new MembraneViewHolder();
				mvh.before = (TextView) convertView.findViewById(R.id.membrane_before);
				mvh.collection = (TextView) convertView
						.findViewById(R.id.membrane_collection);
				// Made visible once when the row is built; a reused membrane row keeps that state.
				mvh.collection.setVisibility(View.VISIBLE);
				mvh.imageView = (ImageView) convertView.findViewById(R.id.membrane_img);
				mvh.name = (TextView) convertView.findViewById(R.id.membrane_name);
				mvh.now = (TextView) convertView.findViewById(R.id.membrane_now);
				convertView.setTag(mvh);
			} else {
				// recycled header/subject images cannot be reused here
				if (convertView.getTag() == null || (convertView instanceof ImageView)) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_membrane, parent, false);
					MembraneViewHolder mvh = new MembraneViewHolder();
					mvh.before = (TextView) convertView
							.findViewById(R.id.membrane_before);
					mvh.collection = (TextView) convertView
							.findViewById(R.id.membrane_collection);
					mvh.collection.setVisibility(View.VISIBLE);
					mvh.imageView = (ImageView) convertView
							.findViewById(R.id.membrane_img);
					mvh.name = (TextView) convertView.findViewById(R.id.membrane_name);
					mvh.now = (TextView) convertView.findViewById(R.id.membrane_now);
					convertView.setTag(mvh);
				}
			}
			MembraneViewHolder mvh = (MembraneViewHolder) convertView.getTag();
			AppContext.imageLoader.displayImage(membraneDataSource
					.get(membraneIndex).getMembrane_mainimg(), mvh.imageView,
					AppContext.displayImageOptions);
			// OR-ing into the existing flags keeps the paint's other flags and makes repeated
			// binds harmless; the strike-through marks the original price.
			mvh.before.getPaint().setFlags(mvh.before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// Only the first price entry is read, so each membrane needs at least one; an empty
			// price list throws IndexOutOfBoundsException.
			float price = membraneDataSource.get(membraneIndex)
					.getMembrane_price().get(0).getPrice_price();
			float discount = membraneDataSource.get(membraneIndex)
					.getMembrane_price().get(0).getPrice_discount();
			mvh.before.setText(price + "");
			// The discount is a multiplier and the product is truncated, not rounded: price 199
			// with discount 0.5 shows 99, while the original price shows as the float text 199.0.
			mvh.now.setText("￥" + (int) (price * discount));
			mvh.name.setText(membraneDataSource.get(membraneIndex)
					.getMembrane_name());
			mvh.collection.setText(membraneDataSource.get(membraneIndex)
					.getMembrane_collection()
					+ "");
			// Set on the whole row so any tap opens the membrane detail; membraneIndex is fixed at
			// bind time.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MembraneDetailActivity.class);
					intent.putExtra("membrane_id", membraneDataSource.get(
							membraneIndex).getMembrane_id());
					context.startActivity(intent);
				}
			});
			convertView.setBackgroundResource(R.drawable.ic_card_bg);
			v = convertView;
		}
		return v;
	}

	/**
	 * Caches the five child views of a membrane row in its tag so rebinding skips findViewById.
	 */
	class MembraneViewHolder {
		protected TextView name;
		protected ImageView imageView;
		protected TextView collection;
		protected TextView before;
		protected TextView now;
	}
}
