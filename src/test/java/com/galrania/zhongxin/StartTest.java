/*
 * Checks the first launch. The launcher activity shows a four-page guide whose indicator follows
 * the pager, and enter starts LoginActivity. A second launch within the same test shows the splash
 * layout and hides the guide.
 */
package com.galrania.zhongxin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrania.zhongxin.register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideThenEnterOpensLogin() {
		LuncherActivity activity = Robolectric.buildActivity(LuncherActivity.class).setup().get();
		activity.findViewById(R.id.fl_indictor_layout);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_indcator);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// The indicator's private current field is read by reflection, to see that it moved with
		// the pager to page 3.
		assertEquals(3, (int) ReflectionHelpers.getField(activity.indicatorView, "current"));
		// enter is called directly, with null as its argument, instead of clicking a button.
		activity.enter(null);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		// the next launch takes the splash path
		LuncherActivity again = Robolectric.buildActivity(LuncherActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_luncher_layout).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.fl_indictor_layout).getVisibility());
	}
}
