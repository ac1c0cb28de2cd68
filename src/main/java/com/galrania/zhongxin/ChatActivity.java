/*
 * Chat screen in three modes chosen by the "chat_type" extra: 0 for group leader, 1 for group
 * member, and any other non-negative value for merchant consultation. initData picks the
 * participant at "check_position" in the "chat_user_list" extra, builds that mode's message
 * adapter and loads page 0. Pulling down asks for one more page. Tapping a user in the horizontal
 * list switches participant and restarts at page 0. A sent message is appended to the list before
 * it is posted. On back or the left title button, the user list, with its cleared new-message
 * flags, is set as the result.
 */
package com.galrania.zhongxin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.TimeUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.JutuanMessageDTO;
import com.galrania.zhongxin.dto.ZixunMessageDTO;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.entities.JutuanMessageEntity;
import com.galrania.zhongxin.entities.ZixunMessageEntity;
import com.galrania.zhongxin.ui.HorizontalListView;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		TitleBarActionListener, PullToRefreshListener<ListView>{
	
	final String tag = ChatActivity.class.getSimpleName();
	/**
	 * 标题栏控件
	 */
	private TitleBarView titleBarView;

	/**
	 * 主题文字
	 */
	private TextView topicText;

	/**
	 * 用户数量文字
	 */
	private TextView userCountText;

	/**
	 * 查询数量
	 */
	private TextView interestNumText;

	/**
	 * 底部控件
	 */
	private View numContainer;

	/**
	 * 团友列表控件
	 */
	private View contactListContainer;

	/**
	 * 发送信息按钮
	 */
	private Button sendButton;

	/**
	 * 输入框
	 */
	private EditText inputEditText;
	
	/**
	 * 发送，接收消息网络实现类
	 */
	private HttpRequestManager httpClient;
	
	/**
	 * 数据加载布局
	 */
	LoadingView loadingView;

	/**
	 * 消息列表
	 */
	PullToRefreshListView pullRefreshListView;
	/**
	 * 消息类型 0-团长身份，1-团友身份，2-商家咨询
	 */
	int chatType;
	/**
	 * JutuanMessageEntity列表适配器
	 */
	BaseListAdapter<JutuanMessageEntity> jutuanAdapter;

	/**
	 * ZixunMessageEntity列表适配器
	 */
	BaseListAdapter<ZixunMessageEntity> zixunAdapter;
	/**
	 * 用户列表头像 图片资源id
	 */
	int headerDrawableId;

	/**
	 * 用户列表
	 */
	BaseListAdapter<ChatUserEntity> chatUserAdapter;

	/**
	 * Registered with ConnectionManager only when initData accepts the intent, and removed in
	 * onDestroy.
	 */
	private ConnectionCallbackAdapter networkListener;

	/**
	 * 每页加载的消息数量
	 */
	private final int pageSize = 5;
	/**
	 * 已加载的次数
	 */
	int page;
	/**
	 * 当前被点击的 chat user entity id
	 */
	int participantId;
	/**
	 * 横向 listview
	 */
	private HorizontalListView horizontalListView = null;
	/**
	 * 消息列表
	 */
	ListView listView = null;

	/**
	 * The listener exists from construction, before onCreate, even if initData later rejects the
	 * intent and never registers it.
	 */
	public ChatActivity() {
		networkListener = new ChatMessageReceiver(this);
	}

	/**
	 * 加载历史咨询消息
	 * 
	 * @param feedbacksid
	 * @param page
	 * @param num
	 */
	private void loadZixunMessages(int feedbacksid, int page, int num) {
		// Page 0 is a fresh load: the loading view, list contents and pull-refresh state are
		// reset. Every request still pending on httpClient is cancelled, sends included, so no
		// older response lands in the new list.
		if ( page == 0 )
		{
			loadingView.showView(false);
			loadingView.setStatus(0);
			zixunAdapter.setItems(null);
			pullRefreshListView.onPullDownRefreshComplete();
			
			httpClient.cancelAll();
		}
		Map<String, String> params = new HashMap<String, String>();
		// In merchant mode the participant id is sent as feedbacksid.
		params.put("feedbacksid", String.valueOf(feedbacksid));
		params.put("page", String.valueOf(page));
		params.put("num", String.valueOf(num));
		// The callback is given the page number together with the DTO class.
		httpClient.postSimple(ApiUrls.getAdvisoryDetailUrl, params, new ZixunHistoryLoadCallback(this,
							   ZixunMessageDTO.class, page));
	}
	
	/**
	 * 加载历史聚团消息
	 * 
	 * @param participantid
	 * @param page
	 * @param num
	 */
	private void loadJutuanMessages(int participantid, int page, int num) {
		if ( page == 0 )
		{
			loadingView.showView(false);
			loadingView.setStatus(0);
			jutuanAdapter.setItems(null);
			pullRefreshListView.onPullDownRefreshComplete();
			
			httpClient.cancelAll();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("participantid", String.valueOf(participantid));
		// The username comes from UserPrefs, while the sender name shown on a sent message comes
		// from the application's user entity.
		params.put("username", UserPrefs.getStringValue("username"));
		params.put("page", String.valueOf(page));
		params.put("num", String.valueOf(num));
		httpClient.postSimple(ApiUrls.groupByDialogueUrl, params, new JutuanHistoryLoadCallback(this,
							   JutuanMessageDTO.class, page));
	}

	/**
	 * 发送聚团消息
	 * 
	 * @param messageEntity
	 */
	private void sendJutuanMessage(int participantid, JutuanMessageEntity messageEntity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("participantid", String.valueOf(participantid));
		params.put("username", UserPrefs.getStringValue("username"));
		params.put("dialoguecontent", messageEntity.dialoguecontent);
		// The callback receives the same entity that onClick has already added to the adapter.
		httpClient.postSimple(ApiUrls.replyGroupBuyUrl, params, new JutuanReplyCallback(this,
				messageEntity));
	}

	/**
	 * 发送咨询消息
	 * 
	 * @param messageEntity
	 */
	private void sendZixunMessage(int feedbacksid, ZixunMessageEntity messageEntity) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("feedbacksid", String.valueOf(feedbacksid));
		params.put("feedbackscontent", messageEntity.feedbackscontent);
		httpClient.postSimple(ApiUrls.replyAdvisoryUrl, params, new ZixunReplyCallback(this,
							  messageEntity));
	}

	
	/**
	 * 团友聊天界面
	 */
	private void setupJutuanMode() {
		headerDrawableId = R.drawable.listview_item_tuanyou_selector;
		titleBarView.setTitleText(resources.getString(R.string.i_am_tuanyou));
		// Member mode hides the topic text and the contact list container; the other two modes
		// keep them and relabel them.
		topicText.setVisibility(View.GONE);
		contactListContainer.setVisibility(View.GONE);
		
		pullRefreshListView.setBackgroundResource(R.drawable.ic_bg_corners_soild_red3_edge_red1);
		jutuanAdapter = new JutuanMessageAdapter(this, context, null,
				R.layout.listview_item_chat);
		listView.setAdapter(jutuanAdapter);
		// "page = 0" resets the field as it is passed, so later pull-downs count up from here.
		loadJutuanMessages(participantId, page = 0, pageSize);
	}

	/**
	 * 团长聊天界面
	 */
	private void setupTuanzhangMode() {
		headerDrawableId = R.drawable.listview_item_tuanyou_selector;
		titleBarView.setTitleText(resources.getString(R.string.i_am_tuanzhang));
		topicText.setText(resources.getString(R.string.join_tuanyou));
		userCountText.setText(resources.getString(R.string.num_of_now));
		numContainer.setBackgroundColor(resources.getColor(R.color.red_0));
		pullRefreshListView.setBackgroundResource(R.drawable.ic_bg_corners_soild_red3_edge_red1);
		jutuanAdapter = new JutuanMessageAdapter(this, context, null,
				R.layout.listview_item_chat);
		listView.setAdapter(jutuanAdapter);
		loadJutuanMessages(participantId, page = 0, pageSize);
	}

	/**
	 * 咨询商家聊天界面
	 */
	private void setupMerchantMode() {
		headerDrawableId = R.drawable.listview_item_merchant_chat_selector;
		titleBarView.setTitleText(resources.getString(R.string.zixun_merchant));
		topicText.setText(resources.getString(R.string.merchant_list));
		userCountText.setText(resources.getString(R.string.num_of_merchant));
		numContainer.setBackgroundColor(resources.getColor(R.color.green_5));
		pullRefreshListView.setBackgroundResource(R.drawable.ic_bg_corners_soild_blue4_edge_blue3);
		zixunAdapter = new ZixunMessageAdapter(this, context, null,
				R.layout.listview_item_chat);
		listView.setAdapter(zixunAdapter);
		loadZixunMessages(participantId, page = 0, pageSize);
	}

	/**
	 * 获取当前消息列表的条数
	 */
	private int getListCount(){
		int count = 0;
		List<?> messageList = null;
		// chatType 2 reads the merchant adapter and every other value reads the group adapter, so
		// the matching adapter must already exist. Null items count as 0.
		if( chatType == 2 ){
			messageList = zixunAdapter.getItems();
		}
		else{
			messageList = jutuanAdapter.getItems();
		}
		if( messageList != null )
			count = messageList.size();
		return count;
	}
	
	/**
	 * 返回用户列表
	 */
	private void returnChatUsers(){
		// 用户列表返回
		Intent intent = new Intent();
		// The cast needs the adapter's list to be an ArrayList. Only the result is set here; each
		// caller finishes the activity itself.
		intent.putParcelableArrayListExtra("chat_user_list", (ArrayList<ChatUserEntity>) chatUserAdapter.getItems());
		setResult(Activity.RESULT_OK, intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if( 2 == chatType ){
			// ++page advances the field before the call, and num is the number of messages already
			// shown. After a first load of 5 messages, this asks for page 1 with num 5.
			loadZixunMessages(participantId, ++page, getListCount());
		}
		else{
			loadJutuanMessages(participantId, ++page, getListCount());
		}
	}

	/**
	 * 记录此次被点击的位置
	 */
	public int checkPosition = -1;

	/**
	 * 设置 {@link com.galrania.zhongxin.ChatActivity#checkPosition}
	 * @param checkPosition
	 */
	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	/**
	 * Pulling up does nothing; more messages come only from pulling down.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_chat);

		// ////////////////////////////////////////////////////////////////
		pullRefreshListView = findView(R.id.refreshview_listview);
		// LoadingView is built around ll_container_chat. Its status (0 after a page-0 load) drives
		// the reload check in onClick.
		loadingView = new LoadingView(context, findView(R.id.ll_container_chat));
		// Adapters and scrolling are set on this inner ListView, not on the pull-to-refresh
		// wrapper.
		listView = pullRefreshListView.getRefreshableView();
		// ////////////////////////////////////////////////////////////////
		horizontalListView = findView(R.id.lv_tuanyou);
		sendButton = findView(R.id.btn_send);
		inputEditText = findView(R.id.et_input);
		titleBarView = findView(R.id.titleBarView);
		topicText = findView(R.id.tv_topic);
		userCountText = findView(R.id.tv_num_of_user);
		interestNumText = findView(R.id.tv_interest_num);
		numContainer = findView(R.id.ll_num_container);
		contactListContainer = findView(R.id.ll_contact_list);
	}

	@Override
	protected void initData() {
		httpClient = new HttpRequestManager(context);

		Intent intent = getIntent();
		// A missing chat_type gives -1 and is rejected. A missing check_position gives 0, and the
		// position must be a valid index into the user list.
		chatType = intent.getIntExtra("chat_type", -1);
		checkPosition = intent.getIntExtra("check_position", 0);
		List<ChatUserEntity> chatUserList = intent
				.getParcelableArrayListExtra("chat_user_list");
		if (chatType < 0 || chatUserList == null || chatUserList.isEmpty()) {
			ToastUtil.showToast(context, R.string.invalid_param);
			// Nothing else is set up on this path: no adapter, no click listeners and no network
			// listener.
			ActivityStack.getInstance().finishTopActivity();
		} else {
			ChatUserEntity participantEntity = chatUserList.get(checkPosition);
			participantId = participantEntity.id;
			// The flag is cleared on the same entity that chatUserAdapter later holds, so the
			// change goes back through returnChatUsers.
			participantEntity.hasNewMsg = 0;
			interestNumText.setText(String.valueOf(chatUserList.size()));
			// Any chatType other than 0 or 1 reaches the merchant branch.
			if (chatType == 0)
			{
				setupTuanzhangMode();
			}
			else if(chatType == 1)
			{
				setupJutuanMode();
			}
			else
			{
				setupMerchantMode();
			}
			// ////////////////////////////////////////////////////////////////////////////
			listView.setDividerHeight(0);
			listView.setCacheColorHint(resources.getColor(android.R.color.transparent));

			loadingView.setOnClickListener(this);
			sendButton.setOnClickListener(this);
			horizontalListView.setOnItemClickListener(this);
			pullRefreshListView.setOnRefreshListener(this);
			titleBarView.setTopBarClickListener(this);
			// The adapter wraps the intent's list itself, so onItemClick and returnChatUsers see
			// the same entities.
			horizontalListView.setAdapter(chatUserAdapter = new ChatUserAdapter(this, context,
					chatUserList, R.layout.listview_item_tuanyou));
			ConnectionManager.getInstance().addListener(networkListener);
		}
	}

	@Override
	public void onLeftButtonClick() {
		returnChatUsers();
		// The result is set before finishing, so the caller receives the updated user list.
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onBackPressed() {
		returnChatUsers();
		// The result is set first, and then the default back handling finishes the activity.
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case 19:
			break;
		case R.id.btn_send:// 发送用户输入消息，并把输入框清空
			String dialogueContent = inputEditText.getText().toString();
			// Empty input returns here without touching the list or the reload check at the end.
			if( TextUtils.isEmpty(dialogueContent) == false )
			{
				// A loading view in status 1 reloads the first page before the message is added and
				// sent, so that the reload's reset neither clears nor cancels them.
				if( 1 == loadingView.getCurStatus() )
					onClick(loadingView);
				inputEditText.setText("");
				// The sender name comes from the application's current user entity, and the
				// timestamp is formatted to the minute.
				String username = ZhongXinApplication.getInstance().getUserEntity().nickname;
				String time = TimeUtil.formatDate("yyyy-MM-dd HH:mm");
				
				// ALWAYS_SCROLL makes the list jump to the new last item when the adapter changes.
				listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				if( 2 == chatType )
				{
					// 商家聊天添加的消息
					ZixunMessageEntity zixunMessageEntity = new ZixunMessageEntity(participantId,
							dialogueContent, 0, username, time, 1);
					zixunAdapter.addItem(zixunMessageEntity);
					zixunAdapter.notifyDataSetChanged();

					// 发送咨询消息
					sendZixunMessage(participantId, zixunMessageEntity);
				}
				else
				{
					// 聚团聊天添加的消息
					int msgType = 1;
					// In member mode the message gets type 0; in leader mode it keeps type 1.
					if( 1 == chatType )
						msgType = 0;
					JutuanMessageEntity messageEntity = new JutuanMessageEntity(participantId,
							dialogueContent, msgType, username, time, 1);
					jutuanAdapter.addItem(messageEntity);
					jutuanAdapter.notifyDataSetChanged();

					// 发送聚团消息
					sendJutuanMessage(participantId, messageEntity);
				}
			}
			else
			{
				return;
			}
			break;
		default:
			// Ids other than 19 and btn_send return here and skip the reload check below.
			return;
		}
		// A click on the loading view in status 1 triggers a fresh first page.
		if( 1 == loadingView.getCurStatus() ){
			if( 2 == chatType ){
				loadZixunMessages(participantId, page=0, pageSize);
			}
			else{
				loadJutuanMessages(participantId, page=0, pageSize);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		if (httpClient != null) {
			// Pending requests are cancelled and the client dropped before super.onDestroy removes
			// the activity from ActivityStack.
			httpClient.cancelAll();
			httpClient = null;
		}
		
		// This pairs with addListener in initData, and it also runs when initData rejected the
		// intent.
		ConnectionManager.getInstance().removeListener(networkListener);
		
		super.onDestroy();
	}

	/**
	 * 团友列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same list the horizontal adapter shows.
		ChatUserEntity participantEntity = chatUserAdapter.getItems().get(position);
		participantId = participantEntity.id;
		participantEntity.hasNewMsg = 0;
		setCheckPosition(position);
		
		// Redraws the user list after its new-message flag and the check position change.
		chatUserAdapter.notifyDataSetChanged();
		if( 2 == chatType ){
			// Switching participant restarts paging at 0, which also clears the message list and
			// cancels pending requests.
			loadZixunMessages(participantId, page = 0, pageSize);
		}
		else
		{
			loadJutuanMessages(participantId, page = 0, pageSize);
		}
	}
}
