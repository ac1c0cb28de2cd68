/*
 * Handles a tap on a MyPreference. The root view is disabled first, then the selection callback
 * runs while holding the preference's lock, and the root view is re-enabled after the callback
 * returns.
 */
package com.galrania.zhongxin.ui;

import android.view.View;

class PreferenceClickListener implements View.OnClickListener{
	final MyPreference preference;
	
	/**
	 * Instantiates a new preference click listener.
	 *
	 * @param myPreference the my preference
	 */
	PreferenceClickListener(MyPreference myPreference) {
		preference = myPreference;
	}

	@Override
	public void onClick(View v) {
		preference.rootView.setEnabled(false);
		synchronized (preference.lock) {
			if (preference.callback != null) {
				preference.callback.onPreferenceSelected(preference);
				preference.rootView.setEnabled(true);
			}
			return;
		}
	}

}
