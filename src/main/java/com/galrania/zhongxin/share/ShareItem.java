/*
 * Share menu entry: icon resource, label, the channel that performs the share and a sub-platform
 * tag, such as "qq" or "qzone", or null for SMS.
 */
package com.galrania.zhongxin.share;

public class ShareItem {

	int icon;
	String name;
	ShareChannel platform;
	String subPlatform;

	public ShareItem() {
	}

	public ShareItem(int icon, String name, ShareChannel platform,
			String subPlatform) {
		this.icon = icon;
		this.name = name;
		this.platform = platform;
		this.subPlatform = subPlatform;
	}

	@Override
	public String toString() {
		return "ShareItem [icon=" + icon + ", name=" + name + ", platform="
				+ platform + ", sub_platform=" + subPlatform + "]";
	}

}
