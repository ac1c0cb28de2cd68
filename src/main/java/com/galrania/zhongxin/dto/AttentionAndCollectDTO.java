/*
 * Plain data holder for the follow and collect reply; the nested record carries only an id and has
 * an empty constructor.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;

/**
 * Reply to a follow or a collect of a merchant: object lists the records made (the first one's id is kept).
 */
public class AttentionAndCollectDTO extends AppType {

	public ArrayList<AttentionAndCollectObject> object;

	public static class AttentionAndCollectObject {

		public int id;

		public AttentionAndCollectObject() {
		}
	}
}
