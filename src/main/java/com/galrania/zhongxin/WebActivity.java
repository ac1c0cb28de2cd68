/*
 * Displays the page named by the intent's web_url extra inside MyWebView, with a progress bar and
 * a title bar. initViews binds the views. initData then sets the title, enables JavaScript, zoom
 * and wide viewport, registers this activity for progress and title callbacks and loads the url;
 * when the url is empty, it shows a toast and finishes itself instead. The left title button
 * finishes the top activity, and the right one does nothing.
 */
package com.galrania.zhongxin;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ui.MyWebView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.WebChromeListener;

/**
 * 网页浏览界面
 *
 */
public class WebActivity extends BaseActivity implements WebChromeListener, TitleBarActionListener {
	
	private TitleBarView titleBar;
	MyWebView webView = null;
	private ProgressBar progressBar;
	
    WebViewClient webViewClient = new WebViewUrlOverrideClient(this);

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Loading is treated as done at 100, which hides the bar. Any lower value shows it again,
		// so a new page load after a finished one brings the bar back.
		if (newProgress >= 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String webTitle) {
		// The page title fills in only when no title came from the intent, so an intent title
		// takes precedence.
		if (titleBar != null && TextUtils.isEmpty(titleBar.getTitleText())) {
			titleBar.setTitleText(webTitle);
		}
    }

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_web);
		titleBar = findView(R.id.titleBarView);
		webView = findView(R.id.wb_browse);
		progressBar = findView(R.id.pb_load);
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		String webUrl = getIntent().getStringExtra("web_url");
		if (TextUtils.isEmpty(webUrl)) {
			ToastUtil.showToast(context, R.string.invalid_url);
			ActivityStack.getInstance().finishActivity(this);//关闭打开的页面
			return;
		}
		titleBar.setTitleText(title);
		titleBar.setTopBarClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setZoomControlVisible(View.GONE);
		webView.setWebViewClient(webViewClient);
		webView.setWebViewListener(this);
		webView.loadUrl(webUrl);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();//左侧点击就把当前页面关闭
	}

	@Override
	public void onRightButtonClick() { }
}
