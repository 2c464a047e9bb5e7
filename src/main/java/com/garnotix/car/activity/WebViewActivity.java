/*
 * Opens the address passed as the url extra in a WebView with JavaScript enabled. A progress bar
 * shows while a page loads, and links that are followed stay inside this same view.
 */
package com.garnotix.car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.garnotix.car.R;
import com.garnotix.car.utils.ActionbarUtils;

/**
 * Silences the lint warning raised by the setJavaScriptEnabled(true) call below.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity {

	private WebView webView;
	private ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//初始化ActionBar
		ActionbarUtils.initActionBar(this, null, true);
		
		//绑定ContentView
		setContentView(R.layout.activity_web_view);
		
		//初始化控件
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		
		//获取传递数据
		String url = getIntent().getStringExtra("url");
		
		//设置WebChromeClient
		webView.setWebChromeClient(new MyWebChromeClient());
		
		//设置WebViewClient
		webView.setWebViewClient(new MyWebViewClient());
		
		//激活WebView的JavaScript功能
		webView.getSettings().setJavaScriptEnabled(true);
		
		//执行网页加载
		webView.loadUrl(url);
	}
	
	private class MyWebChromeClient extends WebChromeClient{
		/** 当网页加载进度发生改变时调用 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 100 means the page is done. Example: 40 shows the bar filled to 40, and reaching 100
			// hides it.
			if(newProgress < 100){
				//展示进度条
				progressBar.setVisibility(View.VISIBLE);
				
				//更新进度条的记录
				progressBar.setProgress(newProgress);
			} else {
				//取消展示进度条
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/** 自定义WebViewClient */
	private class MyWebViewClient extends WebViewClient{
		/** 当网页中的一个链接的点击而跳转到下一个页面时触发的回调方法 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The link is loaded into this same WebView instead of being handed to another app.
			webView.loadUrl(url);
			// Returning true tells the WebView the navigation was handled here, so it does not
			// load the address a second time itself.
			return true;
		}
	}
}
