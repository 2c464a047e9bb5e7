/*
 * Redeems a code the user types, through CarModel.convertIntegral. The server's message is shown
 * whether redemption succeeds or not. The screen closes only when res is true, so a rejected code
 * stays in the field for another try. A failed request shows a network message instead.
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

public class CouponsActivity extends Activity implements View.OnClickListener {

    private Button button;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this, null, true);
        setContentView(R.layout.activity_coupons);
        button = (Button) this.findViewById(R.id.convert);
        button.setOnClickListener(this);
        editText = (EditText) this.findViewById(R.id.coupons_code);
    }

    @Override
    public void onClick(View v) {
        //如果code不为空
        if(!editText.getText().toString().isEmpty()){
            // A code made only of spaces is not empty, so it is sent as typed.
            DialogUtils.showLoadingDialog(this,"加载中...");
            CarModel carModel = new CarModel();
            carModel.convertIntegral(editText.getText().toString(), new CarModel.onConvertIntegralCallback() {
                @Override
                public void onSuccess(boolean res, String message) {
                    DialogUtils.dismissLoadingDialog();
                    // The message is shown before res is checked, so a rejection also shows the
                    // server's reason.
                    ToastUtils.showMessage(message);
                    if(res){
                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    DialogUtils.dismissLoadingDialog();
                    ToastUtils.showMessage("加载失败 请检查网络连接");
                }
            });
        }else{
            ToastUtils.showMessage("请输入优惠券兑换码");
        }
    }
}
