package com.galrania.framework.util2;

/**
 * 用于表示 (first,second)形式的二元组
 */
public class IntPair {
	/**
	 * Both fields start at 0, and no constructor sets them.
	 */
	public int first;
	public int second;
}
