/*
 * Serves MainActivity's centre tab to TabBounceAnimator. It computes the vertical offset for the
 * jump stage from the third tab's size and top icon, and swaps the overlay image between the
 * release and jump icons. At the end it hides the overlay, shows the real tab again and refreshes
 * the badge.
 */
package com.galrania.zhongxin;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;

import com.galrania.framework.util2.DensityUtils;

class CenterTabController implements TabAnimationHost {

    final MainActivity activity;
    
    CenterTabController(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getOffset() {
        // The centre tab is child index 2 of the radio group, and that child must be a
        // RadioButton.
        RadioButton rdTab = (RadioButton) activity.tabRadioGroup.getChildAt(2);
        Rect rect = new Rect();
        rdTab.getGlobalVisibleRect(rect);
        Drawable[] drawables = rdTab.getCompoundDrawables();
        int iconHeight = 0;
        if (drawables != null) {
            Drawable top = drawables[1];
            if (top != null) {
                iconHeight = top.getIntrinsicHeight();
            }
        }
        int boomHeight = activity.boomImage.getMeasuredHeight();

        // Example: overlay 120 px tall, top icon 48 px, tab rect 100 px tall, 5 dp = 10 px. Then
        // iconPadding = (120 - 48) / 2 = 36, bottomPadding = 100 + 10 = 110, and the offset is 120
        // - 36 - 110 = -26, which as a translationY moves the image up 26 px.
        int bottomPadding = rect.bottom - rect.top + DensityUtils.dip2px(5.0F);
        int iconPadding = (boomHeight - iconHeight) / 2;
        return boomHeight - iconPadding - bottomPadding;
    }

    @Override
    public void showReleaseIcon() {
        activity.boomImage.setImageResource(R.drawable.ic_tab_zhongxun_release);
    }

    @Override
    public void showJumpIcon() {
        activity.boomImage.setImageResource(R.drawable.ic_tab_zhongxun_jump);
    }

    @Override
    public void resetTab() {
        activity.updateBadge(activity.newestMsgNum);
        activity.boomImage.setVisibility(View.INVISIBLE);
        activity.tabRadioGroup.getChildAt(2)
                .setVisibility(View.VISIBLE);
    }
}
