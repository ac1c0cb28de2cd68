/*
 * Plain data holder; the nested object carries a version string next to the province tree, each a
 * public field set without checks.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.ProvinceEntity;

/**
 * City list reply: object holds the list's version and the provinces with their cities (result 304: unchanged).
 */
public class CityDTO extends AppType {

	public AllCityEntity object;

	public static class AllCityEntity {

		public String version;
		public ArrayList<ProvinceEntity> provinces;

		public AllCityEntity() {
		}
	}
}
