/*
 * Base for the app's screens. onCreate runs setupWindow before super.onCreate, then the subclass's
 * initViews and initData, in that order. setupWindow pushes the activity onto ActivityStack,
 * onResume moves it to the top and onDestroy removes it, so the stack follows the activity
 * lifecycle. A touch outside a focused EditText clears its focus and hides the keyboard.
 */
package com.galrania.zhongxin;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galrania.zhongxin.helper.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity {
	public Context context = null;
	public Resources resources = null;
	/**
	 * Unchecked cast: T is inferred from the assignment target, so a wrong id or type fails with
	 * ClassCastException at the caller.
	 */
	protected final <T> T findView(int id) {
		return (T) findViewById(id);
	}

	protected abstract void initViews();

	protected abstract void initData();
	
	private SystemBarTintManager statusBarHelper;

	public void setupWindow() {
		// Init StatusBar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			WindowManager.LayoutParams winParams = window.getAttributes();
			// Translucent status is requested only on KitKat and later, but the tint manager below
			// is created on every version.
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winParams);
		}
		statusBarHelper = new SystemBarTintManager(this);
		statusBarHelper.setTintVisible(true);
		statusBarHelper.setTintResource(R.color.red_0); // 设置状态栏颜色
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		this.context = this;
		this.resources = getResources();

		ActivityStack.getInstance().pushActivity(this);
	};
	
	/**
	 * 拦截EditText之外的所有触摸事件，使输入法下拉
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，并判断是否是EditText
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
            View v = getCurrentFocus();
            if (v instanceof EditText)
            {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                // getRawX and getRawY are screen coordinates, which matches the global visible
                // rectangle of the focused field.
                if (!r.contains((int)ev.getRawX(), (int)ev.getRawY()))
                {
                	v.clearFocus();
					final InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow( v.getWindowToken(), 0);                    	
                }
            }
        }
		// The event is always passed on, so the touch still reaches its target after the keyboard
		// is hidden.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns null for a subclass whose setupWindow override does not call this one.
	 */
	protected SystemBarTintManager getStatusBarHelper() {
		return statusBarHelper;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupWindow();
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityStack.getInstance().moveToTop(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
