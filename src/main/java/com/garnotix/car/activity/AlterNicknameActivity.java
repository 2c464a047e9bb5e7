/*
 * Lets the user change their nickname. A non-empty entry is sent to the server through CarModel.
 * Only when the server reports success is the new name written into the shared client object and
 * saved to preferences, and then the screen closes. A false status or a failed request leaves the
 * stored user untouched and keeps the screen open.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

public class AlterNicknameActivity extends Activity implements View.OnClickListener {

    private EditText editText;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this, null, true);
        setContentView(R.layout.activity_alter_nickname);
        editText = (EditText) findViewById(R.id.nickname);
        button = (Button) findViewById(R.id.submit);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Empty input is rejected here with a prompt, so no request is sent and no loading dialog
        // opens.
        if (!editText.getText().toString().isEmpty()) {
            DialogUtils.showLoadingDialog(this, "提交中。。。");
            CarModel carModel = new CarModel();
            carModel.updateNickname(editText.getText().toString(), new CarModel.onUpdateNicknameCallback() {
                @Override
                public void onSuccess(boolean status) {
                    DialogUtils.dismissLoadingDialog();
                    if (!status) {
                        ToastUtils.showMessage("修改失败");
                        return;
                    }
                    ToastUtils.showMessage("修改成功");
                    // The text is read from the field again when the reply arrives. The in-memory
                    // client is updated first so that putUser saves the new name.
                    AppContext.client.setUser_nickname(editText.getText().toString());
                    SharedPreferencesUtils.putUser(AppContext.client);
                    finish();
                }

                @Override
                public void onFailure() {
                    DialogUtils.dismissLoadingDialog();
                    ToastUtils.showMessage("修改失败");
                }
            });
        } else {
            ToastUtils.showMessage("请输入新昵称");
        }
    }
}
