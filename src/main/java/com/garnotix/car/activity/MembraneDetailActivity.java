/*
 * Shows one membrane product, fetched by the id in the launching intent, and lets the user pick a
 * price package, buy it, add or remove it from favourites, and share to WeChat. onCreate builds
 * the views, then initData requests the detail; its success callback stores the Membrane and its
 * first price as selectedPrice and fills every view from them. The price, buy and collect actions
 * read those two fields, so they return early until the load has finished. Tapping a recommended
 * item restarts this same activity with the new id and finishes the current one.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.entity.Membrane;
import com.garnotix.car.entity.Price;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class MembraneDetailActivity extends Activity implements View.OnClickListener{
	private ImageView imageIndicatorView;
	private TextView saleNum;
	private TextView before;
	private LinearLayout detail_img;
	private LinearLayout recommend;
	private TextView buy;
	private TextView collect;
	private TextView share;
	private TextView now;
	private TextView price;
	private TextView introduce;
	private ImageView intro_img;
	private TextView discount;
	/**
	 * Null until the detail request succeeds; the price dialog, collect and buy paths check it
	 * before use.
	 */
	private Membrane membrane;
	/**
	 * The package whose price and discount are on screen and whose id is sent to the order screen;
	 * starts as the first entry of the price list and changes only through the selection dialog.
	 */
	private Price selectedPrice;
	/**
	 * Taken from the "membrane_id" extra, 0 when the extra is absent; also sent to collect and to
	 * the order screen.
	 */
	private int membrane_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with an empty title; the success callback replaces it with the product name.
		ActionbarUtils.initActionBar(this, "");
		setContentView(R.layout.activity_membrane_detail);
		initWidget();
	}
	private void initWidget(){
		imageIndicatorView = (ImageView) findViewById(R.id.membrane_carousel);
		saleNum = (TextView) findViewById(R.id.membrane_salenum);
		before = (TextView) findViewById(R.id.membrane_before);
		discount = (TextView) findViewById(R.id.membrane_discount);
		now = (TextView) findViewById(R.id.membrane_now);
		price = (TextView) findViewById(R.id.membrane_price);
		intro_img = (ImageView) findViewById(R.id.membrane_image_text);
		detail_img = (LinearLayout) findViewById(R.id.membrane_img_content);
		recommend = (LinearLayout) findViewById(R.id.membrane_recommand_content);
		buy = (TextView) findViewById(R.id.buy_now);
		collect = (TextView) findViewById(R.id.add_connlection);
		share = (TextView) findViewById(R.id.share);
		introduce = (TextView) findViewById(R.id.membrane_introduce_title);
		buy.setOnClickListener(this);
		collect.setOnClickListener(this);
		price.setOnClickListener(this);
		share.setOnClickListener(this);
		// Called last so that every view field is assigned before the request's callback writes to
		// them.
		initData();
	}
	private void initData(){
		// Dismissed in both the success and failure callbacks.
		DialogUtils.showLoadingDialog(this, "加载中...");
		membrane_id = getIntent().getIntExtra("membrane_id", 0);
		CarModel carModel = new CarModel();
		carModel.getMembraneDetail(membrane_id, new CarModel.onGetMembraneDetailCallback() {
			
			@Override
			public void onSuccess(Membrane membrane) {
				DialogUtils.dismissLoadingDialog();
				MembraneDetailActivity.this.membrane = membrane;
				ActionbarUtils.initActionBar(MembraneDetailActivity.this, membrane.getMembrane_name());
				AppContext.imageLoader.displayImage(membrane.getMembrane_top_img(), imageIndicatorView, AppContext.displayImageOptions);
				AppContext.imageLoader.displayImage(membrane.getMembrane_image_text(), intro_img, AppContext.displayImageOptions);
				introduce.setText(membrane.getMembrane_introduction());
				// The first package is selected by default; the same rendering is repeated in the
				// price dialog's click handler, so a change to one must be made in the other.
				selectedPrice = membrane.getMembrane_price().get(0);
				price.setText(selectedPrice.getPrice_name()+":"+selectedPrice.getPrice_introduction());
				saleNum.setText("已出售:"+membrane.getMembrane_salenum());
				before.setText("原价:"+selectedPrice.getPrice_price());
				// Adds the strike-through flag to the existing paint flags so the original price
				// shows crossed out.
				before.getPaint().setFlags(before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// A discount of exactly 1 reads as no discount; otherwise it is shown in tenths,
				// so 0.85 becomes 8.5 followed by 折.
				discount.setText(selectedPrice.getPrice_discount()==1 ? "无折扣" : selectedPrice.getPrice_discount()*10+"折");
				// The paid price is discount times original price, truncated by the int cast: 99
				// at 0.85 gives 84.15, shown as ￥84.
				now.setText("￥"+(int)(selectedPrice.getPrice_discount()*selectedPrice.getPrice_price()));
				int drawable;
				if (membrane.isCollect()) {
					drawable = R.drawable.collected;
				}else {
					drawable = R.drawable.uncollect;
				}
				collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawable), null, null, null);
				// Each detail image gets its own full-width ImageView; adjustViewBounds lets its
				// height follow the image's aspect ratio.
				for (int i = 0; i < membrane.getDetail_img().size(); i++) {
					ImageView image = new ImageView(MembraneDetailActivity.this);
					android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					image.setLayoutParams(layoutParams);
					image.setAdjustViewBounds(true);
					AppContext.imageLoader.displayImage(membrane.getDetail_img().get(i).getDetail_img(), image, AppContext.displayImageOptions);
					detail_img.addView(image);
				}
				for (int i = 0; i < membrane.getRecommend().size(); i++) {
					// Copied into a final local so the click listener can capture the row's index.
					final int index = i;
					// Inflated against the container for its layout params but not attached,
					// because addView attaches it below.
					View view = getLayoutInflater().inflate(R.layout.recmmend, recommend, false);
					ImageView imageView = (ImageView) view.findViewById(R.id.recommend_img);
					TextView textView = (TextView) view.findViewById(R.id.recommend_name);
					AppContext.imageLoader.displayImage(membrane.getRecommend().get(i).getMembrane_mainimg(), imageView, AppContext.displayImageOptions);
					textView.setText(membrane.getRecommend().get(i).getMembrane_name());
					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(MembraneDetailActivity.this, MembraneDetailActivity.class);
							intent.putExtra("membrane_id", MembraneDetailActivity.this.membrane.getRecommend().get(index).getMembrane_id());
							startActivity(intent);
							// Finishing here keeps the back stack from growing by one screen per
							// recommended jump.
							finish();
						}
					});
					recommend.addView(view);
				}
			}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
	}
	/**
	 * Lists every package of the loaded product in a dialog and, on a pick, makes it the selected
	 * package and redraws the price views; does nothing before the product has loaded.
	 */
	private void showSelectPriceDialog(){
		if (membrane == null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// ArrayAdapter renders each Price row with its toString.
		ArrayAdapter<Price> adapter = new ArrayAdapter<Price>(this, android.R.layout.simple_list_item_1,
                membrane.getMembrane_price());
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the row's position in the same list given to the adapter, so it indexes
				// membrane.getMembrane_price() directly.
				selectedPrice = membrane.getMembrane_price().get(which);
				price.setText(selectedPrice.getPrice_name()+":"+selectedPrice.getPrice_introduction());
				before.setText("原价:"+selectedPrice.getPrice_price());
				before.getPaint().setFlags(before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discount.setText(selectedPrice.getPrice_discount()==1 ? "无折扣" : selectedPrice.getPrice_discount()*10+"折");
				now.setText("￥"+(int)(selectedPrice.getPrice_discount()*selectedPrice.getPrice_price()));
			}
		};
		builder.setAdapter(adapter, onClickListener).setTitle("请选择套餐");
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Asks the server to set the favourite flag to the opposite of its current value; the local
	 * flag and the icon flip only when the server answers true, so a refused request leaves both
	 * unchanged.
	 */
	private void collect(){
		if (membrane == null)
			return;
		DialogUtils.showLoadingDialog(this, "加载中...");
		CarModel carModel = new CarModel();
		carModel.collect(membrane_id, !membrane.isCollect(), new CarModel.onCollectCallback() {
			
			@Override
			public void onSuccess(boolean res) {
				DialogUtils.dismissLoadingDialog();
				if (res) {
					membrane.setCollect(!membrane.isCollect());
					int drawable = membrane.isCollect()? R.drawable.collected : R.drawable.uncollect;
					collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawable), null, null, null);
				}
			}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.membrane_price:
			showSelectPriceDialog();
			break;
		case R.id.buy_now:
			// A null AppContext.client sends the user to LoginActivity instead of the order
			// screen.
			if (AppContext.client != null) {
				if (membrane == null)
					break;
				// Raw price and discount are passed along with the package id, leaving the order
				// screen to work out the amount itself.
				Intent intent = new Intent(this, AddOrderActivity.class);
				intent.putExtra("img", membrane.getMembrane_mainimg());
				intent.putExtra("name", membrane.getMembrane_name());
				intent.putExtra("id", membrane_id);
				intent.putExtra("price_id", selectedPrice.getPrice_id());
				intent.putExtra("price", selectedPrice.getPrice_price());
				intent.putExtra("discount", selectedPrice.getPrice_discount());
				startActivity(intent);
			}else {
				startActivity(new Intent(AppContext.context, LoginActivity.class));
			}
			break;
		case R.id.add_connlection:
			if (AppContext.client != null) {
				collect();
			}else {
				ToastUtils.showMessage("请登录后继续操作");
			}
			break;
		case R.id.share:
			showShareDialog();
			break;
		}
		
	}
	/**
	 * Registers two WeChat handlers, one marked with setToCircle for the moments feed and one for
	 * friends, sets matching title, text, link and image on each kind of share content, then opens
	 * the share panel with a listener that reports the outcome.
	 */
	private void wechatShare(int shareType){
		UMSocialService UMController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Drops the SINA and TENCENT platforms from the share panel.
		UMController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		UMWXHandler wxCircleHandler = new UMWXHandler(this,AppContext.APP_ID,AppContext.APPSECRET);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		UMWXHandler wxHandler = new UMWXHandler(this, AppContext.APP_ID,AppContext.APPSECRET);
		wxHandler.addToSocialSDK();
		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTargetUrl("http://www.carapp.example/shouji.html");
		circleMedia.setTitle("爱车坊-国内首家汽车美容和改装于一体的制作平台");
		circleMedia.setShareContent("分享朋友圈，每天都可获得1元购物现金");
		UMImage circleImage = new UMImage(this, BitmapFactory.decodeResource(
				getResources(), R.drawable.push_to_wx));
		circleMedia.setShareImage(circleImage);
		UMController.setShareMedia(circleMedia);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();

		weixinContent.setTargetUrl("http://www.carapp.example/shouji.html");
		weixinContent.setTitle("爱车坊-国内首家汽车美容和改装于一体的制作平台");
		weixinContent.setShareContent("分享朋友圈，每天都可获得1元购物现金");

		weixinContent.setShareImage(new UMImage(this, BitmapFactory
				.decodeResource(getResources(), R.drawable.push_to_wx)));
		UMController.setShareMedia(weixinContent);
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// A status code of 200 counts as success; only a WEIXIN_CIRCLE share calls
				// CarModel.share, whose returned integral is stored on the client and saved with
				// SharedPreferencesUtils.
				if (stCode == 200) {
					ToastUtils.showMessage("分享成功");
					if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
						new CarModel().share(new CarModel.onGetUserIntegralCallback() {
							
							@Override
							public void onSuccess(int integral) {
								// Sharing does not require login, so the client is checked before
								// its integral is updated.
								if (AppContext.client != null) {
									AppContext.client.setUser_integral(integral);
									SharedPreferencesUtils.putUser(AppContext.client);
								}
								
							}
							
							@Override
							public void onFailure() {
							}
						});
					}
				} else {
					ToastUtils.showMessage("分享失败");
				}
			}
		};
		
		UMController.openShare(this, mSnsPostListener);
	}
	
	private void showShareDialog() {
		wechatShare(1);
	}
}
