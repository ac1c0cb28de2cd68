/*
 * Plain data holder; the nested object extends JutuanGroupUser and adds only groupbuyid, so the
 * member's fields and the id sit in one object.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.JutuanGroupUser;

/**
 * Reply about one group buy member: object is the member and its group buy id.
 */
public class TuanyouInfoDTO extends AppType {

	public TuanyouInfoObject object;

	public static class TuanyouInfoObject extends JutuanGroupUser {

		public int groupbuyid;

		public TuanyouInfoObject() {
		}
	}
}
