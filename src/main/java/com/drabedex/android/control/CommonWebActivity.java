/*
 * Shows a web page, passed in by intent, inside a WebView under a small title bar with a back
 * button. onCreate runs findViews, setViews and setListeners in that order, because the later
 * steps use the views found first. setViews reads the url extra, enables JavaScript and zoom, and
 * shows a progress dialog until the first page finishes loading. Downloads are handed to another
 * app through a view intent, and the back key walks the WebView history before closing.
 */
package com.drabedex.android.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.guliguli.babyCleaning.R;

public class CommonWebActivity extends Activity {

	Context mContext;

	/** WebView */
	private WebView myView = null;

	/** 网页链接 */
	private String url = "http://p.you.video.sina.com.cn/swf/quotePlayer20100721_V4_4_39_0.swf?autoPlay=1&as=0&vid=72844448";

	ImageView back_img;
	TextView tv_title;
	Button btn_ok;
	/**
	 * 进度条
	 */
	private ProgressDialog pd = null;

	int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_activity);
		mContext = this;
		findViews();
		setViews();
		setListeners();
	}

	public void findViews() {
		myView = findViewById(R.id.webView);
		back_img = findViewById(R.id.back_img);
		tv_title = findViewById(R.id.tv_title);

	}

	public void setViews() {
		type = getIntent().getIntExtra("type", 0);
		// The intent's "url" extra replaces the field's initial value.
		url = getIntent().getStringExtra("url");
		if (myView != null) {
			WebSettings webSettings = myView.getSettings();
			// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
			webSettings.setJavaScriptEnabled(true);
			// 支持缩放
			webSettings.setSupportZoom(true);
			// File URLs may load, but on API 16 and later, where these setters exist, their
			// scripts may not read other files or origins.
			webSettings.setAllowFileAccess(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webSettings.setAllowFileAccessFromFileURLs(false);
				webSettings.setAllowUniversalAccessFromFileURLs(false);
			}

			// 启用内置缩放装置
			webSettings.setBuiltInZoomControls(true);
			// A custom client keeps navigation inside this WebView, and the first finished page
			// dismisses the loading dialog.
			myView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if ((pd != null) && pd.isShowing()) {
						pd.dismiss();
					}

				}
			});
			myView.setDownloadListener(new MyWebViewDownLoadListener());

			// The dialog is created after loadUrl, but onPageFinished arrives later on the main
			// thread, so pd is set by then; reload fetches the same page again.
			myView.loadUrl(url);
			pd = new ProgressDialog(this);
			pd.setMessage("正在加载中...");
			pd.show();
			myView.reload();
		}

		back_img.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("");
	}

	public void setListeners() {

		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				backView();
			}
		});
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// The download URL is opened with ACTION_VIEW, so a browser or another installed app
			// handles the file.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; with no history it finishes the activity and
		// still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (myView.canGoBack()) {
				myView.goBack();
				return true;
			} else {
				backView();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared exit path for the back button and the back key.
	 */
	void backView() {
		
		finish();
    }

}
