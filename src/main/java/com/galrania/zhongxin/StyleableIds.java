package com.galrania.zhongxin;

/**
 * Aggregated class containing all of the styleable reference {@link Integer}s.
 * <p/>
 * Each of these are aggregated, and can be used like the normal {@link R}
 * styleable ints.
 */
public final class StyleableIds {
    /**
     * Aggregated reference for ExLinearLayout
     * ExLinearLayout_click_drawable
     * ExLinearLayout_click_padding
     */
    public static final int[] ExLinearLayout = {
            R.attr.click_drawable, R.attr.click_padding};

    /**
     * Aggregated attribute reference for
     * ExLinearLayout_click_drawable
     */
    public static final int ExLinearLayout_click_drawable = 0;

    /**
     * Aggregated attribute reference for
     * ExLinearLayout_click_padding
     */
    public static final int ExLinearLayout_click_padding = 1;

    /**
     * Aggregated reference for MyPreference
     * MyPreference_icon
     * MyPreference_name
     * MyPreference_describe_visiable
     * MyPreference_describe
     * MyPreference_describe_bg
     * MyPreference_indicate
     */
    public static final int[] MyPreference = {
            R.attr.icon, R.attr.name, R.attr.describe_visiable,
            R.attr.describe, R.attr.describe_bg, R.attr.indicate};

    /**
     * Aggregated attribute reference for MyPreference_icon
     */
    public static final int MyPreference_icon = 0;

    /**
     * Aggregated attribute reference for MyPreference_name
     */
    public static final int MyPreference_name = 1;

    /**
     * Aggregated attribute reference for
     * MyPreference_describe_visiable
     */
    public static final int MyPreference_describe_visiable = 2;

    /**
     * Aggregated attribute reference for MyPreference_describe
     */
    public static final int MyPreference_describe = 3;

    /**
     * Aggregated attribute reference for
     * MyPreference_describe_bg
     */
    public static final int MyPreference_describe_bg = 4;

    /**
     * Aggregated attribute reference for MyPreference_indicate
     */
    public static final int MyPreference_indicate = 5;

    /**
     * Aggregated reference for RoundImageView
     * RoundImageView_borderRadius
     * RoundImageView_type
     */
    public static final int[] RoundImageView = {R.attr.borderRadius,
            R.attr.type};

    /**
     * Aggregated attribute reference for
     * RoundImageView_borderRadius
     */
    public static final int RoundImageView_borderRadius = 0;

    /**
     * Aggregated attribute reference for RoundImageView_type
     */
    public static final int RoundImageView_type = 1;

    /**
     * Aggregated reference for TitleBarView
     * TitleBarView_title
     * TitleBarView_leftTextSize
     * TitleBarView_rightTextSize
     * TitleBarView_titleTextSize
     * TitleBarView_titleTextColor
     * TitleBarView_leftTextColor
     * TitleBarView_leftBackground
     * TitleBarView_leftText
     * TitleBarView_rightTextColor
     * TitleBarView_rightBackground
     * TitleBarView_rightText
     * TitleBarView_titlebar_bg
     * TitleBarView_below_line
     */
    public static final int[] TitleBarView = {R.attr.title,
            R.attr.leftTextSize, R.attr.rightTextSize,
            R.attr.titleTextSize, R.attr.titleTextColor,
            R.attr.leftTextColor, R.attr.leftBackground,
            R.attr.leftText, R.attr.rightTextColor,
            R.attr.rightBackground, R.attr.rightText,
            R.attr.titlebar_bg, R.attr.below_line};

    /**
     * Aggregated attribute reference for TitleBarView_title
     */
    public static final int TitleBarView_title = 0;

    /**
     * Aggregated attribute reference for
     * TitleBarView_leftTextSize
     */
    public static final int TitleBarView_leftTextSize = 1;

    /**
     * Aggregated attribute reference for
     * TitleBarView_rightTextSize
     */
    public static final int TitleBarView_rightTextSize = 2;

    /**
     * Aggregated attribute reference for
     * TitleBarView_titleTextSize
     */
    public static final int TitleBarView_titleTextSize = 3;

    /**
     * Aggregated attribute reference for
     * TitleBarView_titleTextColor
     */
    public static final int TitleBarView_titleTextColor = 4;

    /**
     * Aggregated attribute reference for
     * TitleBarView_leftTextColor
     */
    public static final int TitleBarView_leftTextColor = 5;

    /**
     * Aggregated attribute reference for
     * TitleBarView_leftBackground
     */
    public static final int TitleBarView_leftBackground = 6;

    /**
     * Aggregated attribute reference for
     * TitleBarView_leftText
     */
    public static final int TitleBarView_leftText = 7;

    /**
     * Aggregated attribute reference for
     * TitleBarView_rightTextColor
     */
    public static final int TitleBarView_rightTextColor = 8;

    /**
     * Aggregated attribute reference for
     * TitleBarView_rightBackground
     */
    public static final int TitleBarView_rightBackground = 9;

    /**
     * Aggregated attribute reference for
     * TitleBarView_rightText
     */
    public static final int TitleBarView_rightText = 10;

    /**
     * Aggregated attribute reference for
     * TitleBarView_titlebar_bg
     */
    public static final int TitleBarView_titlebar_bg = 11;

    /**
     * Aggregated attribute reference for
     * TitleBarView_below_line
     */
    public static final int TitleBarView_below_line = 12;
}
