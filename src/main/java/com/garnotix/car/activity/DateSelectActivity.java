/*
 * Lets the user pick a booking day and a morning or afternoon slot for the shop given by the
 * shop_id extra, then returns both to the caller. Each month the calendar shows triggers a
 * getShopStatus request, and its list replaces the stored statuses. Picking a day looks up that
 * day's status to disable full slots, while the radio group listener records the chosen slot in
 * timeslot. The submit button returns the date and slot only when both are set.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lxl.view.OrderCalendarView;
import com.garnotix.car.R;
import com.garnotix.car.entity.ShopStatus;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateSelectActivity extends Activity implements OrderCalendarView.onMonthChangedListener, OrderCalendarView.OnDateChangedListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private OrderCalendarView calendarView;
    /**
     * One model is created in onCreate and reused for every month's load.
     */
    private CarModel carModel;
    private View content;
    private RadioGroup radioGroup;
    private RadioButton radio_am,radio_pm;
    private Button button;

    /**
     * Statuses for the displayed month only. Each month load replaces them; empty until the first
     * load returns.
     */
    private List<ShopStatus> shopStatus = new ArrayList<ShopStatus>();
    private int shop_id;
    private String date;//预定时间
    private int timeslot = -1;//预定时间段 0、09:00-12:00 1、13:00-18:00
    /**
     * Status of the most recently picked day, or null when the loaded list has no entry for that
     * day.
     */
    private ShopStatus curShopStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this,null,true);
        setContentView(R.layout.activity_dateselect);
        calendarView = (OrderCalendarView) this.findViewById(R.id.calendarView);
        button = (Button) this.findViewById(R.id.submit);
        calendarView.setMonthChangedListener(this);
        calendarView.setDateChangedListener(this);
        shop_id  = getIntent().getIntExtra("shop_id",0);
        content = this.findViewById(R.id.content);
        radioGroup = (RadioGroup) this.findViewById(R.id.radio_time);
        radioGroup.setOnCheckedChangeListener(this);
        radio_am = (RadioButton) this.findViewById(R.id.radio_am);
        radio_pm = (RadioButton) this.findViewById(R.id.radio_pm);
        button.setOnClickListener(this);

        carModel = new CarModel();
        // Loads the month the calendar opens on. Later months are loaded through onMonthChanged.
        getData(calendarView.getYear(),calendarView.getMonth());
    }


    @Override
    public void onMonthChanged(int year, int month) {
        // A new month clears the picked day and slot and hides the slot panel, so submit cannot
        // send a choice made in the previous month.
        date = null;
        timeslot = -1;
        content.setVisibility(View.GONE);
        getData(year,month);
    }

    private void getData(int year,int month){
        DialogUtils.showLoadingDialog(this,"加载中...");
        carModel.getShopStatus(shop_id, year, month, new CarModel.onGetShopStatusCallback() {
            @Override
            public void onSuccess(List<ShopStatus> shopStatus) {
                DialogUtils.dismissLoadingDialog();
                // The whole list is replaced, so day lookups only see the month whose reply
                // arrived last.
                DateSelectActivity.this.shopStatus = shopStatus;
            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
    }

    @Override
    public void onDateChanged(Date date) {
        content.setVisibility(View.VISIBLE);
        this.date = DateFormat.format("yyyy-MM-dd",date).toString();

        try {
            curShopStatus = getSelectedStatus(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // isAm true means the morning is full: the button is disabled and unchecked. timeslot is
        // reset by hand because onCheckedChanged ignores ids other than the two buttons.
        // A day without a status (none loaded yet, or none sent) has both slots open.
        if(curShopStatus != null && curShopStatus.isAm()){
            radio_am.setClickable(false);
            radio_am.setChecked(false);
            radio_am.setText("09:00-12:00(预约已满)");
            if (timeslot == 0) {
                timeslot = -1;
            }
        }else{
            radio_am.setClickable(true);
            radio_am.setText("09:00-12:00");

        }
        if(curShopStatus != null && curShopStatus.isPm()){
            radio_pm.setClickable(false);
            radio_pm.setText("13:00-18:00(预约已满)");
            radio_pm.setChecked(false);
            if (timeslot == 1) {
                timeslot = -1;
            }
        }else{
            radio_pm.setClickable(true);
            radio_pm.setText("13:00-18:00");
        }
    }

    private ShopStatus getSelectedStatus(Date date) throws ParseException {
        // Scans the month's statuses and returns the first one whose date string falls on the same
        // calendar day. A new yyyy-MM-dd parser is built for each entry.
        for (ShopStatus s:shopStatus) {
            if(areSameDay(date,new SimpleDateFormat("yyyy-MM-dd").parse(s.getDate()))){
                return s;
            }
        }
        return null;
    }

    /**判断是否是同一天
     */
    private boolean areSameDay(Date dateA,Date dateB){
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(dateA);
        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(dateB);

        // Compares only year, month and day in the default time zone, so a calendar Date at any
        // hour matches a parsed status date, which falls at midnight.
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR) &&
                calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH) &&
                calDateA.get(Calendar.DAY_OF_MONTH) == calDateB.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_am:
                timeslot = 0;
                break;
            case R.id.radio_pm:
                timeslot = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A day and a slot are both required. Changing the month or landing on a full slot resets
        // them, so that choice has to be made again before submitting.
        if(timeslot!=-1&&date!=null){
            Intent intent = new Intent();
            // The result carries date as a yyyy-MM-dd string and timeslot as an int, 0 for the
            // morning and 1 for the afternoon.
            intent.putExtra("date",date);
            intent.putExtra("timeslot",timeslot);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            ToastUtils.showMessage("请选择预约时间");
        }
    }
}
