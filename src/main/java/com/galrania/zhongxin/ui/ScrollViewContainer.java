/*
 * Stacks two children, the first above the second, and moves both together on a vertical drag so
 * that one or the other fills the container. dispatchTouchEvent adds the finger's travel to
 * offsetY, which is kept between zero and minus the top child's height. requestLayout then makes
 * onLayout place both children shifted by that offset. On release it picks targetView from the
 * offset and the fling speed and starts ScrollTimer. ScrollTimer shares offsetY, targetView,
 * curViewIndex and the edge callback through package-visible fields. Children still receive every
 * event.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrania.framework.util2.LogUtil;

public class ScrollViewContainer extends RelativeLayout {

    private final String TAG = ScrollViewContainer.class.getSimpleName();

    /** 是否捕获过view的 高宽 */
    private boolean measured = false;

    // 手指触控滑屏时的偏移量
    float offsetY;

    /** bottomView 能否滑动 */
    boolean bottomScrollable = true;

    /** topView 能否滑动 */
    boolean topScrollable = false;

    /** 本View的上半部分 */
    View topView;

    /** 本View的下半部分 */
    private View bottomView;

    private int containerWidth;

    /** 容器高 */
    int containerHeight;

    /**
     * Zero lets moves shift the container, and each move not taken adds one, so the rest of the
     * gesture stays with the children. A second finger sets it to -1, so the next move is skipped
     * and brings it back to zero.
     */
    private int moveCount;

    private float lastY;
    /** 速度检测 帮助类 */
    private VelocityTracker velocityTracker;

    /** 向哪个view滑动 */
    int targetView = 2;

    /** 当前显示的 view，默认为上面的View */
    int curViewIndex = 0;

    /**
     * Runs on the main looper and is shared with ScrollTimer, which receives it at construction.
     */
    private Handler handler = new ScrollAnimHandler(this, Looper.getMainLooper());

    private OnTouchListener topTouchListener = new ScrollBottomListener(this);

    private OnTouchListener bottomTouchListener = new WebViewTopListener(this);

    /** 动画控制器 */
    ScrollTimer scroller = new ScrollTimer(this, handler);

    /** view 切换回调 */
    ScrollEdgeListener viewChangeCallback;

    public ScrollViewContainer(Context context) {
        this(context, null);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {
        // 手指触摸屏幕
        case MotionEvent.ACTION_DOWN:

            // Obtained on the first touch and cleared on later ones. A release at either edge
            // keeps the tracker, so it may still exist here.
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
            lastY = ev.getY();
            velocityTracker.addMovement(ev);
            moveCount = 0;

            break;
        // 手指滑动
        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(ev);
            // With the top view current, the finger's travel is clamped to 0 at the top and to
            // minus the top child's height at the bottom. Reaching the bottom makes the bottom
            // view current.
            if (topScrollable && curViewIndex == 0 && moveCount == 0) {
                offsetY += ev.getY() - lastY; // 滚动距离
                if (offsetY > 0) {
                    // 向下滑动到头
                    offsetY = 0;
                    curViewIndex = 0;

                } else if (offsetY < -topView.getMeasuredHeight()) {
                    // 上拉到下面的 view
                    offsetY = -topView.getMeasuredHeight();
                    curViewIndex = 1;
                }

                // Once the container has moved more than 8 pixels, the event reaches the children
                // as a cancel so they drop their own gesture. An offset of -10 cancels; -5 does
                // not.
                if (offsetY < -8) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }

            } else if (bottomScrollable && curViewIndex == 1 && moveCount == 0) {
                offsetY += ev.getY() - lastY; // 滚动距离
                if (offsetY < -topView.getMeasuredHeight()) {
                    offsetY = -topView.getMeasuredHeight();
                    curViewIndex = 1;

                } else if (offsetY > 0) {
                    // 下拉到上面的 view
                    offsetY = 0;
                    curViewIndex = 0;
                }

                // Mirrors the top case. With a 1000-pixel top view, any offset above -992, meaning
                // more than 8 pixels off the bottom edge, cancels the children's gesture.
                if (offsetY > 8 - topView.getMeasuredHeight()) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            } else {
                moveCount++;
            }

            lastY = ev.getY();

            // Relayout runs on every move, even one that did not change offsetY.
            requestLayout();
            break;
        // 手指离开屏幕
        case MotionEvent.ACTION_UP:
            lastY = ev.getY();

            velocityTracker.addMovement(ev);
            // Velocity is measured in pixels per 700 ms, and the 500 threshold below uses that
            // unit.
            velocityTracker.computeCurrentVelocity(700);
            float velocity = velocityTracker.getYVelocity();

            // At either end there is no animation, and the tracker is kept and cleared on the next
            // down. A drag that ends at the bottom view reports that edge as the animation would.
            if (offsetY == 0 || offsetY == -topView.getMeasuredHeight()) {
                if (offsetY != 0 && viewChangeCallback != null) {
                    viewChangeCallback.onEdgeReached(0);
                }
                break;
            }
            // A slow release picks the target by position. In a 1600-pixel container the split is
            // -800, so an offset of -900 gives target 0 and -500 gives target 1. A fast release
            // picks it by direction instead.
            if (Math.abs(velocity) < 500) {
                if (offsetY <= -containerHeight / 2) {
                    targetView = 0;

                } else if (offsetY > -containerHeight / 2) {
                    targetView = 1;

                }
            } else {
                if (velocity < 0) {
                    targetView = 0;
                } else {
                    targetView = 1;
                }
            }

            // Hands the rest of the movement toward targetView to ScrollTimer, which works through
            // the main-looper handler.
            scroller.scheduleTask(2L);

            try {
                // Only an animated release recycles the tracker. The field is set to null so that
                // the next DOWN obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            moveCount = -1;
            break;
        default:
            break;
        }

        // Every event goes on to the children, including one rewritten as a cancel. Returning true
        // keeps this container receiving the whole gesture.
        super.dispatchTouchEvent(ev);

        return true;
    }

    public int getCurViewIndex() {
        return curViewIndex;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // Needs at least two children: child 0 becomes the top view and child 1 the bottom view.
        topView = getChildAt(0);
        bottomView = getChildAt(1);

        bottomView.setOnTouchListener(bottomTouchListener);

        topView.setOnTouchListener(topTouchListener);
    }

    /**
     * Ignores the given bounds and places the children by offsetY, both at the first measured
     * width. The bottom child sits directly under the top one. With a 1000-pixel top view and an
     * offset of -300, the top spans -300 to 700 and the bottom starts at 700.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        LogUtil.info(TAG, "onLayout(" + changed + " , " + l + ", " + t + ", " + r + " , " + b
                + " )");

        // 上view 布局
        topView.layout(//
                0, // 左
                (int) offsetY, // 上
                containerWidth, // 右
                topView.getMeasuredHeight() + (int) offsetY); // 下

        // 下view 布局
        bottomView.layout(//
                0, // 左
                topView.getMeasuredHeight() + (int) offsetY, // 上
                containerWidth, // 右
                topView.getMeasuredHeight() + (int) offsetY + bottomView.getMeasuredHeight()); // 下
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size is taken from the first measure only, so later size changes do not update
        // containerWidth or containerHeight.
        if (!measured) {
            measured = true;

            containerHeight = getMeasuredHeight();
            containerWidth = getMeasuredWidth();
        }
    }

    public void setOnViewChangeCallBack(ScrollEdgeListener callback) {
        viewChangeCallback = callback;
    }

}
