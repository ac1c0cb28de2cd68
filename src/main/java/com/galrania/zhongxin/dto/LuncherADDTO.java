/*
 * Plain data holder whose single field is the list of LuncherADEntity items; it has no logic.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.LuncherADEntity;

/**
 * Launch ad reply: object is the list of start-screen ads (the first is shown).
 */
public class LuncherADDTO extends AppType {

	public ArrayList<LuncherADEntity> object;
}
