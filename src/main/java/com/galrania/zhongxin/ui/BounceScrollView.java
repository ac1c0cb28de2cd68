/*
 * Turns a pull-down at the top of the ScrollView into stretching a header image, then animates it
 * back on release. onFinishInflate finds iv_ad and sets its base height to 32% of the screen
 * width. While scrolled to the top, overScrollBy grows or shrinks the image between that base and
 * 1.5 times it instead of over-scrolling. On touch up or cancel, onTouchEvent calls bounceBack
 * when the image is stretched, which runs a ValueAnimator from the current height down to the base
 * and passes each value to ImageHeightListener, built with this view. setImageHeight applies a
 * height only inside the same range.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;

/**
 * 回弹滚动条<br>
 * <br>
 */
public class BounceScrollView extends ScrollView {  
	@SuppressWarnings("unused")
	private final String TAG = BounceScrollView.class.getSimpleName();
  
    // 可以下拉的最大比例  
    private final float overScrollRatio = 1.5f;  
    /**
     * Time for a bounce from the full 1.5x height; shorter stretches are scaled down in
     * bounceBack.
     */
    private final float bounceDurationMillis = 250.0f;  
    private ImageView imageView;  
    /**
     * Base image height, 0 until onFinishInflate sets it.
     */
    private int defaultImageHeight = 0;  
    private com.nineoldandroids.animation.ValueAnimator animator;  
  
    public BounceScrollView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    /**
     * Out-of-range heights are dropped silently: with base 345 the range is 345 to 517, so 600 is
     * ignored.
     */
    final void setImageHeight(int height){  
        if (imageView == null) {  
            return;  
        }  
        final int maxImgHeight = (int) (defaultImageHeight*overScrollRatio);  
        final int minImgHeight = defaultImageHeight;  
        if (height>maxImgHeight || height< minImgHeight) {  
            return;  
        }  
        imageView.getLayoutParams().height = height;  
        imageView.requestLayout();  
    }  
      
    public void bounceBack(){  
        if(imageView==null){  
            return ;  
        }  
        // Uses the measured height, which lags the layout-params height until the next layout
        // pass.
        final int currentHeight = imageView.getMeasuredHeight();  
        final int maxImgHeight = (int) (defaultImageHeight*overScrollRatio);  
        // Cancels a running bounce so two animators never drive the height at once.
        if(animator!=null){  
            animator.cancel();  
        }  
        animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{currentHeight,defaultImageHeight});  
        // Duration scales with current height over the maximum: 517 of 517 gives 250 ms, and 400
        // of 517 gives 193 ms.
        long duration = (long) (currentHeight*bounceDurationMillis/maxImgHeight);  
        animator.setDuration(duration);  
        animator.setInterpolator(new AccelerateDecelerateInterpolator());  
        animator.addUpdateListener(new ImageHeightListener(this));  
        animator.start();  
    }  
      
    @Override  
    protected void onFinishInflate() {  
        imageView = (ImageView) findViewById(R.id.iv_ad);  
        int width = ZhongXinApplication.getInstance().getDisplayMetrics().widthPixels;
        // A 1080 px screen gives a base height of 345.
        defaultImageHeight =  (int) (width * 0.32) ;
        imageView.getLayoutParams().height =   defaultImageHeight;
        imageView.requestLayout();
    }  
      
    @Override  
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,  
            boolean clampedY) {  
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);  
    }  
      
    @Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        super.onScrollChanged(l, t, oldl, oldt);  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent ev) {  
        switch(ev.getAction()){  
            case MotionEvent.ACTION_UP:  
            case MotionEvent.ACTION_CANCEL:  
                // 回弹动画  
                if(imageView.getLayoutParams().height>defaultImageHeight){  
                    bounceBack();  
                }  
                break;  
        }  
        return super.onTouchEvent(ev);  
    }  
  
    @Override  
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,  
            int scrollY, int scrollRangeX, int scrollRangeY,  
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {  
        // 顶部下拉或回推时改变图片高度，代替scrollView overScroll默认行为  
        if (imageView != null) {  
            final int maxImgHeight = (int) (defaultImageHeight*overScrollRatio);  
            final int minImgHeight = defaultImageHeight;  
            int currentImgHeight = imageView.getLayoutParams().height;  
            // Only at the very top: a pull (deltaY below 0) grows the image while it is under the
            // maximum, and a push (deltaY above 0) shrinks it while it is above the base.
            if(scrollY==0 && ((deltaY < 0 && currentImgHeight < maxImgHeight )||(deltaY > 0 && currentImgHeight > minImgHeight))){  
                // The new height is clamped to the range: with base 345, max 517, current 500 and
                // deltaY -30, 530 is cut to 517.
                if(currentImgHeight-deltaY<defaultImageHeight){  
                    imageView.getLayoutParams().height = defaultImageHeight;  
                }else if((currentImgHeight-deltaY)>maxImgHeight){  
                    imageView.getLayoutParams().height = maxImgHeight;  
                }else{  
                    imageView.getLayoutParams().height = currentImgHeight - deltaY;  
                }  
                imageView.requestLayout();  
                // Returning true consumes the over-scroll, so the default edge behaviour does not
                // run.
                return true;  
            }  
        }  
        // Anywhere but the top, or once a limit is reached, the normal ScrollView over-scroll
        // applies.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,  
                maxOverScrollX, maxOverScrollY, isTouchEvent);  
    }  
  
}
