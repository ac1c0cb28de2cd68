package com.galrania.zhongxin.tab;

import android.os.Bundle;

/**
 * One tab of the main screen: its tag, fragment class and the arguments given to the fragment.
 */
public class TabInfo {

	private final String tag;
	private final Class<?> fragmentClass;
	private final Bundle arguments;

	public TabInfo(String tag, Class<?> fragmentClass, Bundle arguments) {
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.arguments = arguments;
	}

	public String getTag() {
		return tag;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}

	public Bundle getArguments() {
		return arguments;
	}
}
