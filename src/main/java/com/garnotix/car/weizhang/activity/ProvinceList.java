package com.garnotix.car.weizhang.activity;

import android.app.Activity;

public class ProvinceList extends Activity {
}
