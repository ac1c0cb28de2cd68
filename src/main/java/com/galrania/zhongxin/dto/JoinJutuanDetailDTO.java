/*
 * Plain data holder; the nested object extends TuanYouGeneralInfoEntity, so the member summary
 * fields and the group buy's state arrive flat in one object, with only status numeric.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.TuanYouGeneralInfoEntity;

/**
 * Group buy detail reply for a member who joined: object is the member's summary plus the group buy's state.
 */
public class JoinJutuanDetailDTO extends AppType {

	public JoinJutuanDetailObject object;

	public static class JoinJutuanDetailObject extends TuanYouGeneralInfoEntity {

		public String feedbacksresult;
		public String stoptime;
		public String confirmtime;
		public int status;
		public String mytitle;
		public String joinnum;

		public JoinJutuanDetailObject() {
		}
	}
}
