package com.garnotix.car.weizhang.activity;

import android.app.Activity;

public class ShortNameList extends Activity {
}
