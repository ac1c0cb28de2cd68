/*
 * Two-tab screen listing the jutuan the user published and those they joined, with a RadioGroup
 * and a ViewPager kept in step. It implements the LoadingView interface so its fragments can reach
 * the shared request manager, the page size, the starting tab and a progress dialog. The
 * check_type extra picks the first tab: 0 opens the published list and any other value the joined
 * list. The right title button opens the publish form.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.http.HttpSender;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.listener.LoadingView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class JutuanMineActivity extends BaseActivity
	implements ViewPager.OnPageChangeListener,
	RadioGroup.OnCheckedChangeListener,
	LoadingView,
	TitleBarActionListener
{
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private TitleBarView titleBar;
	private FragmentPagerAdapter pagerAdapter;
	private HttpRequestManager requestHelper;
	private CustomProgressDialog loadingDialog;
	/**
	 * Read from an integer resource in initData; 0 until then.
	 */
	private int pageSize = 0;
	
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * 0 means the published tab and any other value the joined tab.
	 */
	public int checkType = 0;

	@Override
	public HttpSender getRequester()
	{
		return requestHelper;
	}

	@Override
	public int getPageSize()
	{
		return pageSize;
	}

	/**
	 * Shows a new dialog with the given string resource and keeps it in loadingDialog, or
	 * dismisses the one kept there.
	 */
	@Override
	public void showLoading(boolean isPgDlgVisible,	int messageId,
			boolean cancelable,	DialogInterface.OnCancelListener onCancelListener)
	{
		if (isPgDlgVisible)
		{
			loadingDialog = CustomProgressDialog.show(
					context,
					resources.getString(messageId),
					cancelable,
					onCancelListener);
		}
		else
		{
			CustomProgressDialog.dismiss(loadingDialog);
		}
	}

	@Override
	public int getCheckType()
	{
		return checkType;
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_jutuan_mine);

		titleBar = (TitleBarView) findView(R.id.titleBarView);
		radioGroup = (RadioGroup) findView(R.id.rg_radio_group);
		viewPager = (ViewPager) findView(R.id.vp_container);
	}

	@Override
	protected void initData()
	{
		checkType = getIntent().getIntExtra("check_type", 0);
		
		pageSize = resources.getInteger(R.integer.cat_jutaun_record_list_each_page_num);
		requestHelper = new HttpRequestManager(context);

		// Index 0 is JutuanRecordFragment and 1 is JutuanJoinRecordFragment; onCheckedChanged and
		// onPageSelected use the same 0 and 1.
		fragments.add(new JutuanRecordFragment());
		fragments.add(new JutuanJoinRecordFragment());
		
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(
				pagerAdapter = 
				new JutuanPagerAdapter(this, getSupportFragmentManager()));
		
		
		titleBar.setTopBarClickListener(this);
		// The radio listener is set before check() so the first check already moves the pager to
		// the chosen tab.
		radioGroup.setOnCheckedChangeListener(this);
		if (checkType == 0)
		{
			radioGroup.check(R.id.rb_publish);
		}
		else
		{
			radioGroup.check(R.id.rb_join);
		}
	}


	@Override
	public void onLeftButtonClick()
	{
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick()
	{
		startActivity(new Intent(context, JutuanPublishActivity.class));
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int index)
	{
		((RadioButton)radioGroup.getChildAt(index)).setChecked(true);
		// A fragment that is not Refreshable throws ClassCastException, which is caught and
		// printed, so the tab still switches.
		try
		{
			Refreshable fragment =	(Refreshable) pagerAdapter.getItem(index);
			fragment.refresh();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Any id other than rb_publish, including -1 from a cleared group, selects page 1.
		if (checkedId == R.id.rb_publish)
		{
			viewPager.setCurrentItem(0);
		}
		else
		{
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (requestHelper != null)
		{
			requestHelper.cancelAll();
			requestHelper = null;
		}
		super.onDestroy();
	}
}
