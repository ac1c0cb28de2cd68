/*
 * A city picker screen. initData shows the last chosen city, attaches the list adapter and then
 * asks the server for the city list, sending the stored version. CitiesCallback fills the
 * flattened province/city list, and CitySearchWatcher swaps in a filtered list while text is
 * typed. Choosing a row or the last-city label stores that city on the application, sets RESULT_OK
 * and closes the screen.
 */
package com.galrania.zhongxin.home;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CityDTO;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.ProvinceEntity;
import com.galrania.zhongxin.ui.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public static final String TAG = CityActivity.class.getSimpleName();
	private ListView cityListView;
	/**
	 * Shown instead of cityListContainer while the search box has text.
	 */
	ListView filterListView;
	BaseListAdapter<CityEntity> cityAdapter;

	LoadingView loadingHelper;

	View cityListContainer;

	private TextView locationCityView;

	private View locationDesView;

	/**
	 * Flattened rows: each province's header entry followed by its cities. populateCities clears
	 * and refills this same object, and CityListAdapter reads it by position.
	 */
	List<CityEntity> cities = new ArrayList<CityEntity>();

	/**
	 * Filled by CitySearchWatcher. onItemClick indexes it for clicks on filterListView.
	 */
	ArrayList<CityEntity> filteredCities = new ArrayList<CityEntity>();

	private HttpRequestManager httpClient = null;

	private TextWatcher searchWatcher = new CitySearchWatcher(this);

	public CityActivity() {
		super();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_city);
		cityListView = (ListView) findViewById(R.id.lv_city_list);
		filterListView = (ListView) findViewById(R.id.lv_fillter_list);
		cityListContainer = findViewById(R.id.ll_city_list);
		filterListView.setVisibility(View.GONE);

		locationCityView = (TextView) findViewById(R.id.tv_location_city);
		locationDesView = findViewById(R.id.tv_location_des);

		loadingHelper = new LoadingView(context,
				findViewById(R.id.ll_container));

		EditText etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.addTextChangedListener(searchWatcher);

		cityListView.setOnItemClickListener(this);
		filterListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		httpClient = new HttpRequestManager(context);
		CityEntity lastCity = ZhongXinApplication.getInstance()
				.getCityEntity();
		// A city is shown only if its id is positive; otherwise both location views are hidden.
		if (lastCity != null && lastCity.cityid > 0) {
			locationCityView.setVisibility(View.VISIBLE);
			locationDesView.setVisibility(View.VISIBLE);
			locationCityView.setText(lastCity.cityname);
		} else {
			locationCityView.setVisibility(View.GONE);
			locationDesView.setVisibility(View.GONE);
		}

		locationCityView.setOnClickListener(new CityClickListener(this,lastCity));

		// The adapter must exist before loadCities, because the callback calls
		// cityAdapter.notifyDataSetChanged.
		setupAdapter();
		loadCities();
	}


	/**
	 * Closes this screen through the shared activity stack rather than finish().
	 */
	void saveCity(CityEntity city) {

		ZhongXinApplication.getInstance().setCityEntity(city);
		setResult(Activity.RESULT_OK);
		ActivityStack.getInstance().finishTopActivity();
	}

	/**
	 * For example, provinces [A with a1, a2] and [B with null cities] give [A header, a1, a2, B
	 * header]. The header is built with -1, the marker the adapter and search test through cityid.
	 */
	void populateCities(ArrayList<ProvinceEntity> cityList) {
		cities.clear();
		for (int i = 0; i < cityList.size(); i++) {
			ProvinceEntity provinceEntity = cityList.get(i);
			cities.add(new CityEntity(provinceEntity.provincename,
					provinceEntity.prvincecode, -1, null));
			if (provinceEntity.cities != null) {
				cities.addAll(provinceEntity.cities);
			}
		}
	}

	private void setupAdapter() {
		CityListAdapter sAdapter = new CityListAdapter(this, context, cities,
				R.layout.listview_item_city);
		this.cityAdapter = sAdapter;
		cityListView.setAdapter(sAdapter);
	}

	private void loadCities() {
		loadingHelper.showView(false);
		// 向服务器请求版本号-->最新数据
		String currentVersion = (String) UserPrefs.getValue("cities_version", "0");
		Map<String, String> param = new HashMap<String, String>();
		param.put("version", currentVersion);
		httpClient.postSimple(ApiUrls.getCitiesUrl, param,
				new CitiesCallback(this, CityDTO.class));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	/**
	 * Cancels outstanding requests before teardown so that no callback arrives for this screen.
	 */
	@Override
	protected void onDestroy() {
		if (httpClient != null) {
			httpClient.cancelAll();
			httpClient = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The source list is chosen by which ListView fired. Header rows in the main list are
		// disabled by CityListAdapter.isEnabled, so they are not clicked.
		CityEntity city = null;
		if (parent == cityListView) {
			city = cities.get(position);
		} else if (parent == filterListView) {
			city = filteredCities.get(position);
		}
		saveCity(city);

	}

}
