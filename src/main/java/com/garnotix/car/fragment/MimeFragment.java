/*
 * Drives the user's account screen. Most entries route through one click handler that picks by
 * view id among other activities, a call dialog, and logout. Login state is the static
 * AppContext.client, where null means logged out. onResume and onActivityResult refresh the name,
 * points, settings label and exit button from it. Most entries need a client and show a toast
 * instead of navigating when it is null. After returning from an activity started for result, the
 * points are fetched again from the server and written back into the cached client.
 */
package com.garnotix.car.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.AboutUsActivity;
import com.garnotix.car.activity.CouponsActivity;
import com.garnotix.car.activity.LoginActivity;
import com.garnotix.car.activity.MimeSettingActivity;
import com.garnotix.car.activity.MyCarBrandActivity;
import com.garnotix.car.activity.MyCollectionActivity;
import com.garnotix.car.activity.OrderListActivity;
import com.garnotix.car.activity.PushMessageListActivity;
import com.garnotix.car.activity.WebViewActivity;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

public class MimeFragment extends Fragment implements View.OnClickListener {

    private TextView mBrand, mCollection, mCoupons, mOrder, mIntegral, mWzQuery, mServicePhone, mAboutUs, mMessage;
    private Button mExit;
    private TextView mUsername, mSetting;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mime, container, false);
        initWidget(view);
        return view;
    }

    private void initWidget(View view) {
        mBrand = (TextView) view.findViewById(R.id.my_brand);
        mBrand.setOnClickListener(this);
        mCollection = (TextView) view.findViewById(R.id.my_collection);
        mCollection.setOnClickListener(this);
        mCoupons = (TextView) view.findViewById(R.id.my_coupons);
        mCoupons.setOnClickListener(this);
        mOrder = (TextView) view.findViewById(R.id.my_order);
        mOrder.setOnClickListener(this);
        mUsername = (TextView) view.findViewById(R.id.user_name);
        mIntegral = (TextView) view.findViewById(R.id.user_integral);
        mWzQuery = (TextView) view.findViewById(R.id.wz_query);
        mWzQuery.setOnClickListener(this);
        mExit = (Button) view.findViewById(R.id.exit);
        mServicePhone = (TextView) view.findViewById(R.id.my_kefu);
        mAboutUs = (TextView) view.findViewById(R.id.my_about_us);
        mMessage = (TextView) view.findViewById(R.id.my_message);
        mMessage.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mServicePhone.setOnClickListener(this);

        mExit.setOnClickListener(this);
        // These starting labels are repeated and extended by onResume, so a login or logout made
        // on another screen is reflected when the fragment comes back.
        if (AppContext.client == null) {
            mUsername.setText("请登录");
            // Null text clears the points label for a logged-out user.
            mIntegral.setText(null);
        } else mUsername.setText(AppContext.client.getUser_nickname());
        // The name label acts only when logged out. It starts LoginActivity with request code 1,
        // so onActivityResult refreshes the name and points after the user returns.
        mUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppContext.client == null) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                }
            }
        });
        mSetting = (TextView) view.findViewById(R.id.settings);
        // The settings label routes by the login state at tap time: logged out goes to
        // LoginActivity, logged in goes to MimeSettingActivity. Its text is updated on the same
        // tap to match.
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppContext.client == null) {
                    mSetting.setText(getString(R.string.loginsss));
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    mSetting.setText("个人设置");
                    startActivity(new Intent(getActivity(), MimeSettingActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppContext.client == null) {
            mUsername.setText("请登录");
            mSetting.setText("登录账号");
            mIntegral.setText(null);
            mExit.setVisibility(View.GONE);
        } else {
            mUsername.setText(AppContext.client.getUser_nickname());
            mIntegral.setText("积分:" + AppContext.client.getUser_integral());
            mExit.setVisibility(View.VISIBLE);
            mSetting.setText("个人设置");
        }
    }

    @Override
    public void onClick(View view) {
        // One intent serves all cases. A case either sets its target class and breaks to reach the
        // single startActivity at the end, or returns early after a toast or its own action.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.my_order:
                if (AppContext.client != null) {
                    intent.setClass(getActivity(), OrderListActivity.class);
                } else {
                    ToastUtils.showMessage("请登录后继续操作");
                    return;
                }
                break;
            case R.id.my_collection:
                if (AppContext.client != null) {
                    intent.setClass(getActivity(), MyCollectionActivity.class);
                } else {
                    ToastUtils.showMessage("请登录后继续操作");
                    return;
                }
                break;
            case R.id.my_message:
                intent.setClass(getActivity(), PushMessageListActivity.class);
                break;
            case R.id.my_brand:
                if (AppContext.client != null) {
                    intent.setClass(getActivity(), MyCarBrandActivity.class);
                } else {
                    ToastUtils.showMessage("请登录后继续操作");
                    return;
                }
                break;
            case R.id.wz_query:
                if (AppContext.client != null) {
                    // The web page opened is the one at AppContext.wzurl, passed to
                    // WebViewActivity under the "url" extra.
                    intent.putExtra("url", AppContext.wzurl);
                    intent.setClass(getActivity(), WebViewActivity.class);
                } else {
                    ToastUtils.showMessage("请登录后继续操作");
                    return;
                }
                break;
            case R.id.my_kefu:
                showServicePhone();
                return;
            // Coupons is started for result with code 1, so coming back triggers onActivityResult
            // and a points refresh. It returns instead of breaking, so the startActivity at the
            // end is not called a second time.
            case R.id.my_coupons:
                if (AppContext.client != null) {
                    intent.setClass(getActivity(), CouponsActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtils.showMessage("请登录后继续操作");
                }
                return;
            case R.id.my_about_us:
                intent.setClass(getActivity(), AboutUsActivity.class);
                break;
            // Logout clears both the in-memory client and the stored user before opening the login
            // screen. On the next resume this fragment shows the logged-out labels.
            case R.id.exit:
                AppContext.client = null;
                SharedPreferencesUtils.clearUser();
                intent.setClass(getActivity(), LoginActivity.class);
                break;
        }
        startActivity(intent);
    }

    private void showServicePhone() {
        // The call is placed by the button labelled "确定" (OK), which is set as the negative
        // button; "取消" (Cancel) only closes the dialog. ACTION_CALL dials at once, which needs the
        // CALL_PHONE permission.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent phoneIntent = new Intent();
                phoneIntent.setAction(Intent.ACTION_CALL);
                phoneIntent.setData(Uri.parse("tel:" + AppContext.phone));
                startActivity(phoneIntent);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setTitle("是否拨打客服电话 " + AppContext.phone);
        alertDialog.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result from activities started here for result (login via the name label,
        // and coupons); neither code is checked. The name is always refreshed, and the points only
        // when a client exists.
        if (AppContext.client == null)
            mUsername.setText("请登录");
        else {
            mUsername.setText(AppContext.client.getUser_nickname());
            getIntegral();
        }
    }

    private void getIntegral() {
        new CarModel().getUserIntegral(new CarModel.onGetUserIntegralCallback() {
            @Override
            public void onSuccess(int integral) {
                // Points come from the server here and are kept in the cached client while the
                // user is still logged in.
                mIntegral.setText("积分:" + integral);
                if (AppContext.client != null) {
                    AppContext.client.setUser_integral(integral);
                    // putUser writes the updated client back to the stored preferences, so the
                    // saved copy matches the label.
                    SharedPreferencesUtils.putUser(AppContext.client);
                }
            }

            // On failure the points label keeps its previous value.
            @Override
            public void onFailure() {
            }
        });
    }
}
