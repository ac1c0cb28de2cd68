/*
 * Implemented by BusinessDynamicsFragment, whose refresh loads the first page only when its list
 * is empty.
 */
package com.galrania.zhongxin.listener;

public interface Refreshable {
	
	public void refresh();
}
