/*
 * Plain data holder; the nested object keeps two separate lists of the same JutuanRecordEntity
 * type, current and past, instead of one list with a flag.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.JutuanRecordEntity;

/**
 * Reply to the user's group buy records: object holds the ongoing and the history lists.
 */
public class JutaunRecordListDto extends AppType {

	public JutaunRecordListObject object;

	public static class JutaunRecordListObject {

		public ArrayList<JutuanRecordEntity> nowgroupbuylist;
		public ArrayList<JutuanRecordEntity> historygroupbuylist;

		public JutaunRecordListObject() {
		}
	}
}
