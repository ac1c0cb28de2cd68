/*
 * Binds search results. Every row is shown as a city row with its name, because the search never
 * adds province headers.
 */
package com.galrania.zhongxin.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.CityEntity;

import java.util.List;

class FilterCityAdapter extends BaseListAdapter<CityEntity> {
	final CitySearchWatcher watcher;

	FilterCityAdapter(CitySearchWatcher watcher, Context context,
			List<CityEntity> filteredCities, int layoutId) {
		super(context, filteredCities, layoutId);
		this.watcher = watcher;
	}

	@Override
	public void bindView(ItemViewHolder holder, CityEntity item) {
		View cityLayout = holder.findView(R.id.ll_city);
		View provinceLayout = holder.findView(R.id.ll_province);
		TextView cityName = holder.findView(R.id.tv_city);
		cityName.setText(item.cityname);
		// Both layouts are set on each bind, because recycled views may carry a previous
		// visibility.
		cityLayout.setVisibility(View.VISIBLE);
		provinceLayout.setVisibility(View.GONE);

	}
}
