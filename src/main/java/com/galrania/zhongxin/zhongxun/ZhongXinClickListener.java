/*
 * Routes clicks from the fragment's views to other screens by view id. The entries for the user's
 * own jutuan and zixun lists, and both publish actions, first check the owner's guest flag and
 * show the login dialog instead for guests. The newest-jutuan button and the introduction link
 * open for anyone. Clicks from the popup's three items dismiss the popup before acting, and ids
 * not listed fall through with nothing done.
 */
package com.galrania.zhongxin.zhongxun;

import android.content.Intent;
import android.view.View;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.zhongxun.jutuan.JutuanMineActivity;
import com.galrania.zhongxin.zhongxun.jutuan.JutuanPublishActivity;
import com.galrania.zhongxin.zhongxun.zixun.ChooseMerchantActivity;
import com.galrania.zhongxin.zhongxun.zixun.ZixunMineActivity;

class ZhongXinClickListener implements View.OnClickListener
{
	final ZhongXinFragment owner;
	ZhongXinClickListener(ZhongXinFragment owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		switch (v.getId())
		{
			case R.id.rl_jutuan:
				if (!owner.isGuest)
				{
					intent = new Intent(owner.context, JutuanMineActivity.class);
					owner.startActivity(intent);
				}
				else
				{
					owner.showLoginDialog();
				}
				break;
			case R.id.rl_zixun:
				if (!owner.isGuest)
				{
					intent = new Intent(owner.context, ZixunMineActivity.class);
					owner.startActivity(intent);
				}
				else
				{
					owner.showLoginDialog();
				}
				break;
			case R.id.btn_new_jutuan:
				owner.startActivity(new Intent(owner.context, NewestJutuanActivity.class));
				break;
			case R.id.tv_publish_jutuan:
				// The popup closes before the guest check, so it is gone whether a screen or the
				// login dialog follows.
				owner.dismissPopup();
				if (!owner.isGuest)
				{
					owner.startActivity(new Intent(owner.context, JutuanPublishActivity.class));
				}
				else
				{
					owner.showLoginDialog();
				}
				break;
			case R.id.tv_publish_zixun:
				owner.dismissPopup();
				if (!owner.isGuest)
				{
					owner.startActivity(new Intent(owner.context, ChooseMerchantActivity.class));
				}
				else
				{
					owner.showLoginDialog();
				}
				break;
			case R.id.tv_introduce:
				owner.dismissPopup();
				intent = new Intent(owner.context, WebActivity.class);
				// The web screen receives the page address under the web_url extra.
				intent.putExtra("web_url", "http://www.demo-site.example/introduction.html");
				owner.startActivity(intent);
				break;
		}
	}
}
