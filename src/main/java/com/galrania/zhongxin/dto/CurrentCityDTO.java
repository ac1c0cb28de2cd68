/*
 * Plain data holder with one CityEntity field, the type the application stores as its current
 * city.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.CityEntity;

/**
 * Current city reply (by IP or by located city): object is the city with its areas.
 */
public class CurrentCityDTO extends AppType {

	public CityEntity object;
}
