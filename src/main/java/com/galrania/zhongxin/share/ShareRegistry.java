/*
 * Lazily created singleton holding the static list of share items that handlers add as they are
 * constructed. getInstance recreates the instance and the list whenever either is missing, so
 * after reset the next call starts with an empty list. register ignores null items, and getItems
 * returns the live list itself.
 */
package com.galrania.zhongxin.share;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享目标注册器
 *
 */
public class ShareRegistry {

	private static ShareRegistry instance;

	private static List<ShareItem> items;

	private ShareRegistry() {
	}

	public static ShareRegistry getInstance() {
		if (instance == null) {
			instance = new ShareRegistry();
		}
		if (items == null) {
			items = new ArrayList<>();
		}
		return instance;
	}

	void register(ShareItem item) {
		if (item != null)
			items.add(item);
	}

	List<ShareItem> getItems() {
		return items;
	}
	
	public void reset() {
		if (instance != null) {
			instance = null;
		}
		if (items != null) {
			items.clear();
			items = null;
		}
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
