/*
 * Plain data holder whose only field is the list of collections; it has no logic of its own.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.CollectEneity;

/**
 * Reply to the user's collected merchants page: object is the list of collections.
 */
public class CollectDTO extends AppType {

	public ArrayList<CollectEneity> object;
}
