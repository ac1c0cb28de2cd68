package com.galrania.zhongxin.ui;

/**
 * 偏好设置点击事件回调
 */
public interface PreferenceSelectListener {
	
	/**
	 * On preference selected.
	 *
	 * @param myPreference the selected preference
	 */
	void onPreferenceSelected(MyPreference myPreference);
}
