/*
 * Contract for a view that collects values by key, shows loading, moves between steps and can be
 * marked verified.
 */
package com.galrania.zhongxin.listener;

import java.util.Map;

public interface DataView {
	
	public void putValue(String key, Object obj);
	
	public void showLoading(boolean show, String text);
	
	public void previousStep();
	
	public void nextStep();
	
	public Map<String, Object> getValues();
	
	public void markVerified();
}
