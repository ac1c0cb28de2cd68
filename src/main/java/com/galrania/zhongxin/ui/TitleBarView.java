/*
 * Builds a title bar in code from XML attributes: a vertical LinearLayout holding a RelativeLayout
 * and a one-pixel line beneath it. The RelativeLayout holds a centred title plus a left icon and a
 * right icon, each paired with a text label. The constructor reads every styled value and recycles
 * the TypedArray, then creates, positions and styles the five child views and gives the four side
 * views one shared click listener. Public setters change texts, visibility and enabled state after
 * construction.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrania.framework.util2.DensityUtils;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.StyleableIds;

/**
 * 顶部导航条
 */
public class TitleBarView extends LinearLayout {
	private ImageView leftImageView;
	private TextView titleView;
    private TextView leftTitleView;
    private ImageView rightImageView;
    private TextView rightTitleView;
    
    /**
     * 导航条点击监听器
     */
    TitleBarActionListener actionListener;
    
    /**
     * Initialised with the field, before the constructor body runs, so it is ready when the four
     * side views receive it.
     */
    View.OnClickListener clickListener = new TitleBarClickListener(this);

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.TitleBarView);
		String title = a.getString(StyleableIds.TitleBarView_title);
		Drawable leftImage = a.getDrawable(StyleableIds.TitleBarView_leftBackground);
		Drawable rightImage = a.getDrawable(StyleableIds.TitleBarView_rightBackground);
		String leftTitle = a.getString(StyleableIds.TitleBarView_leftText);
		String rightTitle = a.getString(StyleableIds.TitleBarView_rightText);
		
		// A missing color attribute yields 0, which is fully transparent ARGB, so that label or
		// the line is not visible unless a color is set.
		int leftColor = a.getColor(StyleableIds.TitleBarView_leftTextColor, 0);
		int rightColor = a.getColor(StyleableIds.TitleBarView_rightTextColor, 0);
		int lineColor = a.getColor(StyleableIds.TitleBarView_below_line, 0);
		// getDimension returns pixels; 22sp and 18sp are only the fallbacks when the size attributes
		// are missing.
		float sp = getResources().getDisplayMetrics().scaledDensity;
		float titleSize = a.getDimension(StyleableIds.TitleBarView_titleTextSize, 22 * sp);
		float leftTitleSize = a.getDimension(StyleableIds.TitleBarView_leftTextSize, 18 * sp);
		float rightTitleSize = a.getDimension(StyleableIds.TitleBarView_rightTextSize, 18 * sp);
		int titleColor = a.getColor(StyleableIds.TitleBarView_titleTextColor, 0);
		
		// Every value is read before this call, since a recycled TypedArray must not be used
		// again.
		a.recycle();
		
		setOrientation(LinearLayout.VERTICAL);
		// The bar background always comes from the red_0 color resource, not from an attribute.
		setBackgroundColor(getResources().getColor(R.color.red_0));
		
		// 内层RelativeLayout
		RelativeLayout titleBarLayout = new RelativeLayout(context);
		
		// 创建控件
		leftImageView = new ImageView(context);
		rightImageView = new ImageView(context);
		titleView = new TextView(context);
		leftTitleView = new TextView(context);
		rightTitleView = new TextView(context);
		
		// 标识控件
		leftImageView.setId(1);
		// Fixed ids let the RelativeLayout rules below refer to the icons: the side labels are
		// placed with RIGHT_OF and LEFT_OF against ids 1 and 3.
		rightImageView.setId(3);
		titleView.setId(2);
		leftTitleView.setId(4);
		rightTitleView.setId(5);
		
		// 按比例显示
		leftImageView.setAdjustViewBounds(true);
		rightImageView.setAdjustViewBounds(true);
		
		// 左图标
		RelativeLayout.LayoutParams leftImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		leftImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		leftImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleBarLayout.addView(leftImageView, leftImageParams);
		leftImageView.setImageDrawable(leftImage);
        // The 5dp right padding keeps the left label, which sits to the right of this icon, clear
        // of the image.
        leftImageView.setPadding(0, 0, DensityUtils.dip2px(5), 0);
		
		// 右图标
		RelativeLayout.LayoutParams rightImageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleBarLayout.addView(rightImageView, rightImageParams);
        rightImageView.setImageDrawable(rightImage);
        // Mirrors the left side: 5dp of left padding separates the icon from the right label
        // placed to its left.
        rightImageView.setPadding(DensityUtils.dip2px(5), 0, 0, 0);
		
		// 标题
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The title is centred in the whole bar, independent of the side views; it is kept to a
		// single line at most 200dp wide and cut with an ellipsis at the end.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		titleBarLayout.addView(titleView, titleParams);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setSingleLine(true);
		titleView.setText(title);
		// getDimension already returned pixels, so the size is applied as PX to avoid scaling it
		// twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
		titleView.setTextColor(titleColor);
		titleView.setMaxWidth(DensityUtils.dip2px(200));
		
		// 左边文字
		RelativeLayout.LayoutParams leftTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Positioned right of the left icon. If that icon has no drawable, the label starts just
		// after the icon's 5dp padding at the left edge.
		leftTitleParams.addRule(RelativeLayout.RIGHT_OF, leftImageView.getId());
		leftTitleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleBarLayout.addView(leftTitleView, leftTitleParams);
		leftTitleView.setText(leftTitle);
		leftTitleView.setTextColor(leftColor);
		leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTitleSize);
		
		// 右边文字
		RelativeLayout.LayoutParams rightTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightTitleParams.addRule(RelativeLayout.LEFT_OF, rightImageView.getId());
		rightTitleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleBarLayout.addView(rightTitleView, rightTitleParams);
		rightTitleView.setText(rightTitle);
		rightTitleView.setTextColor(rightColor);
		rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleSize);
		
		// 内层Layout参数
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int topPadding = (int)getResources().getDimension(R.dimen.title_bar_top_padding);
		int bottomPadding = (int)getResources().getDimension(R.dimen.title_bar_bottom_padding);
		int edgePadding = (int)getResources().getDimension(R.dimen.title_bar_edge_padding);
		// The margins inset the inner layout from the outer bar, so the red background shows
		// around it.
		titleBarParams.setMargins(edgePadding, topPadding, edgePadding, bottomPadding);
		titleBarLayout.setMinimumHeight((int)getResources().getDimension(R.dimen.title_bar_min_height));
		addView(titleBarLayout, titleBarParams);

		// The line is one pixel tall at any density and is drawn in the below_line color.
		View lineView = new View(context);
		lineView.setBackgroundColor(lineColor);
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		addView(lineView, lineParams);
		
		// Only the side icons and labels get the listener; the title view gets none.
		leftImageView.setOnClickListener(clickListener);
		rightImageView.setOnClickListener(clickListener);
		leftTitleView.setOnClickListener(clickListener);
		rightTitleView.setOnClickListener(clickListener);
		
	}

	public ImageView getRightImageView() {
		return rightImageView;
	}

	public String getTitleText() {
		return titleView.getText().toString();
	}

	public TextView getTitleView() {
		return titleView;
	}
	
	/**
	 * 设置左边按钮显隐
	 * @param visible
	 */
	public void setLeftBtnVisibility(boolean visible) {
		// INVISIBLE keeps the hidden views in the layout, so the bar's height and the other views'
		// placement do not change.
		leftImageView.setVisibility(visible ? VISIBLE : INVISIBLE);
		leftTitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setLeftTitleText(int resId) {
		leftTitleView.setText(resId);
	}

    public void setLeftTitleText(String text){
        leftTitleView.setText(text);
    }

	public void setRightBtnEnable(boolean enabled) {
        // The right icon and right label are toggled together, so a disabled right button performs
        // no click on either.
        rightImageView.setEnabled(enabled);
        rightTitleView.setEnabled(enabled);
    }

	public void setRightBtnVisibility(boolean visible) {
        rightImageView.setVisibility(visible ? VISIBLE : INVISIBLE);
        rightTitleView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setRightTitleText(int resId) {
		rightTitleView.setText(resId);
	}

	public void setRightTitleText(String text){
        rightTitleView.setText(text);
    }

	public void setTitleText(int resId) { 
		titleView.setText(resId);
		// Invalidating the bar as well asks for the whole title bar to be redrawn after the text
		// changes.
		this.invalidate();
	}

	public void setTitleText(String text) {
		titleView.setText(text);
		this.invalidate();
	}

	public void setTopBarClickListener(TitleBarActionListener listener) {
		// Stored in the package-visible field, where the shared click listener created from this
		// view can read it; a later call replaces the earlier listener.
		this.actionListener = listener;
	}
}
