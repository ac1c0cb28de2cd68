/*
 * A LinearLayout item that, once its children are inflated, sizes its iv_cover image to a square
 * whose side is the screen width divided by 2.1.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;

public class YouhuiItemView extends LinearLayout {

    public YouhuiItemView(Context context) {
        this(context, null);
    }

    public YouhuiItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouhuiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children exist once onFinishInflate runs, so the image can be found here.
        ImageView iv = (ImageView) findViewById(R.id.iv_cover);

        int width = ZhongXinApplication.getInstance().getDisplayMetrics().widthPixels;
        LayoutParams lp = (LayoutParams) iv.getLayoutParams();
        // On a 1080-pixel-wide screen, 1080 / 2.1 is about 514.3, which is truncated to 514 for
        // both sides.
        lp.width = (int) (width / 2.1);
        lp.height = (int) (width / 2.1);
        iv.setLayoutParams(lp);
    }
}
