/*
 * Plain data holder; the nested object keeps two lists of the same ZixunRecordEntity type, split
 * into current and old records.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.ZixunRecordEntity;

/**
 * Reply to the user's consultation records: object holds the ongoing and the old lists.
 */
public class ZixunRecordListDto extends AppType {

	public ZixunRecordListObject object;

	public static class ZixunRecordListObject {

		public ArrayList<ZixunRecordEntity> nowadvisory;
		public ArrayList<ZixunRecordEntity> oldadvisory;

		public ZixunRecordListObject() {
		}
	}
}
