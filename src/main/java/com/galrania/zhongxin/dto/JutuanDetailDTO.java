/*
 * Plain data holder reusing NewestJutuanEntity, the item type of the newest group buy list.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.NewestJutuanEntity;

/**
 * Group buy detail reply: object is the group buy.
 */
public class JutuanDetailDTO extends AppType {

	public NewestJutuanEntity object;
}
