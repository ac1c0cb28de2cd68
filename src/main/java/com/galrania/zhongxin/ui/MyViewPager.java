/*
 * A ViewPager whose swiping can be switched off through the public scrollable flag, set directly
 * or through setScrollable.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

    public boolean scrollable = true ;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        
        if ( scrollable ) {
            // If the ViewPager's own interception throws either of these two exceptions, the trace
            // is printed and the event is treated as not intercepted.
            try{
                return super.onInterceptTouchEvent(ev);
            }catch(IllegalArgumentException e){
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            
        }
            
        
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
        // When disabled, every touch is reported as consumed but is never passed on to ViewPager,
        // so no page drag can start.
        if ( !scrollable ) 
            return true ;
        
        return super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
