/*
 * Runs a violation query for the CarInfo passed in, sums the fines and points over all records,
 * shows the plate with those totals as a title, and lists each record. getWeizhangInfo is called
 * directly in onCreate, so the views are filled only after it returns. The record list is read
 * once, and both the totals and the adapter use it.
 */
package com.garnotix.car.weizhang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.WeizhangResponseHistoryJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;
import com.garnotix.car.R;

import java.util.List;

/** Queries the violations of the car in the carInfo extra and lists them with their total. */
public class WeizhangResult extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csy_activity_result);
		((TextView) findViewById(R.id.txtTitle)).setText("查询结果");
		CarInfo car = (CarInfo) getIntent().getSerializableExtra("carInfo");
		WeizhangResponseJson response = WeizhangClient.getWeizhangInfo(car);
		final List<WeizhangResponseHistoryJson> historys = response.getHistorys();
		// Two records of 200 and 100 yuan with 3 and 0 points give money 300 and fen 3, so the
		// title reads the plate followed by 共2条违章 罚款300元 扣3分.
		int money = 0, fen = 0;
		for (WeizhangResponseHistoryJson history : historys) {
			money += history.getMoney();
			fen += history.getFen();
		}
		((TextView) findViewById(R.id.result_title)).setText(car.getChepai_no() + " 共" + historys.size()
				+ "条违章 罚款" + money + "元 扣" + fen + "分");
		// The empty-state view shows only when there are no records; otherwise it is removed from
		// layout.
		findViewById(R.id.result_null).setVisibility(historys.isEmpty() ? View.VISIBLE : View.GONE);
		((ListView) findViewById(R.id.result_list)).setAdapter(new ArrayAdapter<WeizhangResponseHistoryJson>(this,
				R.layout.csy_listitem_result, historys) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when there is no recycled view. Every field is set on
				// each call, so a reused row always shows the current record.
				if (convertView == null)
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.csy_listitem_result, parent, false);
				WeizhangResponseHistoryJson history = historys.get(position);
				((TextView) convertView.findViewById(R.id.wz_time)).setText(history.getOccur_date());
				((TextView) convertView.findViewById(R.id.wz_addr)).setText(history.getOccur_area());
				((TextView) convertView.findViewById(R.id.wz_info)).setText(history.getInfo());
				((TextView) convertView.findViewById(R.id.wz_money)).setText("罚款" + history.getMoney() + "元 扣"
						+ history.getFen() + "分");
				return convertView;
			}
		});
	}
}
