/*
 * Background job for CountryActivity. It reads the raw country resource, parses it into
 * activity.zones and builds the index. It then posts 801 on success, or 802 on any exception, to
 * the activity's handler, which CountryHandler processes.
 */
package com.galrania.zhongxin.register;

import android.os.Message;

import com.galrania.framework.util2.ResourceUtil;
import com.galrania.zhongxin.R;

/**
 * 所有国家分区的数据加载线程
 */
class ZoneLoader implements Runnable {

	final CountryActivity activity;
	ZoneLoader(CountryActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		int result;
		try {			
			String zoneData = ResourceUtil.readRawResource(activity.resources,R.raw.country);
			activity.zones = activity.parseZones(zoneData);
			activity.buildIndex();			
			result = 801;
		} catch (Exception e) {
			result = 802;
		}
		// Sending through the handler moves the list and dialog updates onto the handler's thread
		// instead of this worker.
		Message msg = activity.handler.obtainMessage();
		msg.what = result;
		msg.sendToTarget();
	}
}
