/*
 * Lists the user's collected items in a pull-to-refresh list and lets the user delete several at
 * once. Pulling down reloads page 0 and pulling up asks for the next page, ten items per request,
 * sent with the username and city id of the application's current user and city. The title bar's
 * right button switches edit mode: entering it turns on multiple choice with every item cleared,
 * and leaving it with items checked posts their ids joined by commas. The package-private fields
 * are shared with the callback and listener classes in this package, which handle the replies.
 */
package com.galrania.zhongxin.mine;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CollectDTO;
import com.galrania.zhongxin.entities.CollectEneity;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshBase;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListView;
import com.galrania.zhongxin.ui.pullrefresh.PullToRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class CollectActivity extends BaseActivity implements
		TitleBarActionListener,
		PullToRefreshListener<ListView> {

	private TitleBarView titleBarView;
	PullToRefreshListView refreshListView;
	ListView listView;

	private HttpRequestManager httpClient;
	BaseListAdapter<CollectEneity> adapter;
	/**
	 * While true, the list allows multiple choice and the right button reads delete.
	 */
	boolean editMode = false;

	protected String TAG = CollectActivity.class.getSimpleName();

	/**
	 * Index of the last page asked for; reset to 0 on pull-down and raised by one on each pull-up.
	 */
	int page = 0;
	long lastRefreshTime = -1;

	CustomProgressDialog loadingDialog;

	@Override
	protected void initViews() {

		setContentView(R.layout.activity_collect);

		refreshListView = (PullToRefreshListView) findView(R.id.lv_coolect);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setLoadViewVisibleListener(new CollectRefreshListener(this));
		refreshListView.setOnRefreshListener(this);

		listView = refreshListView.getRefreshableView();

		// The empty placeholder must be added to the list's parent before setEmptyView, because
		// the list only toggles the placeholder's visibility and cannot place it itself.
		TextView tvEmpty = new TextView(context);
		tvEmpty.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tvEmpty.setText(R.string.empty);
		tvEmpty.setGravity(Gravity.CENTER);
		tvEmpty.setVisibility(View.GONE);
		tvEmpty.setClickable(true);
		tvEmpty.setFocusable(true);

		((ViewGroup) listView.getParent()).addView(tvEmpty);
		listView.setEmptyView(tvEmpty);

		titleBarView = (TitleBarView) findView(R.id.titleBarView);
	}

	@Override
	protected void initData() {

		httpClient = new HttpRequestManager(context);

		titleBarView.setLeftBtnVisibility(true);
		titleBarView.setRightBtnVisibility(true);
		titleBarView.setTopBarClickListener(this);

		// The adapter starts with null data; rows arrive through the load callback.
		adapter = new CollectAdapter(this, context, null,
				R.layout.listview_item_collect);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectItemClickListener(this));

		// Starts a refresh in code so the first page loads without a user gesture.
		refreshListView.doPullRefreshing(true, 100);
	}

	@Override
	public void onLeftButtonClick() {
		// In edit mode the back button only leaves edit mode; it closes the screen only when not
		// editing.
		if (editMode) {
			editMode = false;
			refreshEditMode();
		} else {
			ActivityStack.getInstance().finishActivity(this);
		}
	}

	@Override
	public void onRightButtonClick() {
		// The checked ids are read before editMode flips and refreshEditMode changes the choice
		// mode. Leaving edit mode with nothing checked just switches the mode without a request.
		if (editMode && listView.getCheckedItemCount() > 0) {
			deleteCollects();
		}
		editMode = !editMode;
		refreshEditMode();
	}

	final void refreshEditMode() {
		if (editMode) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Entering edit mode clears every checked flag, so no choice from an earlier edit
			// session carries over.
			for (int i = 0; i < listView.getCount(); i++) {
				listView.setItemChecked(i, false);
			}
			titleBarView.setRightTitleText(R.string.delete);
		}
		else {
			listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			titleBarView.setRightTitleText(R.string.edit);
		}
		// Redraws every row so they reflect the new mode.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a progress dialog stored in loadingDialog so the delete callback can close it, and
	 * hands that callback the same id string it posts.
	 */
	private void deleteCollects() {
		loadingDialog = CustomProgressDialog.show(context,
				resources.getString(R.string.deal_data_ing), false, null);

		Map<String, String> params = new HashMap<String, String>();
		String idString = getCheckedIds();
		params.put("collectid", idString);

		httpClient.postSimple(ApiUrls.delCollectUrl, params,
				new CollectDeleteCallback(this, idString));
	}

	/**
	 * Walks the adapter positions and joins the collectid of each checked row with commas, then
	 * trims the trailing comma. For example, checked ids 3 and 7 give "3,7"; with nothing checked
	 * the result is an empty string.
	 */
	private String getCheckedIds() {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (listView.isItemChecked(i)) {
				ids.append(adapter.getItem(i).collectid).append(",");
			}
		}
		String idString = ids.toString();
		if (idString.endsWith(",")) {
			idString = idString.substring(0, idString.length() - 1);
		}
		return idString;
	}

	private void loadPage(int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
		params.put("cityid", String.valueOf(ZhongXinApplication
				.getInstance().getCityEntity().cityid));
		params.put("page", String.valueOf(page));
		params.put("num", String.valueOf(10));

		httpClient.postSimple(ApiUrls.myCollectListUrl, params,
				new CollectLoadCallback(this, CollectDTO.class, page));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		loadPage(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raises page before loading, so after page 0 the first pull-up asks for page 1 and the
		// next for page 2.
		loadPage(page += 1);
	}
}
