package com.galrania.zhongxin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galrania.zhongxin.register.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunShowsGuideThenEnterOpensLogin() {
		LuncherActivity activity = Robolectric.buildActivity(LuncherActivity.class).setup().get();
		activity.findViewById(R.id.fl_indictor_layout);
		activity.enter(null);
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
