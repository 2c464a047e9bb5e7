/*
 * Screen for a traffic-violation query that collects a plate, frame and engine number and a city.
 * It refills the fields from the values last saved by SharedPreferencesUtils, starts
 * WeizhangIntentService, and opens ShortNameList (request code 0) and ProvinceList (request code
 * 1), whose results onActivityResult applies. Picking a city stores its id in query_city's tag and
 * lets setQueryItem show, hide and limit the frame and engine rows from that city's WeizhangClient
 * input config. The query button saves the fields, builds a CarInfo, and opens WeizhangResult only
 * when checkQueryItem passes.
 */
package com.garnotix.car.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.WeizhangIntentService;
import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.CityInfoJson;
import com.cheshouye.api.client.json.InputConfigJson;
import com.garnotix.car.R;
import com.garnotix.car.entity.WeiZhang;
import com.garnotix.car.utils.SharedPreferencesUtils;

public class WZMainActivity extends  Activity {

	private EditText chepai_number;
	private EditText engine_number;
	private TextView short_name;
	/**
	 * Province prefix shown at start; it is replaced only when ShortNameList returns a new one.
	 */
	private String  defaultChepai="粤";
	private View btn_cpsz;
	private TextView query_city;
	private EditText chejia_number;
	private Button btn_query;
	/**
	 * Help overlay: the two help icons show it, and the close button or any touch on it hides it.
	 */
	private View popXSZ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android does not accept window features after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csy_activity_main);
		
		TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
		txtTitle.setText("车辆违章查询");
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WZMainActivity.this.finish();
			}
		});
		
		Log.d("初始化服务代码", "");
		// The service is started in onCreate, before any city is picked, that is, before
		// setQueryItem and checkQueryItem call WeizhangClient.
		Intent it = new Intent(this, WeizhangIntentService.class);
		it.putExtra("appId", "YOUR_APP_ID");
		it.putExtra("appKey", "YOUR_APP_KEY");
		this.startService(it);
		
		query_city = (TextView)findViewById(R.id.cx_city);
		chepai_number = (EditText)findViewById(R.id.chepai_number);
		chejia_number = (EditText)findViewById(R.id.chejia_number);
		engine_number = (EditText)findViewById(R.id.engine_number);
		short_name = (TextView)findViewById(R.id.chepai_sz);
		btn_cpsz = findViewById(R.id.btn_cpsz);
		btn_query = (Button)findViewById(R.id.btn_query);
		
		
		btn_cpsz.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(WZMainActivity.this, ShortNameList.class);
				// Sends the current prefix so the list knows which one is selected; request code 0
				// is matched in onActivityResult.
				it.putExtra("select_short_name", short_name.getText());
				startActivityForResult(it, 0);
			}
		});
		
		query_city.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(WZMainActivity.this, ProvinceList.class);
				// Request code 1; the chosen city's id comes back as a string and goes to
				// setQueryItem.
				startActivityForResult(it, 1);
			}		
		});
		
		btn_query.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				CarInfo car = new CarInfo();
				String new_short_name = short_name.getText().toString().trim();
				String new_chepai_number = chepai_number.getText().toString().trim();
				String new_city_id = "";
				if (query_city.getText() != null && !query_city.getText().equals(""))
					new_city_id = query_city.getText().toString().trim();
				// the city id is only set once a city has been picked (stored in the tag)
				if (query_city.getTag() != null && !query_city.getTag().equals("")) {
					new_city_id = query_city.getTag().toString().trim();
					car.setCity_id(Integer.parseInt(new_city_id));
				}
				
				String new_chejia_number = chejia_number.getText().toString().trim();
				String new_engine_number = engine_number.getText().toString().trim();
				Intent it = new Intent();
				
				car.setChejia_no(new_chejia_number);
				// The plate is the prefix plus the typed part, e.g. "粤" + "B12345" gives
				// "粤B12345", seven characters, the length checkQueryItem demands.
				car.setChepai_no(new_short_name+new_chepai_number);
				car.setEngine_no(new_engine_number);
				WeiZhang wz=new WeiZhang();
				wz.setCar_cj(new_chejia_number);
				wz.setCar_fdj(new_engine_number);
				// Only the typed part is saved, not the prefix, so after a restart the prefix is
				// back to defaultChepai.
				wz.setCar_number(new_chepai_number);
				// Saved before validation, so even input that checkQueryItem rejects is restored
				// on the next visit.
				SharedPreferencesUtils.putWeiZhang(wz);
				Bundle b = new Bundle();
				b.putSerializable("carInfo", car);
				it.putExtras(b);
				
				// On failure checkQueryItem has already shown a toast, so nothing more is done
				// here.
				boolean isOK=checkQueryItem( car);
				if(isOK){
					it.setClass(WZMainActivity.this, WeizhangResult.class);
					startActivity(it);
				}
				
			}
		});
		
	
		short_name.setText(defaultChepai);
		
		// Refills the fields with the values saved by the last query.
		WeiZhang wz=SharedPreferencesUtils.getWeiZhang();
		chepai_number.setText(wz.getCar_number());
		chejia_number.setText(wz.getCar_cj());
		engine_number.setText(wz.getCar_fdj());
		popXSZ = findViewById(R.id.popXSZ);
		popXSZ.setOnTouchListener(new popOnTouchListener());
		hideShowXSZ();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String shortName;
		String cityId;
		Bundle extras;	
		// Any non-null result intent is applied; resultCode is not checked.
		if (data == null)
			return;
		
		switch (requestCode) { 
		  	case 0:			   
			   extras = data.getExtras();
			   shortName = extras.getString("short_name");
			   short_name.setText(shortName);
			   break;
		  	case 1:		   
			   extras = data.getExtras();
			   cityId = extras.getString("city_id");
			   setQueryItem(Integer.parseInt(cityId));
			   break;
		}		
	}	
	/**
	 * Returning true consumes the touch, so it does not reach the views under the overlay.
	 */
	private class popOnTouchListener implements  OnTouchListener{
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			popXSZ.setVisibility(View.GONE);
			return true;
		}
	}
	
	/**
	 * When WeizhangClient has no input config for the city, nothing changes: the label, tag and
	 * rows keep their previous state.
	 */
	private void setQueryItem(int city_id)
	{	
		InputConfigJson cfg = WeizhangClient.getInputConfig(city_id);
		if (cfg!=null)
		{
			CityInfoJson cityInfo = WeizhangClient.getCity(city_id);
			query_city.setText(cityInfo.getCity_name());
			// The tag holds an Integer; the query button reads it back with toString and parseInt.
			query_city.setTag(city_id);
			
			// Both lengths use the same rule: 0 means the field is not needed and its row is
			// hidden, -1 means the full number, and a positive N means the last N characters, e.g.
			// 6 limits input to 6 characters with the hint asking for the last 6.
			int len_chejia = cfg.getClassno();
			int len_engine = cfg.getEngineno();
			
			View row_chejia = findViewById(R.id.row_chejia);
			View row_engine = findViewById(R.id.row_engine);
			
			if (len_chejia == 0)
			{
				row_chejia.setVisibility(View.GONE);
			}else{
				row_chejia.setVisibility(View.VISIBLE);
				setMaxlength(chejia_number, len_chejia);
				if (len_chejia == -1)
				{
					chejia_number.setHint("请输入完整车架号");
				}else if (len_chejia > 0)
				{
					chejia_number.setHint("请输入车架号后"+len_chejia+"位");
				}
			}
			
			if (len_engine == 0)
			{
				row_engine.setVisibility(View.GONE);
			}else{
				row_engine.setVisibility(View.VISIBLE);
				setMaxlength(engine_number, len_engine);
				if (len_engine == -1)
				{
					engine_number.setHint("请输入完整车发动机号");
				}else if (len_engine > 0)
				{
					engine_number.setHint("请输入发动机后"+len_engine+"位");
				}
			}			
		}		
	}	
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns false;
	 * true is reached only when every check passes.
	 */
	private boolean checkQueryItem(CarInfo itemCar){
		boolean isOK = false;
		int registNo_len = 0;
		int engineNo_len = 0;
		int classNo_len = 0;

		if ( itemCar.getCity_id()==0)
		{
			Toast.makeText(WZMainActivity.this, "请选择查询地",
					Toast.LENGTH_SHORT).show();
			return isOK;
		}
		if ( itemCar.getChepai_no().length()!=7)
		{
			Toast.makeText(WZMainActivity.this, "您输入的车牌号有误",
					Toast.LENGTH_SHORT).show();
			return isOK;
		}
		// A negative city id is rejected without a toast, since the zero check above only catches
		// an unpicked city.
		if (itemCar.getCity_id()<=0)
			return isOK;

		// The config is looked up again here rather than reusing the one from setQueryItem, so the
		// rules always match the city id carried by this CarInfo.
		InputConfigJson itemConfig = WeizhangClient
				.getInputConfig(itemCar.getCity_id());
		engineNo_len = itemConfig.getEngineno();
		registNo_len = itemConfig.getRegistno();
		classNo_len = itemConfig.getClassno();

		// Example with classNo_len 6: "ABC123" passes, while "ABC12" or "ABC1234" fails with a
		// toast asking for the last 6.
		if (classNo_len > 0) { // 大于0，输入后N位
			if (itemCar.getChejia_no().equals("")) {
				Toast.makeText(WZMainActivity.this, "输入车架号不为空",
						Toast.LENGTH_SHORT).show();
				return isOK;
			} else {
				if (itemCar.getChejia_no().length() != classNo_len) {
					Toast.makeText(WZMainActivity.this,
							"输入车架号后" + classNo_len + "位", Toast.LENGTH_SHORT)
							.show();
					return isOK;
				}
			}
		} else if (classNo_len < 0) { // 小于0，输入全部
			if (itemCar.getChejia_no().length() == 0) {
				Toast.makeText(WZMainActivity.this, "输入全部车架号",
						Toast.LENGTH_SHORT).show();
				return isOK;
			}
		}

		if (engineNo_len > 0) { // 大于0，输入后N位
			if (itemCar.getEngine_no().equals("")) {
				Toast.makeText(WZMainActivity.this, "输入发动机号不为空",
						Toast.LENGTH_SHORT).show();
				return isOK;
			} else {
				if (itemCar.getEngine_no().length() != engineNo_len) {
					Toast.makeText(WZMainActivity.this,
							"输入发动机号后" + engineNo_len + "位", Toast.LENGTH_SHORT)
							.show();
					return isOK;
				}
			}
		} else if (engineNo_len < 0) { // 小于0，输入全部
			if (itemCar.getEngine_no().length() == 0) {
				Toast.makeText(WZMainActivity.this, "输入全部发动机号",
						Toast.LENGTH_SHORT).show();
				return isOK;
			}
		}

		// the screen has no field for the certificate number, so it is never set
		if (registNo_len > 0) { // 大于0，输入后N位
			if (itemCar.getRegister_no() == null || itemCar.getRegister_no().equals("")) {
				Toast.makeText(WZMainActivity.this, "输入证书编号不为空",
						Toast.LENGTH_SHORT).show();
				return isOK;
			} else {
				if (itemCar.getRegister_no().length() != registNo_len) {
					Toast.makeText(WZMainActivity.this,
							"输入证书编号后" + registNo_len + "位", Toast.LENGTH_SHORT)
							.show();
					return isOK;
				}
			}
		} else if (registNo_len < 0) { // 小于0，输入全部
			if (itemCar.getRegister_no() == null || itemCar.getRegister_no().length() == 0) {
				Toast.makeText(WZMainActivity.this, "输入全部证书编号",
						Toast.LENGTH_SHORT).show();
				return isOK;
			}
		}

		isOK = true;
		return isOK;
	}

	/**
	 * Zero or -1 installs an empty filter array, which removes a limit left by a previous city, so
	 * switching to a city that wants the full number allows any length.
	 */
	private void setMaxlength(EditText et, int length)
	{
		if (length>0)
		{
			et.setFilters(new InputFilter[]
			       { new InputFilter.LengthFilter(length) });
		}else{
			et.setFilters(new InputFilter[0]);
		}
	}
	
	/**
	 * Both help icons open the same overlay.
	 */
	private void hideShowXSZ()
	{
		View btn_help1 = findViewById(R.id.ico_chejia);
		View btn_help2 = findViewById(R.id.ico_engine);
		Button btn_closeXSZ = (Button)findViewById(R.id.btn_closeXSZ);
		btn_help1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popXSZ.setVisibility(View.VISIBLE);
			}
		});
		btn_help2.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popXSZ.setVisibility(View.VISIBLE);
			}
		});
		btn_closeXSZ.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				popXSZ.setVisibility(View.GONE);
				
			}
		});
	}
}
