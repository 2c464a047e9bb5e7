/*
 * Runs a three-step sign-up on one screen by switching panel visibility: phone entry, code entry,
 * then nickname and password. Step one checks the phone format and asks the server whether the
 * number is taken; if it is free, step two is shown and a code is requested. Step two compares the
 * typed code with the one from SharedPreferencesUtils. Step three sends the nickname, phone,
 * password and typed code to CarModel.register, using fields filled in the earlier steps.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.User;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener{

	private EditText phoneNumber;
	private TextView phone;
	private EditText checkCode;
	private EditText user_nickname;
	private EditText password;
	private EditText password_confirm;
	private Button step1_next;
	private Button step2_next;
	private Button step3_next;

    /**
     * Panels for the three steps, switched by visibility in onClick instead of by separate
     * screens.
     */
    private View step1;
    private View step2;
    private View step3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_register);

		initWidget();
	}

	private void initWidget(){
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		phone = (TextView) findViewById(R.id.user_phone);
		checkCode = (EditText) findViewById(R.id.checkCode);
		user_nickname = (EditText) findViewById(R.id.user_nickname);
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
			if(verifyPhone()){
				DialogUtils.showLoadingDialog(this, "验证手机号...");
				CarModel model = new CarModel();
				model.isPhoneRepeat(phoneNumber.getText().toString(), new CarModel.onRepeatCallback() {
					
					@Override
					public void onSuccess(boolean isRepeat) {
						DialogUtils.dismissLoadingDialog();
						// A number that is already registered keeps the user on step one;
						// otherwise the panels switch before the code request has answered.
						if(!isRepeat){
							step1.setVisibility(View.GONE);
							step2.setVisibility(View.VISIBLE);
							step3.setVisibility(View.GONE);
							// Step two shows the phone as text copied from the step-one field, and
							// step three reads that same field again at registration.
							phone.setText(phoneNumber.getText());
							
							CarModel model = new CarModel();
							model.sendCode(phoneNumber.getText().toString(), new CarModel.onSendCodeCallback() {
								
								@Override
								public void onSuccess() {
									ToastUtils.showMessage("验证码已发送");
								}
								
								@Override
								public void onFailure(String message) {
									ToastUtils.showMessage(message);
								}
							});
						}else{
							ToastUtils.showMessage("该手机号已被注册");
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
		case R.id.step2_next:
			if(verifyCheckCode()){
				step2.setVisibility(View.GONE);
				step3.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.step3_next:
			if(verifyForm()){
				DialogUtils.showLoadingDialog(this, "注册中...");
				User user = new User();
				user.setUser_nickname(user_nickname.getText().toString());
				// The phone comes from the step-one field and the code from the step-two field, so
				// both must still hold their values when step three is submitted.
				user.setUser_phone(phoneNumber.getText().toString());
				user.setUser_password(password.getText().toString());
				CarModel model = new CarModel();
				model.register(user, checkCode.getText().toString(), new CarModel.onRegisterCallback() {
					
					@Override
					public void onSuccess(boolean status) {
						DialogUtils.dismissLoadingDialog();
						// When the response arrives with a false status, the screen stays open so
						// the user can retry; only true closes it.
						if(status){
							ToastUtils.showMessage("注册成功");
							finish();
						}else{
							ToastUtils.showMessage("注册失败 请稍后再试");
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
	
	private boolean verifyPhone(){
		boolean flag = false;
		if(phoneNumber.getText().toString().isEmpty()){
			ToastUtils.showMessage("请填写手机号");
		}else if (!isMobileNO(phoneNumber.getText().toString())){
			ToastUtils.showMessage("请输入正确的手机号码");
		}else{
			flag = true;
		}
		
		return flag;
	}
	
	/* 
	  * 按11位手机号码格式匹配
	  */
	private static boolean isMobileNO(String mobiles) {
	    // Requires exactly eleven digits, a leading 1 and a second digit from 3 to 9: an
	    // eleven-digit string starting with 13 passes, while one starting with 12 or only ten
	    // digits long fails.
	    Pattern p = Pattern.compile("^1[3-9]\\d{9}$");  
	    Matcher m = p.matcher(mobiles);  
	    return m.matches();  	
	}

	private boolean verifyCheckCode(){
		boolean flag = false;
		int input;
		try {
			input = Integer.parseInt(checkCode.getText().toString());
		} catch (NumberFormatException e) {
			// Empty or non-numeric input becomes -1, which can never match here, because a stored
			// -1 is caught by the first check as "no code".
			input = -1;
		}
		// A stored value of -1 is treated as no code available, so the user is told to request a
		// new one.
		if(SharedPreferencesUtils.getCode() == -1){
			ToastUtils.showMessage("请重新发送验证码");
		}else if(SharedPreferencesUtils.getCode() != input){
			ToastUtils.showMessage("验证码错误 请重新输入");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Checks the nickname, then the password, then that the confirmation equals the password, and
	 * reports only the first rule that fails.
	 */
	private boolean verifyForm(){
		boolean flag = false;
		if(user_nickname.getText().toString().isEmpty()){
			ToastUtils.showMessage("请输入您的昵称");
		}else if(password.getText().toString().isEmpty()){
			ToastUtils.showMessage("请输入密码");
		}else if(!password_confirm.getText().toString().equals(password.getText().toString())){
			ToastUtils.showMessage("两次密码输入不一致");
		}else{
			flag = true;
		}
		return flag;
	}
}
