/*
 * Collects a phone number and password, checks both are filled in, and submits them as a User to
 * CarModel.login while a loading dialog is shown. On status true the returned user becomes
 * AppContext.client, is saved through SharedPreferencesUtils, and the screen closes; the register
 * and find-password buttons just open those screens.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.entity.User;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button button, register, findPasswd;
	private EditText user_phone, user_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_login);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_password = (EditText) findViewById(R.id.password);

		button = (Button) findViewById(R.id.submit);
		register = (Button) findViewById(R.id.register);

		register.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

		register.setOnClickListener(this);
		button.setOnClickListener(this);
		findPasswd = (Button) findViewById(R.id.getPwd);
		findPasswd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (verify()) {
				DialogUtils.showLoadingDialog(LoginActivity.this, "登录中。。。");
				User user = new User();
				user.setUser_phone(user_phone.getText().toString());
				user.setUser_password(user_password.getText().toString());
				new CarModel().login(user, new CarModel.onLoginCallback() {

					@Override
					public void onSuccess(boolean status, User user) {
						DialogUtils.dismissLoadingDialog();
						if (status) {
							// The user handed to this callback, not the one built from the form
							// above, is what gets stored.
							AppContext.client = user;
							SharedPreferencesUtils.putUser(user);
							finish();
						} else
							ToastUtils.showMessage("用户名或密码错误");
					}

					@Override
					public void onFailure() {
						DialogUtils.dismissLoadingDialog();
						ToastUtils.showMessage("加载失败 请检查网络连接");
					}
				});
			}
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.getPwd:
			startActivity(new Intent(this, FindPasswdActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the phone field before the password, so only one toast appears even when both are
	 * empty.
	 */
	private boolean verify() {
		boolean valid = false;
		if (user_phone.getText().toString().isEmpty())
			ToastUtils.showMessage("用户名不能为空");
		else if (user_password.getText().toString().isEmpty())
			ToastUtils.showMessage("密码不能为空");
		else
			valid = true;
		return valid;
	}

}
