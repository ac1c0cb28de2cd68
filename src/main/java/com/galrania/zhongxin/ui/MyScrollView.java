/*
 * A ScrollView that never intercepts its children's touches, so each event reaches the children
 * first. It scrolls only from events that the children leave unconsumed and that then arrive at
 * its own onTouchEvent.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        return false;
    }

}
