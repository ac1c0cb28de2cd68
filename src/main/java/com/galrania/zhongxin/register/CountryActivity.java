/*
 * Shows a list of countries with their calling codes, grouped under index letters, and returns the
 * row the user picks to the caller. initData shows a loading dialog and starts a ZoneLoader
 * thread. parseZones turns the server JSON into ZoneInfo rows. buildIndex sorts those rows,
 * records where each letter section starts and creates the adapter. The SectionIndexer methods and
 * onScroll both read the sections array and the sectionIndex map, so buildIndex must run before
 * the list is shown or scrolled.
 */
package com.galrania.zhongxin.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ZoneComparator;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.AllZoneEntity.ZoneInfo;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家区号的Activity显示界面
 */
public class CountryActivity extends BaseActivity implements OnScrollListener, OnItemClickListener, SectionIndexer,
		TitleBarActionListener {

	private TitleBarView titleBar;

	ListView listView = null;
	List<ZoneInfo> zones;
	BaseAdapter adapter;
	CustomProgressDialog loadingDialog = null;
	private LinearLayout titleLayout;
	private TextView indicator;
	/**
	 * Distinct sort keys in string order. The position of a key in this array is the section
	 * number.
	 */
	private String[] sections;
	/**
	 * Maps each sort key to the first list position that carries it. getPositionForSection reads
	 * it to jump to a section.
	 */
	private HashMap<String, Integer> sectionIndex;
	/**
	 * Starts at -1 so that the first onScroll call always sets the header text.
	 */
	private int lastScrollPosition = -1;

	@SuppressLint("HandlerLeak")
	Handler handler = new CountryHandler(this);

	/**
	 * 对拉取的结果进行解析
	 * 
	 * @param jsonString
	 *            请求的结果
	 * @return 手机国家列表
	 * @throws JSONException
	 */
	public List<ZoneInfo> parseZones(String jsonString) throws JSONException {
		// Reads keys in the fixed order "#" then A to Z and skips any the reply lacks. Each array
		// entry is split at its first "+": "Name+44" gives name "Name" and code "44". The "+"
		// itself is dropped, and entries without a "+" are skipped. getJSONArray throws
		// JSONException when a key holds a non-array, and the String cast fails on a non-string
		// entry.
		List<ZoneInfo> zones = new ArrayList<ZoneInfo>();
		JSONObject resultObj = new JSONObject(jsonString);
		String indexChars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		for (int i = 0; i < indexChars.length(); i++) {
			String key = String.valueOf(indexChars.charAt(i));
			if (!resultObj.has(key)) {
				continue;
			}
			JSONArray arrayZone = resultObj.getJSONArray(key);
			if (null != arrayZone) {
				for (int z = 0; z < arrayZone.length(); z++) {
					String temp = (String) arrayZone.get(z);
					int index = temp.indexOf("+");
					if (-1 != index) {
						String zoneName = temp.substring(0, index);
						String zoneCode = temp.substring(index + 1);
						ZoneInfo zoneInfo = new ZoneInfo(zoneCode, zoneName, key);
						zones.add(zoneInfo);
					}
				}
			}
		}
		return zones;
	}

	/**
	 * 加载手机国家列表
	 */
	private void loadZones() {
		// Each call starts a new thread. The loading dialog is already showing by this point,
		// because initData opens it first.
		Thread th = new Thread(new ZoneLoader(this));
		th.start();
	}

	/**
	 * 创建索引列表
	 */
	final void buildIndex() {
		// Sorts zones in place, so zones must already be set. Because containsKey keeps only the
		// first hit, each key maps to the index of its first row: sorted keys A, A, B give {A:0,
		// B:2} and sections ["A", "B"]. In string order "#" comes before the letters.
		Collections.sort(zones, new ZoneComparator());
		sectionIndex = new HashMap<String, Integer>();

		for (int i = 0; i < zones.size(); i++) {
			String alphabet = zones.get(i).getSortKey() + "";
			if (!sectionIndex.containsKey(alphabet)) {
				sectionIndex.put(alphabet, i);
			}
		}

		Set<String> sectionLetters = sectionIndex.keySet();

		// sort the sections
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);

		// The adapter is built from the sorted list, so list positions match the indexes stored in
		// sectionIndex.
		adapter = new ZoneAdapter(this, context, zones, R.layout.listview_item_country);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_country_list);
		listView = (ListView) findView(R.id.lv_country);
		titleLayout = (LinearLayout) findView(R.id.ll_title_layout);
		indicator = (TextView) findView(R.id.tv_indicator);
		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
	}

	@Override
	protected void initData() {
		listView.setOnItemClickListener(this);
		// Shown before loadZones starts the background thread, so the dialog is up for the whole
		// load.
		loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.loading), false, null);
		loadZones();
		titleBar.setTopBarClickListener(this);
		titleBar.setRightBtnVisibility(false);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public int getPositionForSection(int section) {
		// the string at this position
		String sectionString = sections[section];
		LogUtil.info("TAG", "getPositionForSection" + String.valueOf(sectionIndex.get(sectionString)));
		// the position we want to jump to in the list via the section header
		return sectionIndex.get(sectionString);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the section by a linear search over sections. If the row's sort key is not found,
		// it falls back to section 0.
		String zoneSortKey = zones.get(position).getSortKey();
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(zoneSortKey)) {
				LogUtil.info("TAG", "getSectionForPosition" + i);
				return i;
			}
		}
		return 0;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent result = new Intent();
		// Hands the chosen ZoneInfo back under "zone_info" with result code 810, then closes this
		// screen.
		result.putExtra("zone_info", zones.get(position));
		setResult(810, result);
		finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For the last section, nextSection is -1, so the push-up check below can never match.
		int section = getSectionForPosition(firstVisibleItem);
		int nextSection = section + 1 < sections.length ? getPositionForSection(section + 1) : -1;

		// Only when the top row changes: the header snaps back to margin 0 and shows the current
		// section's letter.
		if (firstVisibleItem != lastScrollPosition) {
			MarginLayoutParams params = (MarginLayoutParams) titleLayout.getLayoutParams();
			params.topMargin = 0;
			titleLayout.setLayoutParams(params);
			indicator.setText(String.valueOf(sections[section]));
		}

		// Applies when the next section's first row sits right under the top row. The header is
		// then pushed up by however much the top row's bottom falls short of its height: height 40
		// and bottom 25 give topMargin -15.
		if (nextSection == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if (childView != null) {
				int titleHeight = titleLayout.getHeight();
				int bottom = childView.getBottom();
				MarginLayoutParams layoutParams = (MarginLayoutParams) titleLayout.getLayoutParams();
				if (bottom < titleHeight) {
					float pushedDistance = (bottom - titleHeight);
					layoutParams.topMargin = (int) pushedDistance;
					titleLayout.setLayoutParams(layoutParams);
				} else {
					if (layoutParams.topMargin != 0) {
						layoutParams.topMargin = 0;
						titleLayout.setLayoutParams(layoutParams);
					}
				}
			}
		}
		lastScrollPosition = firstVisibleItem;
	}
}
