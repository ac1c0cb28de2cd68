/*
 * Hooks that TabBounceAnimator and its listeners call to measure and update the animated tab.
 */
package com.galrania.zhongxin;

public interface TabAnimationHost {

    int getOffset();
    
    void showReleaseIcon();
    
    void showJumpIcon();
    
    void resetTab();
}
