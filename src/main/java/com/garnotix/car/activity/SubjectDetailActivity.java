/*
 * Shows one subject's detail for the subject id in the intent: a header with the subject's image
 * and text above a list of its membranes. The list and an empty adapter are set up first. A
 * loading dialog covers the single request and is dismissed in both the success and the failure
 * callback.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.adapter.MembraneAdapter;
import com.garnotix.car.entity.Subject;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

/** 专题详情页 */
public class SubjectDetailActivity extends Activity {

	private ListView listView;
	private MembraneAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_subject_detail);

		initWidget();
	}

	/** 初始化控件 */
	private void initWidget() {
		listView = (ListView) findViewById(R.id.subdetail_listview);
		// The adapter starts empty and gets its rows only in the success callback.
		adapter = new MembraneAdapter(this);
		listView.setAdapter(adapter);

		// 展示加载对话框
		DialogUtils.showLoadingDialog(this, "加载中...");

		// 加载专题详情数据
		new CarModel().getSubjectDetail(
				getIntent().getIntExtra("subject_id", 0),
				new CarModel.onGetSubjectDetailCallback() {
					@Override
					public void onSuccess(Subject subject) {
						DialogUtils.dismissLoadingDialog();
						
						// The header is inflated without a parent and only becomes part of the
						// list through addHeaderView.
						View headerView = SubjectDetailActivity.this
								.getLayoutInflater().inflate(
										R.layout.subject_detail_header, null);
						
						ImageView imageView = (ImageView) headerView.findViewById(R.id.subdetail_header_img);
						TextView textView = (TextView) headerView.findViewById(R.id.subdetail_header_text);
						
						// The image is fetched through the app-wide imageLoader, and the text is
						// set directly.
						AppContext.imageLoader.displayImage(subject.getSubject_img(), imageView);
						textView.setText(subject.getSubject_text());
						
						listView.addHeaderView(headerView);
						
						// Rows are appended and the adapter is told to refresh, so the list
						// redraws with the subject's membranes under the header.
						adapter.addData(subject.getSubject_membrane());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure() {
						DialogUtils.dismissLoadingDialog();

						// On failure the list stays empty with no header.
						ToastUtils.showMessage("加载失败 请检查网络连接");
					}
				});
	}

}
