/*
 * Reuses HomePageDTO's nested object type, so this reply parses into the same billboards, titles
 * and categories fields.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.dto.HomePageDTO.HomePageObject;

/**
 * Reply to a page of more home ads: object holds the billboards (the first one's ads are shown).
 */
public class HomeBottomAdDTO extends AppType {

	public HomePageObject object;
}
