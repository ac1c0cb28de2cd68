/*
 * An empty final class with no members or behaviour.
 */
package com.galrania.zhongxin;

public final class ResourceStubs {
}
