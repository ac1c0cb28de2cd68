/*
 * Plain data holder whose one field is a list of ZixunMessageEntity; it adds nothing to AppType.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.ZixunMessageEntity;

/**
 * Reply to a page of consultation chat history: object is the list of messages.
 */
public class ZixunMessageDTO extends AppType {

	public ArrayList<ZixunMessageEntity> object;
}
