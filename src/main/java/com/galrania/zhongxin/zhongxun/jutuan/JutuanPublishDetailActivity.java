/*
 * Shows one group-buy record to its publisher. It reads the record id and content from the
 * launching intent, requests the record detail, and lists the participants in a horizontal list;
 * selecting a participant loads that participant's chat summary. Server replies are handled by
 * separate callback classes that receive this activity and use its package-private fields, so
 * those fields are shared state. Results from the offer screen and the recent-chat screen update
 * the final offer and per-participant unread counts. onDestroy cancels pending requests, stops the
 * countdown timer and unregisters the connection listener.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.JutuanRecordInfoDTO;
import com.galrania.zhongxin.dto.TuanyouGeneralInfoDTO;
import com.galrania.zhongxin.dto.TuanyouInfoDTO;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.entities.JutuanGroupUser;
import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.TuanYouGeneralInfoEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.CountDownTextView;
import com.galrania.zhongxin.ui.HorizontalListView;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Get jutuan record info by id
 */
public class JutuanPublishDetailActivity extends BaseActivity implements
		TitleBarActionListener {

	final String TAG = JutuanPublishDetailActivity.class.getSimpleName();
	
	/**
	 * constant
	 */
	static final int ACTIVITY_COMMENT_RESULT_CODE = 8;
	
	/**
	 * Request code for the recent-chat screen; onActivityResult reads its chat_user_list extra
	 * under this code.
	 */
	static final int ACTIVITY_RECENT_CHAT_CODE = 9;
	
	//-----------------------------------------------------------------

	HttpRequestManager requestManager;

	private TitleBarView titleBar;

	/**
	 * 主题
	 */
	TextView topicText;

	/**
	 * 内容
	 */
	private TextView contentText;

	/**
	 * 团友头像
	 */
	private HorizontalListView tuanyouList = null;

	/**
	 * 团友头像
	 */
	ImageView otherUserFace;

	/**
	 * 当前用户头像
	 */
	private ImageView userFace;

	TextView interestText;

	TextView interestNumText;

	private View contactLayout;

	/**
	 * 等待或截止倒计时
	 */
	CountDownTextView countDownText = null;

	/**
	 * 过时时间
	 */
	TextView asOfTimeText;

	/**
	 * 咨询
	 */
	Button consultButton;

	/**
	 * 通知结果
	 */
	Button notifyResultButton;

	LoadingView stateLayout;

	TextView finalOfferText;

	private View chatLayout;

	private TextView datetimeText;

	private TextView usernameText;

	private TextView msgText;

	View interestContainer;

	View chatContainer;

	TextView unreadNumText;

	private View groupChatIcon;

	View waitProgress;

	/**
	 * One listener object handles clicks from all six views registered in initData: chat, contact,
	 * consult, notify-result, loading state and group chat.
	 */
	View.OnClickListener clickListener = new JutuanDetailClickListener(this);
	
	BaseListAdapter<JutuanGroupUser> tuanyouAdapter;
	
	/**
	 * state
	 */
	TuanYouGeneralInfoEntity currentInfo;
	
	/**
	 * Index in tuanyouAdapter of the participant whose summary is shown, or -1 for none.
	 * onActivityResult refreshes currentInfo only when this equals an updated index.
	 */
	int selectedPosition = -1;
	
	/**
	 * Stays -1 until initData reads it from the intent. loadJutuanRecord sends it, and the offer
	 * result is accepted only if its id matches this value.
	 */
	int jutuanId = -1;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_jutuan_publish_detail);

		chatContainer = findView(R.id.ll_chat_container);

		waitProgress = findView(R.id.pb_wait_for);

		// Wraps the scroll container; initData also registers it as a click target.
		stateLayout = new LoadingView(context,
				findView(R.id.sv_container));

		otherUserFace = (ImageView) findView(R.id.iv_other_userface);

		userFace = (ImageView) findView(R.id.iv_userface);

		titleBar = (TitleBarView) findView(R.id.titleBarView);

		contentText = (TextView) findView(R.id.tv_jutuan_content);

		tuanyouList = (HorizontalListView) findView(R.id.lv_tuanyou);

		interestNumText = (TextView) findView(R.id.tv_interest_num);

		chatLayout = findView(R.id.ll_chat);
		contactLayout = findView(R.id.ll_contact);

		countDownText = (CountDownTextView) findView(R.id.cdtv_countdown);

		notifyResultButton = (Button) findView(R.id.btn_notify_result);

		topicText = (TextView) findView(R.id.tv_topic);

		consultButton = (Button) findView(R.id.btn_zixun);

		asOfTimeText = (TextView) findView(R.id.tv_zutuan_as_of_time);

		finalOfferText = (TextView) findView(R.id.tv_final_offer);

		msgText = (TextView) findView(R.id.tv_msg);

		usernameText = (TextView) findView(R.id.tv_username);

		datetimeText = (TextView) findView(R.id.tv_datetime);

		unreadNumText = (TextView) findView(R.id.tv_unread_num);

		interestContainer = findView(R.id.ll_interest_container);

		interestText = (TextView) findView(R.id.tv_interest);

		groupChatIcon = findView(R.id.iv_group_chat);
	}

	@Override
	protected void initData() {

		UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();

		//GUEST
		if (userEntity.isGuest(context)) {
			// A guest is turned away before any intent data is read or any request is made, so the
			// rest of initData does not run.
			ToastUtil.showToast(context, R.string.no_login);
			ActivityStack.getInstance().finishTopActivity();
			return;
		}

		//get intent data
		if (getIntent().hasExtra("jutuan")) {
			// The id and content come from the Bundle stored under extra "jutuan", built the same
			// way in JutuanRecordFragment.onChildClick. Without that extra the activity closes
			// with an invalid-parameter toast.
			Bundle extras = getIntent().getBundleExtra("jutuan");

			jutuanId = extras.getInt("jutuan_id");

			String jutuanContent = extras.getString("jutuan_content");

			contentText.setText(jutuanContent);
		} else {
			ToastUtil.showToast(context, R.string.invalid_param);
			ActivityStack.getInstance().finishTopActivity();
			return;
		}

		//set top title
		titleBar.setTitleText(R.string.i_am_tuanzhang);

		//load current user face
		String userFaceUrl = String.format(ApiUrls.uploadFileUrl, userEntity.icon);

		//load face from webservice
		ImageLoader.getInstance().displayImage(userFaceUrl, userFace);

		// The manager must exist before loadJutuanRecord runs at the end of this method, and
		// before any click can start a request.
		requestManager = new HttpRequestManager(context);

		chatLayout.setOnClickListener(clickListener);
		contactLayout.setOnClickListener(clickListener);
		consultButton.setOnClickListener(clickListener);
		notifyResultButton.setOnClickListener(clickListener);
		stateLayout.setOnClickListener(clickListener);
		groupChatIcon.setOnClickListener(clickListener);

		notifyResultButton.setEnabled(false);
		titleBar.setTopBarClickListener(this);
		
		tuanyouAdapter = new JutuanGroupUserAdapter(this, context, null, R.layout.listview_item_tuanyou);
		
		tuanyouList.setAdapter(tuanyouAdapter);
		// Participant taps go to JutuanGroupUserClickListener, which is given this activity.
		tuanyouList.setOnItemClickListener(new JutuanGroupUserClickListener(this));
		
		stateLayout.showView(false);

		loadJutuanRecord(jutuanId);
	}

	final void loadJutuanRecord(int jutuanId) {
		Map<String, String> params = new HashMap<String, String>();
		// The groupbuyid sent is the field this.jutuanId, set in initData, together with the
		// current user's name. The reply goes to JutuanRecordInfoCallback.
		params.put("groupbuyid", String.valueOf(this.jutuanId));
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		requestManager.postSimple(ApiUrls.groupBuyDetailUrl, params,
				new JutuanRecordInfoCallback(this,
						JutuanRecordInfoDTO.class));
	}

	/**
	 * Load jutuan user chat content
	 * @param participantId
	 */
	final void loadParticipantGeneral(int participantId) {
		// The old chat summary is hidden and the spinner shown before the request. The reply goes
		// to JutuanGeneralInfoCallback.
		chatContainer.setVisibility(View.INVISIBLE);
		waitProgress.setVisibility(View.VISIBLE);

		Map<String, String> params = new HashMap<String, String>();
		params.put("participantid", String.valueOf(participantId));

		requestManager.postSimple(ApiUrls.getJoinUserUrl, params,
				new JutuanGeneralInfoCallback(this,
						TuanyouGeneralInfoDTO.class));
	}
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	/**
	 * Requests one participant's info by the message's participantid; the reply goes to
	 * JutuanNewMemberCallback.
	 */
	final void loadParticipantInfo(JutuanMessageEntity info) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("participantid", String.valueOf(info.participantid));
		requestManager.postSimple(ApiUrls.joinGroupUserUrl, params,
				new JutuanNewMemberCallback(this, TuanyouInfoDTO.class));
	}
	
	void showGeneralInfo(TuanYouGeneralInfoEntity info) {
		msgText.setText(info.lastdialoguecontent);
		usernameText.setText(info.lastdialoguename);
		datetimeText.setText(info.lastdialoguedate);
		// A count of zero or less clears and hides the badge. Otherwise the count is zero-padded
		// to two digits, so 5 shows as "05" and 123 as "123".
		if (info.unreadnum <= 0) {
			unreadNumText.setText("");
			unreadNumText.setVisibility(View.INVISIBLE);
		} else {
			unreadNumText.setText(String.format("%02d", info.unreadnum));
			unreadNumText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		switch (requestCode) {
		case ACTIVITY_COMMENT_RESULT_CODE:
			if (resultCode == RESULT_OK) {
				// Accepted only when the returned id equals this record's id and the final offer
				// is non-empty. In that case the topic is replaced by the offer text, and both the
				// notify and consult buttons are disabled.
				int id = result.getIntExtra("jutuan_id", -1);
				String final_offer = result
						.getStringExtra("jutuan_final_offer");

				if (id == jutuanId && !TextUtils.isEmpty(final_offer)) {

					notifyResultButton.setEnabled(false);

					topicText.setVisibility(View.GONE);
					finalOfferText.setVisibility(View.VISIBLE);
					consultButton.setEnabled(false);

					finalOfferText.setText(final_offer);
				}
			}

			break;
			
		case ACTIVITY_RECENT_CHAT_CODE:
			// The result Intent is null when the launched screen finished without setting data, so
			// it is checked before use.
			if (result != null) {
				ArrayList<ChatUserEntity> list = result.getParcelableArrayListExtra("chat_user_list");
				if (list != null && !list.isEmpty()) {
					// Entries are matched by index, not by user, up to the shorter list. With 5
					// chat users and 3 adapter items, only items 0 to 2 are updated.
					int size = Math.min(list.size(), tuanyouAdapter.getCount());
					for (int i = 0; i < size; i++) {
						tuanyouAdapter.getItem(i).unreadnum = list.get(i).hasNewMsg;

						//current user ?
						if (selectedPosition == i && currentInfo != null) {
							// The shown summary is redrawn only for the selected index, so its
							// badge matches the list entry.
							currentInfo.unreadnum = list.get(i).hasNewMsg;

							showGeneralInfo(currentInfo);
						}
					}
				}
			}

			break;

		default:
			// Any other request code is passed to BaseActivity.
			super.onActivityResult(requestCode, resultCode, result);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (requestManager != null) {
			// Pending requests are cancelled and the manager is dropped; the null check covers a
			// guest or bad-intent exit, where initData returned before creating it.
			requestManager.cancelAll();
			requestManager = null;
		}

		if (countDownText != null) {
			countDownText.cancelTimer();
		}
		
		
		// Removes eventListener from the ConnectionManager singleton, so the manager no longer
		// holds this activity through that listener.
		ConnectionManager.getInstance().removeListener(eventListener);
		
		super.onDestroy();
	}
	
	/**
	 * notify new msg come
	 */
	ConnectionCallbackAdapter eventListener = new JutuanMessageCallback(this);

	
}
