/*
 * Shows a paged list of membranes filtered by a style id and a type id, with a right-hand drawer
 * of options that changes one of those two filters. onCreate sets up the action bar, whose menu
 * button toggles the drawer, and the layout. initWidget then wires the lists and calls initData,
 * which reads the intent extras and requests both the first content page and the option list.
 * style_type decides which filter the intent id fills and which kind of option (style or type) the
 * drawer offers for the other filter. Drawer clicks and pull-to-refresh both go through
 * initContent, which shares style_id, type_id and pageNum with them.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garnotix.car.R;
import com.garnotix.car.adapter.MembraneAdapter;
import com.garnotix.car.adapter.OptionAdapter;
import com.garnotix.car.entity.Membrane;
import com.garnotix.car.entity.Style;
import com.garnotix.car.entity.Type;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

/** 所有车系&车型的Activity */
public class StyleTypeActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private DrawerLayout drawerLayout;
	private ListView optionListView;
	private ListView contentListView;
	private MembraneAdapter contentAdapter;
	private OptionAdapter<?> optionAdapter;
	private PullToRefreshListView pullToRefreshListView;

	private int type_id;
	private int style_id;
	private int bigtype_id;
	/**
	 * Read from the intent. With 0 the intent id fills type_id and the drawer lists styles. With 1
	 * it fills style_id and the drawer lists types.
	 */
	private int style_type; // 0表示车型 1表示车系
	/**
	 * Next page to request: it starts at 0, grows by one after each non-empty page, and drops back
	 * to 0 when a drawer option is picked.
	 */
	private int pageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionbarUtils.initActionBar(this, new ActionbarUtils.onMenuOnclickListener() {
			@Override
			public void onClick() {
				// The drawer is anchored on the right, so the menu button opens or closes that
				// side only.
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					drawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		}, true);

		setContentView(R.layout.activity_styletype);

		initWidget();
	}

	/** 初始化控件 */
	private void initWidget() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.contentList);
		contentListView = pullToRefreshListView.getRefreshableView();
		optionListView = (ListView) findViewById(R.id.optionList);
		contentAdapter = new MembraneAdapter(this);
		contentListView.setAdapter(contentAdapter);
		pullToRefreshListView.setOnRefreshListener(this);
		optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 获取style_id|type_id
				if (style_type == 1) {
					// The row id is cast and used as an index into the option list, so this relies
					// on the adapter giving each row its position as its id.
					type_id = ((Type) optionAdapter.getDataSource().get(
							(int) id)).getType_id();
				} else {
					style_id = ((Style) optionAdapter.getDataSource().get(
							(int) id)).getStyle_id();
				}

				// 关闭menu
				drawerLayout.closeDrawers();

				// 刷新接口
				contentAdapter.getDataSource().clear();
				// Old rows are cleared and paging restarts before the request, so the new filter's
				// first page replaces the list instead of being appended.
				pageNum = 0;
				initContent();
			}
		});

		// 初始化数据
		initData();
	}

	/** 初始化数据 */
	private void initData() {
		style_type = getIntent().getIntExtra("style_type", 0);

		if (style_type == 0) { // 车型
			// A missing extra gives 0 here and for bigtype_id below.
			type_id = getIntent().getIntExtra("id", 0);
		} else { // 车系
			style_id = getIntent().getIntExtra("id", 0);
		}

		bigtype_id = getIntent().getIntExtra("bigtype_id", 0);

		initContent();
		initOption();
	}

	/** 初始化内容 */
	private void initContent() {
		// Snapshot of the request's filter and page, checked when the reply arrives. Example: a
		// pull asks for page 2, then a drawer click resets pageNum to 0; the late page-2 reply
		// sees 2 != 0 and adds nothing.
		final int style = style_id, type = type_id, page = pageNum;
		new CarModel().getStyleType(style_id, type_id, pageNum,
				new CarModel.onGetStyleTypeCallback() {
					@Override
					public void onSuccess(List<Membrane> datasource) {
						// The refresh indicator is stopped before the staleness check, so it also
						// ends for a dropped reply.
						pullToRefreshListView.onRefreshComplete();
						// a page asked for before the filter changed, or already added, is dropped
						if (style != style_id || type != type_id || page != pageNum)
							return;
						contentAdapter.addData(datasource);
						contentAdapter.notifyDataSetChanged();

						// 判断是否可以上拉刷新
						if (datasource.isEmpty()) {
							ToastUtils.showMessage("数据全部加载完毕");
						} else {
							// Only a non-empty page moves pageNum on, so after an empty page the
							// next pull asks for the same page again.
							pageNum++;
						}
					}

					@Override
					public void onFailure() {
						// pageNum is left unchanged on failure, so pulling again retries the same
						// page.
						pullToRefreshListView.onRefreshComplete();
						ToastUtils.showMessage("加载失败 请检查网络连接");
					}
				});
	}

	/** 初始化选项 */
	private void initOption() {
		// Types fill the drawer when the intent id was a style id, and styles fill it otherwise.
		if (style_type == 1) { // 初始化车型选项
			new CarModel().getType(bigtype_id, new CarModel.onGetTypeCallback() {
				@Override
				public void onSuccess(List<Type> datasource) {
					optionAdapter = new OptionAdapter<Type>(
							StyleTypeActivity.this, datasource);
					optionListView.setAdapter(optionAdapter);
					DialogUtils.dismissLoadingDialog();
				}

				@Override
				public void onFailure() {
					DialogUtils.dismissLoadingDialog();
					ToastUtils.showMessage("加载失败 请检查网络连接");
				}
			});
		} else { // 初始化车系
			new CarModel().getStyle(bigtype_id, new CarModel.onGetStyleCallback() {
				@Override
				public void onSuccess(List<Style> datasource) {
					optionAdapter = new OptionAdapter<Style>(
							StyleTypeActivity.this, datasource);
					optionListView.setAdapter(optionAdapter);
					DialogUtils.dismissLoadingDialog();
				}

				@Override
				public void onFailure() {
					DialogUtils.dismissLoadingDialog();
					ToastUtils.showMessage("加载失败 请检查网络连接");
				}
			});
		}
	}

	/** 上拉获取下一页数据 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull asks for the current pageNum with the current filters and appends the result.
		initContent();
	}
}
