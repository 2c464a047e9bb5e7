/*
 * Guides a password reset through three panels in one layout: enter a phone number, enter the code
 * sent to it, then set a new password. Each step's button runs its own validator, which shows a
 * toast for the first problem it finds and returns false; only a passing check moves on to the
 * next panel. The phone number and code stay in their fields and are read again at the last step,
 * when they are sent with the new password to CarModel.findPasswd.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswdActivity extends Activity implements
		View.OnClickListener {
	private EditText phoneNumber, checkCode, password, password_confirm;
	private TextView phone;
	private Button step1_next, step2_next, step3_next;
	/**
	 * Containers for the three panels; onClick hides the current one and shows the next, so the
	 * user moves forward only through passing validators.
	 */
	private View step1, step2, step3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_findpasswd);
		initWidget();
	}

	private void initWidget() {
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		phone = (TextView) findViewById(R.id.user_phone);
		checkCode = (EditText) findViewById(R.id.checkCode);
		password = (EditText) findViewById(R.id.password);
		password_confirm = (EditText) findViewById(R.id.password_confirm);

		step1_next = (Button) findViewById(R.id.step1_next);
		step2_next = (Button) findViewById(R.id.step2_next);
		step3_next = (Button) findViewById(R.id.step3_next);

		step1 = findViewById(R.id.step1);
		step1_next.setOnClickListener(this);
		step2 = findViewById(R.id.step2);
		step2_next.setOnClickListener(this);
		step3 = findViewById(R.id.step3);
		step3_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.step1_next:
			// The panel switches before the send request finishes, so the code panel appears even
			// if sending later fails; a failure only shows its message as a toast.
			if (verifyPhone()) {
				step1.setVisibility(View.GONE);
				step2.setVisibility(View.VISIBLE);
				step3.setVisibility(View.GONE);
				phone.setText(phoneNumber.getText());
				new CarModel().sendCode(phoneNumber.getText().toString(),
						new CarModel.onSendCodeCallback() {

							@Override
							public void onSuccess() {
								ToastUtils.showMessage("验证码已发送");
							}

							@Override
							public void onFailure(String message) {
								ToastUtils.showMessage(message);
							}
						});
			}
			break;
		case R.id.step2_next:
			if (verifyCheckCode()) {
				step2.setVisibility(View.GONE);
				step3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.step3_next:
			if (verifyForm()) {
				DialogUtils.showLoadingDialog(FindPasswdActivity.this,
						"处理中...");
				// The loading dialog opened above is dismissed in both callbacks; status false
				// means the request completed but the reset was refused, and only status true
				// closes the screen.
				new CarModel().findPasswd(phoneNumber.getText().toString(),
						checkCode.getText().toString(),
						password.getText().toString(),
						new CarModel.onFindPasswdCallback() {

							@Override
							public void onSuccess(boolean status) {
								DialogUtils.dismissLoadingDialog();
								if (status) {
									ToastUtils.showMessage("处理成功");
									finish();
								} else {
									ToastUtils.showMessage("处理失败 请稍后再试");
								}
							}

							@Override
							public void onFailure() {
								DialogUtils.dismissLoadingDialog();
								ToastUtils.showMessage("加载失败 请检查网络连接");
							}
						});
			}
			break;
		}
	}

	private boolean verifyPhone() {
		boolean valid = false;
		if (phoneNumber.getText().toString().isEmpty())
			ToastUtils.showMessage("请填写手机号");
		else if (!isMobileNO(phoneNumber.getText().toString()))
			ToastUtils.showMessage("请输入正确的手机号码");
		else
			valid = true;
		return valid;
	}

	/**
	 * Accepts exactly 11 digits starting with 1 whose second digit is 3 to 9: 13812345678 matches,
	 * while 12812345678 and 1381234567 do not.
	 */
	private static boolean isMobileNO(String mobiles) {
		Pattern pattern = Pattern
				.compile("^1[3-9]\\d{9}$");
		Matcher matcher = pattern.matcher(mobiles);
		return matcher.matches();
	}

	private boolean verifyCheckCode() {
		boolean valid = false;
		if (checkCode.getText().toString().isEmpty())
			ToastUtils.showMessage("请输入验证码");
		else if (SharedPreferencesUtils.getCode() == -1) {
			ToastUtils.showMessage("请重新发送验证码");
		} else if (SharedPreferencesUtils.getCode() != Integer
				.parseInt(checkCode.getText().toString())) {
			ToastUtils.showMessage("验证码错误 请重新输入");
		} else
			valid = true;
		return valid;
	}

	private boolean verifyForm() {
		boolean valid = false;
		if (password.getText().toString().isEmpty()) {
			ToastUtils.showMessage("请输入密码");
		} else if (!password_confirm.getText().toString()
				.equals(password.getText().toString())) {
			ToastUtils.showMessage("两次密码输入不一致");
		} else
			valid = true;
		return valid;
	}
}
