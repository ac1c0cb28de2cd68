/*
 * Supplies the ViewPager with one ImageView page per ad, cycling through the ad list by taking the
 * page position modulo its size. Each page loads its image from the upload URL and has its own
 * click listener. Destroying a page recycles its drawing-cache bitmap before detaching it.
 */
package com.galrania.zhongxin.ui;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.helper.ImageLoader;

class AdPagerAdapter extends PagerAdapter {
	final AdverstHorizonalScroll scroll;

	AdPagerAdapter(AdverstHorizonalScroll adverstHorizonalScroll) {
		super();
		scroll = adverstHorizonalScroll;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		Bitmap bitmap = ((ImageView) object).getDrawingCache();
		if(bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		((ViewGroup) container).removeView((View) object);
	}

	// A single ad is shown as is; more than one loop endlessly
	@Override
	public int getCount() {
		return scroll.ads.size() != 1 ? Integer.MAX_VALUE : scroll.ads.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// With 3 ads, position 7 maps to ad 1; the negative check only matters if a negative
		// position arrives.
		int index = position % scroll.ads.size();
		if(index < 0)
			index += scroll.ads.size();
		AdEntity ad = scroll.ads.get(index);
		ImageView imageView = new ImageView(scroll.activity);
		ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, ad.advertisingimage), imageView);
		imageView.setOnClickListener(new AdClickListener(scroll, ad));
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The ImageView itself serves as the page key that instantiateItem returns.
		return view == object;
	}
}
