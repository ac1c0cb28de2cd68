/*
 * Search entry screen: the user types a keyword, and each search is recorded in an in-memory
 * history list. The list is loaded from a file in initData and written back in onPause, trimmed to
 * the newest ten. The history list, its adapter and the text field are package-visible, so the
 * helper listeners in this package read and change them directly. initData relies on the views
 * that initViews looks up.
 */
package com.galrania.zhongxin.serach;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galrania.api.DataFilePaths;
import com.galrania.framework.util2.SerializeUtil;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SerachActivity extends BaseActivity {
	BaseAdapter historyAdapter;
	/**
	 * The newest keyword sits at index 0, so this cap keeps the most recent searches.
	 */
	private final int maxHistorySize = 10;

	private ListView historyList = null;
	ArrayList<String> historyItems = new ArrayList<String>();
	EditText conditionEdit;
	View deleteConditionButton;
	private View emptyView,searchButton,clearButton;
	/**
	 * One listener serves the search, clear and delete-condition buttons and every row's delete
	 * icon, switching on the view id.
	 */
	View.OnClickListener clickListener = new SerachActivityClickListener(this);
	private TitleBarView titleBar;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_serach);
		historyList = findView(R.id.lv_history_record_list);
		conditionEdit = findView(R.id.et_condition);
		emptyView = findView(R.id.tv_empty);
		searchButton = findView(R.id.btn_serach);
		clearButton = findView(R.id.btn_clear);
		deleteConditionButton = findView(R.id.iv_del_condition);
		titleBar = findView(R.id.titleBarView);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		// When the read returns null, the history starts empty.
		List<String> result = (List<String>) SerializeUtil
				.readObjectFromFile(DataFilePaths.searchListFile);
		if (result != null) {
			historyItems.addAll(result);
		}
		historyList.setEmptyView(emptyView);
		// A view can have only one parent, so the clear button is detached first. It is then
		// wrapped in a padded LinearLayout and added as a non-selectable footer that scrolls after
		// the last history row.
		ViewGroup parent = (ViewGroup) clearButton.getParent();
		if (parent != null) {
			parent.removeView(clearButton);
		}

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.addView(clearButton);
		linearLayout.setPadding(10, 10, 10, 10);
		historyList.addFooterView(linearLayout, null, false);
		historyList
				.setAdapter(historyAdapter = new SearchHistoryAdapter(this,context, historyItems,R.layout.listview_item_serach_history_record));
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));

		conditionEdit.addTextChangedListener(new ConditionTextWatcher(this));
		
		searchButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);
		deleteConditionButton.setOnClickListener(clickListener);
		titleBar.setTopBarClickListener(new TitleBarListener(this));
	}

	@Override
	protected void onPause() {
		// Entries are copied from index 0 up. With 14 entries, only the 10 newest are saved, and
		// the in-memory list still keeps all 14.
		ArrayList<String> keyList = new ArrayList<String>();
		int maxSize = Math.min(maxHistorySize, historyItems.size()); // 取几个-
		for (int i = 0; i < maxSize; i++) { // 控制取的个数
			keyList.add(historyItems.get(i));
		}
		SerializeUtil.writeObjectToFile(keyList, DataFilePaths.searchListFile);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (historyAdapter != null) {
			// The search button adds its keyword at index 0 without notifying the adapter, so this
			// refresh on return shows it.
			if (!historyAdapter.isEmpty()) {
				historyAdapter.notifyDataSetChanged();
			}
		}
	}
}
