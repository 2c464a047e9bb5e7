/*
 * Checks the old, new and confirmation password fields on the device, then asks CarModel to change
 * the password and reports the outcome. verify guards the request, so nothing is sent until all of
 * its checks pass. A false status from the server is shown as a wrong original password, while
 * onFailure covers the request itself failing.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnotix.car.R;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

public class AlterPasswordActivity extends Activity implements View.OnClickListener {

    private EditText password, newpassword, password_confirm;
    private Button submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this, null, true);
        setContentView(R.layout.activity_alter_password);
        password = (EditText) findViewById(R.id.password);
        newpassword = (EditText) findViewById(R.id.newpassword);
        password_confirm = (EditText) findViewById(R.id.password_confirm);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (verify()) {
            DialogUtils.showLoadingDialog(this, "提交中...");
            final CarModel carModel = new CarModel();
            // The confirmation field is sent as the new password. verify has already required it
            // to equal newpassword, so the two hold the same text at this point.
            carModel.updatePassword(password.getText().toString(), password_confirm.getText().toString(), new CarModel.onUpdatePasswordCallback() {
                @Override
                public void onSuccess(boolean status) {
                    DialogUtils.dismissLoadingDialog();
                    if (status) {
                        ToastUtils.showMessage("修改成功");
                        finish();
                    } else {
                        ToastUtils.showMessage("修改失败 原密码错误");
                    }

                }

                @Override
                public void onFailure() {
                    DialogUtils.dismissLoadingDialog();
                    ToastUtils.showMessage("网络连接失败");
                }
            });
        }
    }

    /**验证数据
     */
    private boolean verify() {
        // The checks run in order and only the first failing one is shown: empty old password,
        // then empty new password, then a confirmation that differs from the new password. Input
        // made only of spaces is not empty and passes the first two checks.
        boolean verifyResult = false;
        if (password.getText().toString().isEmpty()) {
            ToastUtils.showMessage("请输入原密码");
        } else if (newpassword.getText().toString().isEmpty()) {
            ToastUtils.showMessage("请输入新密码");
        } else if (!password_confirm.getText().toString().equals(newpassword.getText().toString())) {
            ToastUtils.showMessage("两次密码输入不一致 请确认");
        } else {
            verifyResult = true;
        }
        return verifyResult;
    }
}
