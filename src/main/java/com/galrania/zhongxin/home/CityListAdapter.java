/*
 * Draws the flattened province/city rows. A cityid of -1 marks a province header, which shows the
 * province layout with the item's name and cannot be clicked. Any other row shows the city layout.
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

class CityListAdapter extends BaseListAdapter<CityEntity> {
	
	final CityActivity activity;

	CityListAdapter(CityActivity activity, Context ctx, List<CityEntity> items, int layoutId) {
		super(ctx, items, layoutId);
		this.activity = activity;
	}

	@Override
	public void bindView(ItemViewHolder holder, CityEntity item) {
		View cityLayout = holder.findView(R.id.ll_city);
		View provinceLayout = holder.findView(R.id.ll_province);
		TextView cityName = holder.findView(R.id.tv_city);
		cityName.setText(item.cityname);
		// Reads the id from activity.cities at the holder's position, not from item. The header
		// test therefore depends on that list matching the adapter's rows.
		int cityid = activity.cities.get(holder.getPosition()).cityid;
		// Both layouts have their visibility set on each bind, because recycled rows may have been
		// used for the other kind.
		if (cityid == -1) {
			TextView provinceNameTextView = holder
					.findView(R.id.tv_province);
			cityLayout.setVisibility(View.GONE);
			provinceNameTextView.setText(item.cityname);
			provinceLayout.setVisibility(View.VISIBLE);
		} else {
			cityLayout.setVisibility(View.VISIBLE);
			provinceLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean isEnabled(int position) {
		CityEntity city = activity.cities.get(position);
		if (city.cityid == -1) {
			return false;
		} else {
			return super.isEnabled(position);
		}
	}

}
