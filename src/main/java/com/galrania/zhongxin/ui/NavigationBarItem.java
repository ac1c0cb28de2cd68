/*
 * A centered vertical LinearLayout that, once inflated, resizes its iv_icon child to a square
 * based on the screen width held by the application.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;

public class NavigationBarItem extends LinearLayout {

    public NavigationBarItem(Context context) {
        this(context, null);
    }

    public NavigationBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    private void initLayout(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        
        DisplayMetrics metrics = ZhongXinApplication.getInstance().getDisplayMetrics();
        
        View icon = findViewById(R.id.iv_icon);

        // The cast requires the icon to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) icon
                .getLayoutParams();

        // Both sides are the screen width divided by 7.5 and truncated, so a 1080-pixel-wide
        // screen gives a 144-pixel square.
        linearParams.width  = (int)(metrics.widthPixels/7.5);

        linearParams.height = (int)(metrics.widthPixels/7.5);
        
        icon.setLayoutParams(linearParams);
    }

}
