/*
 * Shows one consultation with its title, question text and the user's avatar, plus a list of
 * merchant replies fetched by id through httpClient into ZixunResponseAdapter. Guests, and intents
 * without the "zixun" bundle, are finished straight away. Each reply row can dial the merchant,
 * open a chat with all repliers, or open the merchant's detail page, taking its position from the
 * clicked view's tag. Returning from chat under request code 9 copies unread flags back onto the
 * rows. fetchFeedbackDetail asks for one reply's price.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.ChatActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.ZixunResponseDTO;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.entities.ZixunResponseEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情
 */
public class ZixunDetailActivity extends BaseActivity implements View.OnClickListener, TitleBarActionListener {

	final String TAG = ZixunDetailActivity.class.getSimpleName();

    private TitleBarView titleBar;
	LoadingView statusView;
    private ListView merchantList = null;

	BaseListAdapter<ZixunResponseEntity> merchantAdapter = null;

	private HttpRequestManager httpClient;
	private TextView contentText;//问题内容
	private ImageView userAvatar;//用户头像
	/**
	 * Kept after initData so the retry click refetches the same consultation.
	 */
	private String zixunId = "";//资讯id

	/**
	 * 连接管理事件监听
	 */
	ConnectionCallbackAdapter eventListener = new ZixunMessageListener(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_zixun_detail);
		contentText = findView(R.id.tv_jutuan_content);
		merchantList = findView(R.id.lv_merchant);
		titleBar = findView(R.id.titleBarView);
		userAvatar = findView(R.id.iv_userface);
		statusView = new LoadingView(context, findView(R.id.ll_container));
	}

	@Override
	protected void initData() {
		UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();
		// The guest check runs first and returns early, so for a guest no view is filled and no
		// request is sent.
		if (userEntity.isGuest(context)) {
			ToastUtil.showToast(context, R.string.no_login);
			ActivityStack.getInstance().finishTopActivity();
			return;
		}
		if (!getIntent().hasExtra("zixun")) {
			ToastUtil.showToast(context, R.string.invalid_param);
			ActivityStack.getInstance().finishTopActivity();
			return;
		}
		// The bundle carries zixun_id, zixun_title and zixun_content, as ZixunMineActivity fills
		// them.
		Bundle bundle = getIntent().getBundleExtra("zixun");
		zixunId = bundle.getString("zixun_id");
		String content = bundle.getString("zixun_content");
		String title = bundle.getString("zixun_title");

		//重新加载
		statusView.setOnClickListener(this);
		titleBar.setTopBarClickListener(this);
		titleBar.setTitleText(title);
		contentText.setText(content);
		// The avatar is the signed-in user's own icon, formatted into the upload file URL.
		ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, userEntity.icon), userAvatar);
		merchantList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		merchantList.setAdapter(merchantAdapter = new ZixunResponseAdapter(this, context, null,
				R.layout.listview_item_chat_merchant));

		statusView.showView(false);
		// httpClient has to exist before fetchZixunDetail, which posts through it.
		httpClient = new HttpRequestManager(context);
		fetchZixunDetail(zixunId);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 9 is the chat screen started from a row's chat button. Other codes go to
		// the superclass, which is not called for 9.
		switch(requestCode) {
			case 9:
				if (data != null) {
					ArrayList<ChatUserEntity> chatUsers = data.getParcelableArrayListExtra("chat_user_list");
					if (chatUsers != null && !chatUsers.isEmpty()) {
						// Pairs chat entry i with row i by position and stops at the shorter list;
						// 3 chat users and 5 rows update rows 0 to 2 only.
						int count = Math.min(chatUsers.size(), merchantAdapter.getCount());
						for (int i = 0; i < count; ++i) {
							merchantAdapter.getItem(i).unreadnum = chatUsers.get(i).hasNewMsg;
						}
						merchantAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
			case 19:
				// Acts only when the status view's current status is 1; it sets the status back to
				// 0 and fetches the same id again.
				if (statusView.getCurStatus() == 1) {
					statusView.setStatus(0);
					fetchZixunDetail(zixunId);
				}
				break;

			case R.id.ll_contact:
				// Row buttons carry their row position in the view tag. ACTION_DIAL opens the
				// dialer with the number filled in rather than placing the call.
				int position = (Integer) v.getTag();
				String url = String.format("tel:%s", merchantAdapter.getItems().get(position).companytelphone);
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				break;

			case R.id.ll_chat:
				//跳转进入聊天
				position = (Integer) v.getTag();
				intent = new Intent(context, ChatActivity.class);
				// The chat screen gets every reply converted to chat users plus the tapped
				// position, and its result comes back under request code 9.
				intent.putExtra("chat_type", 2);
				intent.putExtra("check_position", position);
				intent.putParcelableArrayListExtra("chat_user_list", ChatUserEntity
						.covertZixunResponseList(merchantAdapter.getItems()));
				startActivityForResult(intent, 9);
				break;

			case R.id.fl_logo:
				//店铺详情
				position = (Integer) v.getTag();
				intent = new Intent(context, MerchantDetailActivity.class);
				intent.putExtra("company_id", merchantAdapter.getItems().get(position).companyid);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the connection listener and cancels pending requests before the activity
		// goes away.
		ConnectionManager.getInstance().removeListener(eventListener);
		if (httpClient != null) {
			httpClient.cancelAll();
			httpClient = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取某个资讯详情
	 * @param zixunId 资讯id
	 */
	private void fetchZixunDetail(String zixunId) {
		Map<String, String> params = new HashMap<>();
		params.put("requestid", zixunId);
		// Sent through httpClient, so cancelAll in onDestroy also cancels this request.
		httpClient.postSimple(ApiUrls.getAdvisoryUrl, params,
			new ZixunDetailCallback(this, ZixunResponseDTO.class));
	}

	/**
	 * 获取回复者的回复价格
	 * @param responseEntity 资讯回复
	 */
	void fetchFeedbackDetail(ZixunResponseEntity responseEntity) {
		Map<String, String> params = new HashMap<>();
		// Only feedbacksid is sent; ReplyPriceCallback is given the entity the response belongs
		// to.
		params.put("feedbacksid", String.valueOf(responseEntity.feedbacksid));
		httpClient.postSimple(ApiUrls.getPriceUrl, params, new ReplyPriceCallback(this, responseEntity));
	}
}
