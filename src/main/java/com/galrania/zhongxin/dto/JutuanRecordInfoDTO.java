/*
 * Plain data holder; the nested object pairs the list of joined users with three strings kept
 * exactly as received, including the two times.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.JutuanGroupUser;

/**
 * Group buy detail reply for its publisher: object holds the members and the offer state.
 */
public class JutuanRecordInfoDTO extends AppType {

	public JutuanRecordInfoObject object;

	public static class JutuanRecordInfoObject {

		public ArrayList<JutuanGroupUser> joinGroupUsers;
		public String feedbacksresult;
		public String confirmtime;
		public String stoptime;

		public JutuanRecordInfoObject() {
		}
	}
}
