/*
 * Builds a settings-style row by inflating a fixed layout into this LinearLayout and filling its
 * icon, name, description and trailing indicator from optional styled attributes. Each constructor
 * runs init once to find the child views. The public setters then change those views directly, so
 * they depend on init having found them. Clicks are taken on the inflated row, and a select
 * callback can be kept in a package-visible field.
 */
package com.galrania.zhongxin.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.StyleableIds;

public class MyPreference extends LinearLayout {

    PreferenceSelectListener callback;
    
    Object lock = new Object();
    
    View rootView;
    
    private TextView describe;
    
    private ImageView icon;
    
    private ImageView indicate;
    
    private TextView  nameView;
    
    private OnClickListener clickListener = new PreferenceClickListener(this);
    
    public MyPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Reads the MyPreference styleable with defStyleAttr as the default style attribute and no
        // default style resource. The array is recycled as soon as init returns, so init must read
        // every value it needs before then.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.MyPreference, defStyleAttr,
                0);
        init(context,array);
        if (array != null) {
            array.recycle();
        }
    }
    
    public MyPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Built from code with no attributes, so init gets null and every value takes its default:
     * hidden description, no icon, the gray arrow indicator and the layout's own texts.
     */
    public MyPreference(Context context) {
        super(context);
        init(context,null);
    }
    
    /**
     * True only for VISIBLE. A description hidden by setPreferenceDescribeVisiable(false) is GONE,
     * so this returns false.
     */
    public boolean getPreferenceDescribeVisiable(){
        return describe.getVisibility()==View.VISIBLE;
    }
        
    @SuppressLint("InflateParams")
    private void init(Context context,TypedArray array ){
        
        // Inflated with no parent, so the layout root's own LayoutParams are not applied, and
        // addView attaches it with default parameters.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_mypreference, null);
        
        if(rootView==null){
            new Throwable("MyPreference init exception!");
            
        }else{
            addView(rootView);
            
            icon     = (ImageView) rootView.findViewById(R.id.preference_icon);
            describe = (TextView)  rootView.findViewById(R.id.preference_describe);
            nameView = (TextView)  rootView.findViewById(R.id.preference_name);
            indicate = (ImageView) rootView.findViewById(R.id.preference_indicate);
            
            // The listener sits on the inflated row rather than on this container, so taps on the
            // row reach it.
            rootView.setOnClickListener(clickListener);
            rootView.setBackgroundResource(R.drawable.listview_item_common_selector);
            
            // 下标为 MyPreference 样式属性的声明顺序；无属性时取默认值
            boolean describeVisible = array != null && array.getBoolean(StyleableIds.MyPreference_describe_visiable, false);
            Drawable  preIcon        = array != null ? array.getDrawable(StyleableIds.MyPreference_icon) : null;
            String    preName        = array != null ? array.getString(StyleableIds.MyPreference_name) : null;
            String    preDescribe    = array != null ? array.getString(StyleableIds.MyPreference_describe) : null;
            Drawable  describeBg     = array != null ? array.getDrawable(StyleableIds.MyPreference_describe_bg) : null;
            Drawable  indicateIcon   = array != null ? array.getDrawable(StyleableIds.MyPreference_indicate) : null;
            
            // With no indicator attribute, or with no attributes at all, the gray right arrow is
            // used.
            if( indicateIcon!= null ){
                indicate.setImageDrawable(indicateIcon);
            }else{
                indicate.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_24_gray_right));
            }
            
            // A null drawable clears the icon view.
            icon.setImageDrawable(preIcon);
            
            if(describeBg!=null)
                describe.setBackgroundDrawable(describeBg);
            
            // Both setters ignore null, so a missing name or description keeps whatever text the
            // layout already has.
            setPreferenceDescribe(preDescribe);
            setPreferenceName(preName);
            // The indicator image stays visible either way.
            setPreferenceDescribeVisiable(describeVisible);
        }
    }
    
    public void setPreferenceCallback(PreferenceSelectListener callback){
        
        this.callback = callback;
    }
        
    /**
     * Writes the number into the description view without changing its visibility, so 5 shows "5"
     * only if the description is visible.
     */
    public void setPreferenceCount(int count) {
        
        describe.setText(String.valueOf(count));
    }
    
    /**
     * Unlike setPreferenceDescribe, this does not skip null; the value goes straight to setText.
     */
    public void setPreferenceCount(String count) {
        
        describe.setText(count);
    }
    
    public void setPreferenceDescribe(String msg) {
        
        if(msg != null)
            describe.setText(msg);
    }

    public void setPreferenceDescribeBg(int resId) {

        describe.setBackgroundResource(resId);
    }

    public void setPreferenceDescribeTextColor(int color) {

        describe.setTextColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden description takes no room in the row.
     */
    public void setPreferenceDescribeVisiable(boolean visibility) {

        if (visibility) {
            describe.setVisibility(View.VISIBLE);
        } else {
            describe.setVisibility(View.GONE);
        }
    }

    public void setPreferenceIcon(int resId) {

        icon.setImageResource(resId);
    }

    public void setPreferenceName(int resId) {

        nameView.setText(resId);
    }

    public void setPreferenceName(String name) {
        
        if(name != null)
            nameView.setText(name);
    }


}
