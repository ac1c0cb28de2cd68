package com.galrania.zhongxin.listener;

import java.util.Map;

public interface DataView {
	
	public void putValue(String key, Object obj);
	
	public void showMessage(boolean result, String msg);
	
	public void showProgress();
	
	public void hideProgress();
	
	/**
	 * Parameters the view supplies, as untyped Object values keyed by name.
	 */
	public Map<String, Object> getValues();
	
	public void finishView();
}
