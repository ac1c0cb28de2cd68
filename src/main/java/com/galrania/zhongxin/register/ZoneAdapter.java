/*
 * Binds each zone row to its name and its "+id" code. A sort-key header is shown only on the first
 * row of each group. The previous row's key is read from CountryActivity.zones, so the adapter's
 * list and that field must hold the same items in the same order.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.AllZoneEntity;
import com.galrania.zhongxin.entities.AllZoneEntity.ZoneInfo;

import java.util.List;

/**
 * 国家区号列表的数据适配器
 */
class ZoneAdapter extends BaseListAdapter<AllZoneEntity.ZoneInfo> {
	final CountryActivity activity;
	
	/**
	 * 构造函数
	 * @param context
	 * @param dataList
	 * @param layout
	 */
	ZoneAdapter(CountryActivity activity,Context context, List<ZoneInfo> dataList, int layout) {
		super(context, dataList, layout);
		this.activity = activity;
	}

	@Override
	public void bindView(ItemViewHolder view, ZoneInfo data) {		
		((TextView) view.findView(R.id.tv_zone)).setText(data.getmZone());
		((TextView) view.findView(R.id.tv_num)).setText(String.format("+%s", data.getId()));
		// The first row has no predecessor and is compared against a single space, so its header
		// shows unless its own key is a space.
		String preKey = " ";
		int position = view.getPosition() - 1;
		if (position >= 0) {
			preKey = "" + activity.zones.get(position).getSortKey();
		}
		// Joining with "" turns the key into a String whatever its type, so equals compares the
		// text.
		String key = "" + data.getSortKey();
		if (preKey.equals(key)) {
			view.findView(R.id.sort_key_layout).setVisibility(View.GONE);
		} else {
			view.findView(R.id.sort_key_layout).setVisibility(View.VISIBLE);
			((TextView) view.findView(R.id.sort_key)).setText(key);
		}
	}
}
