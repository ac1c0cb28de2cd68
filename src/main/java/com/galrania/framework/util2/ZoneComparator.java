package com.galrania.framework.util2;

import com.galrania.zhongxin.entities.AllZoneEntity.ZoneInfo;

import java.util.Comparator;

/**
 * Sorts ZoneInfo by the natural order of getSortKey. Any other element type throws
 * ClassCastException.
 */
public class ZoneComparator implements Comparator {

	public int compareSortKey(ZoneInfo n1, ZoneInfo n2) {
		return n1.getSortKey().compareTo(n2.getSortKey());
	}

	/**
	 * n1 > n2 return >0; n1 < n2 return <0; n1 = n2 return 0;
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return compareSortKey((ZoneInfo) o1, (ZoneInfo) o2);
	}
}
