/*
 * Shows a single merchant. initData reads a company or collect id from the intent, configures the
 * web view and click listeners, and posts a detail request. Reaching a scroll edge loads the
 * merchant's web page once. The buttons follow or unfollow, collect, open the external link, dial,
 * show a route or expand the address; guests get a confirm dialog instead of follow or collect.
 * All requests go through apiHelper, which is cancelled when the loading dialog is cancelled and
 * when the activity is destroyed.
 */
package com.galrania.zhongxin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.ThreadRequestManager;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.dto.AttentionAndCollectDTO;
import com.galrania.zhongxin.dto.MerchantDetailDTO;
import com.galrania.zhongxin.entities.MerchantDetailEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.share.ShareContent;
import com.galrania.zhongxin.share.ShareManager;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.MyWebView;
import com.galrania.zhongxin.ui.ScrollEdgeListener;
import com.galrania.zhongxin.ui.ScrollViewContainer;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.WebChromeListener;

import java.util.HashMap;
import java.util.Map;

public class MerchantDetailActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, WebChromeListener,
		ScrollEdgeListener, TitleBarActionListener {
	private final int sourceType = 3;
	static final String TAG = MerchantDetailActivity.class.getSimpleName();

	private ScrollViewContainer scrollContainer = null;
	private MyWebView webView = null;
	private ProgressBar progressBar;

	TitleBarView titleBar;
	ImageView adImage, logoImage;
	private ImageView arrowImage;
	TextView companyNameText, addressText, titleText, localText, callNumText,
			pageViewText, attentionText, attentionHotText, collectText,
			collectHotText, askText, askHotText;
	RatingBar ratingBar;

	private Button attentionButton, collectButton;
	Button externalWebButton;
	private View localLayout, callLayout;

	ThreadRequestManager apiHelper;
	/**
	 * Read by the click handlers, onEdgeReached and onRightButtonClick for ids, URLs and contact
	 * data, so those paths need it to be set.
	 */
	MerchantDetailEntity merchant;
	CustomProgressDialog loadingDialog;
	LoadingView statusView;

	/**
	 * -1 means the extra was not supplied; when both ids are present, collectId takes priority in
	 * initData and on retry.
	 */
	private int companyId = -1;
	int collectId = -1;
	/**
	 * Read from an integer resource in initData.
	 */
	int pvLimitLine = 0;
	/**
	 * Guards onEdgeReached so the web page is requested at most once, even if that attempt
	 * produced no URL.
	 */
	private boolean firstLoad = true;

	/**
	 * A value below maxValue gets the small icon and a green count; a value at or above it gets
	 * the large icon and a red count. For example, with maxValue 10, 5 is green and 10 is red. The
	 * drawable bounds are enlarged by 3 pixels in each dimension before it is attached to the
	 * right side.
	 */
	final void applyHotIcon(final TextView hotText,
			final TextView countText, final int value, final int maxValue) {
		int hotId = 0, colorId = 0;
		if (value < maxValue) {
			colorId = R.color.green_5;
			hotId = R.drawable.ic_hot_small;
		} else {
			colorId = R.color.red_0;
			hotId = R.drawable.ic_hot_large;
		}
		final Drawable drawable = resources.getDrawable(hotId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth() + 3,
				drawable.getMinimumHeight() + 3);// 设置边界
		hotText.setCompoundDrawables(null, null, drawable, null);
		countText.setTextColor(resources.getColor(colorId));
	}

	/**
	 * get merchant detail
	 */
	private void requestDetail(final String url, final int id) {
		// Without a user the activity shows a toast and closes. Otherwise each id that was
		// supplied adds its key, filled with the id argument. For example, an intent with only
		// collecct_id 7 sends collectid=7 plus the username.
		final UserEntity user = ZhongXinApplication.getInstance()
				.getUserEntity();
		if (user == null) {
			ToastUtil.showToast(context, R.string.no_login);
			ActivityStack.getInstance().finishTopActivity();
		} else {
			statusView.setStatus(0);
			Map<String, String> params = new HashMap<String, String>();
			if (companyId != -1) {
				params.put("companyid", String.valueOf(id));
			}
			if (collectId != -1) {
				params.put("collectid", String.valueOf(id));
			}
			params.put("username", user.username);

			apiHelper.postSimple(url, params, new MerchantDetailCallback(
					this, MerchantDetailDTO.class));
		}
	}

	final void updateAttentionButton(final int attentionid) {
		// A positive id means the merchant is followed, so the button offers to cancel; zero or a
		// negative id offers to follow.
		if (attentionid > 0) {// 关注ID存在=加关注成功，显示取消关注
			attentionButton.setText(R.string.cancel_attention);
		} else {
			attentionButton.setText(R.string.one_key_to_attention);
		}
	}

	private void cancelAttention(final int attentionid) {
		// The dialog is cancelable and uses this activity as its cancel listener, so dismissing it
		// runs onCancel and cancels every pending request.
		loadingDialog = CustomProgressDialog.show(context,
				resources.getString(R.string.loading), true, this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("attentionid", String.valueOf(attentionid));
		apiHelper.postSimple(ApiUrls.delAttentionUrl, params,
				new CancelAttentionCallback(this));
	}

	final void updateCollectButton(final int collectid) {
		// A positive id removes the click listener, so the collect button no longer reacts to
		// presses.
		if (collectid > 0) {// 收藏ID存在=收藏成功，显示已收藏
			collectButton.setText(R.string.cancel_collect);
			collectButton.setOnClickListener(null);
		} else {
			collectButton.setText(R.string.one_key_to_collect);
		}
	}

	private void attention() {
		loadingDialog = CustomProgressDialog.show(context,
				resources.getString(R.string.loading), true, this);

		Map<String, String> params = new HashMap<String, String>();
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();

		params.put("username", user.username);
		// Uses merchant.companyid from the loaded detail, not the intent's companyId.
		params.put("companyid", String.valueOf(merchant.companyid));

		apiHelper.postSimple(ApiUrls.attentionUrl, params,
				new AttentionCallback(this,
						AttentionAndCollectDTO.class));
	}

	private void collect() {
		loadingDialog = CustomProgressDialog.show(context,
				resources.getString(R.string.loading), true, this);

		Map<String, String> params = new HashMap<String, String>();
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();

		params.put("username", user.username);
		params.put("companyid", String.valueOf(merchant.companyid));

		apiHelper.postSimple(ApiUrls.collectUrl, params,
				new CollectMerchantCallback(this,
						AttentionAndCollectDTO.class));
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden; below 100 it is made visible if needed and updated, so 40
		// shows the bar at 40.
		if (newProgress >= 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if (progressBar.getVisibility() == View.GONE)
				progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
	}

	@Override
	public void onEdgeReached(int vChange) {
		// Only a vChange of 0 is acted on.
		switch (vChange) {
		case 0:
			// load the merchant page only once
			if (firstLoad) {
				firstLoad = false;

				String pageSourceUrl = null;
				// The page URL is built from merchant.companyid with (1, collectId) when a collect
				// id is present, otherwise with (0, 0) for a company id; if neither is positive,
				// no page is loaded.
				if (collectId > 0) {
					pageSourceUrl = String.format(
							ApiUrls.merchantUrl, merchant.companyid,
							1, collectId);
				} else if (companyId > 0) {
					pageSourceUrl = String.format(
							ApiUrls.merchantUrl, merchant.companyid,
							0, 0);
				}

				if (!TextUtils.isEmpty(pageSourceUrl)) {
					webView.loadUrl(pageSourceUrl);
				}
			}
			break;
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_merchant_detail);

		webView = findView(R.id.wb_browse);
		progressBar = findView(R.id.pb_load);

		scrollContainer = findView(R.id.svc_merchant);
		adImage = findView(R.id.iv_ad);
		logoImage = findView(R.id.iv_logo);
		arrowImage = findView(R.id.iv_arrow);
		companyNameText = findView(R.id.tv_companyname);
		addressText = findView(R.id.tv_introduce);
		titleText = findView(R.id.tv_title);
		localText = findView(R.id.tv_local);
		callNumText = findView(R.id.tv_call_num);

		pageViewText = findView(R.id.tv_pageview);
		collectText = findView(R.id.tv_collect);
		collectHotText = findView(R.id.tv_collect_hot);
		ratingBar = findView(R.id.rb_rating);

		attentionText = findView(R.id.tv_attenttion);
		attentionHotText = findView(R.id.tv_attenttion_hot);

		askText = findView(R.id.tv_ask);
		askHotText = findView(R.id.tv_ask_hot);
		attentionButton = findView(R.id.btn_attention);
		collectButton = findView(R.id.btn_collect);
		externalWebButton = findView(R.id.btn_external_web);
		localLayout = findView(R.id.ll_local);
		callLayout = findView(R.id.rl_call);

		titleBar = findView(R.id.titleBarView);
		statusView = new LoadingView(context,
				findView(R.id.ll_container));
	}

	@Override
	protected void initData() {
		// The activity closes only when both extras are missing; a single id is enough.
		if (!getIntent().hasExtra("company_id")
				&& !getIntent().hasExtra("collecct_id")) {
			ToastUtil.showToast(context, R.string.invalid_id);
			ActivityStack.getInstance().finishTopActivity();
			return;
		}

		// A missing extra falls back to -1, which requestDetail and onEdgeReached treat as absent.
		companyId = getIntent().getIntExtra("company_id", -1);
		collectId = getIntent().getIntExtra("collecct_id", -1);

		pvLimitLine = resources.getInteger(R.integer.pv_limit_line);
		apiHelper = new ThreadRequestManager(context);

		externalWebButton.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		localLayout.setOnClickListener(this);
		statusView.setOnClickListener(this);
		scrollContainer.setOnViewChangeCallBack(this);
		titleBar.setTopBarClickListener(this);
		attentionButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		arrowImage.setOnClickListener(this);

		// The web view uses no separate hardware or software layer.
		webView.setLayerType(View.LAYER_TYPE_NONE, null);

		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 使页面自适应
		webView.getSettings().setLoadWithOverviewMode(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// 支持手势缩放
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setZoomControlVisible(View.GONE);
		webView.setWebViewListener(this);
		companyNameText.setSelected(true);

		ShareManager.init(context);
		// The address starts limited to three lines until the arrow expands it.
		addressText.setMaxLines(3);
		addressText.requestLayout();
		// The title bar's right (share) button is hidden here.
		titleBar.setRightBtnVisibility(false);
		statusView.showView(false);

		// The collect-detail endpoint is preferred when both ids are present.
		if (collectId != -1) {
			requestDetail(ApiUrls.collectDetailUrl, collectId);
		} else if (companyId != -1) {
			requestDetail(ApiUrls.companyDetailUrl, companyId);
		}
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
		// The shared link is the plain merchant page (0, 0 form), and the logo is resolved through
		// uploadFileUrl.
		final ShareContent sc = new ShareContent(String.format(
				ApiUrls.merchantUrl, merchant.companyid,
				0, 0), merchant.companyname,
				merchant.introduce, String.format(ApiUrls.uploadFileUrl,
						merchant.logo), getString(R.string.app_name));
		ShareManager.share(scrollContainer, sc,
				new MerchantShareCallback(this), context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.info(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		ShareManager.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels all of apiHelper's requests, including a pending detail request, not only the
		// one behind the dialog.
		apiHelper.cancelAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_collect:
			// Guests get a confirm dialog instead of the collect request.
			if (ZhongXinApplication.getInstance().getUserEntity()
					.isGuest(context)) {
				ConfirmDialogBuilder
						.show(context);
			} else {
				collect();
			}
			break;
		case R.id.btn_attention:
			if (ZhongXinApplication.getInstance().getUserEntity()
					.isGuest(context)) {
				ConfirmDialogBuilder
						.show(context);
			} else {
				// Whether the button unfollows or follows depends on merchant.attentionid, using
				// the same rule as updateAttentionButton.
				if (merchant.attentionid > 0) {
					cancelAttention(merchant.attentionid);
				} else {
					attention();
				}
			}
			break;
		case R.id.btn_external_web:
			// The outbound click is recorded before the link is opened.
			ApiRequests.recordOutLink(apiHelper,
					merchant.companyid,
					ZhongXinApplication.getInstance().getUserEntity().username);
			final Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("web_url", merchant.url);
			startActivity(intent);
			break;
		case R.id.rl_call:
			// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
			// place the call.
			final String telUrl = String.format("tel:%s", merchant.companytelphone);
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
					.parse(telUrl)));
			break;
		case R.id.ll_local:
			Intent routeIntent = new Intent(context, RouteActivity.class);
			routeIntent.putExtra("target_area", merchant.companyaddress);
			routeIntent.putExtra("target_compayicon", merchant.logo);
			routeIntent.putExtra("target_compayname", merchant.companyname);
			startActivity(routeIntent);
			break;
		case R.id.iv_arrow:
			// Expands the address to unlimited lines and hides the arrow, so this can happen only
			// once.
			addressText.setMaxLines(Integer.MAX_VALUE);
			addressText.requestLayout();
			arrowImage.setVisibility(View.GONE);
			break;
		case 19:
			// retry loading after a failed request
			if (statusView.getCurStatus() == 1) {
				// Uses the same priority as initData, so collectId is tried before companyId.
				if (collectId != -1) {
					requestDetail(ApiUrls.collectDetailUrl, collectId);
				} else if (companyId != -1) {
					requestDetail(ApiUrls.companyDetailUrl, companyId);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels pending requests and clears the field before ShareManager is released.
		if (apiHelper != null) {
			apiHelper.cancelAll();
			apiHelper = null;
		}

		ShareManager.release(context);
		super.onDestroy();
	}

}
