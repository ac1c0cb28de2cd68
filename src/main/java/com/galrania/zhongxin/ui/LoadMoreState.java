/*
 * Read by LoadMoreView; NONE and RESET show the same load-more hint.
 */
package com.galrania.zhongxin.ui;

/**
 * States of a LoadMoreView row.
 */
public enum LoadMoreState {
	NONE, RESET, LOADING, NO_MORE_DATA
}
