package com.garnotix.car.activity;

import android.app.Activity;

public class AddOrderActivity extends Activity {
}
