/*
 * Plain data holder; the nested object groups the three lists that the home screen fills from one
 * reply.
 */
package com.galrania.zhongxin.dto;

import java.io.Serializable;
import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.BillboardEntity;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.entities.Rolltitle;

/**
 * Home page reply: object holds the billboards, the rolling titles and the categories.
 */
public class HomePageDTO extends AppType {

	public HomePageObject object;

	/**
	 * Serializable, as it is cached in a file.
	 */
	public static class HomePageObject implements Serializable {

		/**
		 * Kept at 1L, so a file written before a field change is read back under the same id;
		 * field changes must stay serialization-compatible, and every element type in the three
		 * lists must itself be Serializable for the object to be written.
		 */
		private static final long serialVersionUID = 1L;

		public ArrayList<BillboardEntity> billboards;
		public ArrayList<Rolltitle> rolltitles;
		public ArrayList<CategorieEntity> categories;

		public HomePageObject() {
		}
	}
}
