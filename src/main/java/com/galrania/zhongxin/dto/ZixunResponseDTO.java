/*
 * Plain data holder whose one field is the list of ZixunResponseEntity items; it has no logic.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.ZixunResponseEntity;

/**
 * Consultation detail reply: object is the list of merchant responses.
 */
public class ZixunResponseDTO extends AppType {

	public ArrayList<ZixunResponseEntity> object;
}
