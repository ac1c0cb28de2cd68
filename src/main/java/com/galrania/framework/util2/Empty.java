package com.galrania.framework.util2;

/**
 * 空类（什么都没有）
 */
public class Empty {

}
