/*
 * Lays out six clickable ad image slots and opens the matching target when one is tapped. After
 * inflation, onFinishInflate finds the six image views, sizes each to half the screen width with a
 * per-slot height ratio, and registers this view as their click listener. The setAd01Data to
 * setAd06Data methods store each slot's entity and load its image, and onClick maps the tapped
 * view id back to the stored entity. A tap reports the advertisement id to the optional statistics
 * callback, then opens either the merchant detail screen or a web page. Setters called before
 * inflation finishes are ignored, because the image views are still null then.
 */
package com.galrania.zhongxin.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.listener.PositionCallback;

/**
 * 底部广告位<br>
 * 
 */
public class AdverstBottomView extends LinearLayout implements View.OnClickListener {

	/**
	 * The six slots; found in onFinishInflate and null before it.
	 */
	private ImageView ad01View;
	private ImageView ad02View;
	private ImageView ad03View;
	private ImageView ad04View;
	private ImageView ad05View;
	private ImageView ad06View;

	/**
	 * Entity last shown in each slot, read by onClick; it stays null until its setter succeeds, so
	 * tapping an empty slot does nothing.
	 */
	private AdEntity ad01Entity;
	private AdEntity ad02Entity;
	private AdEntity ad03Entity;
	private AdEntity ad04Entity;
	private AdEntity ad05Entity;
	private AdEntity ad06Entity;

	public AdverstBottomView(Context context) {
		this(context, null);
	}

	public AdverstBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdverstBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Overwrites size on the view's existing params; the cast means the child's params must be
	 * LinearLayout.LayoutParams, or it throws ClassCastException.
	 */
	protected void setViewSize(View view, int width, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		// An unknown id or an unfilled slot leaves this null, and the click is then ignored.
		AdEntity entity = null;
		switch (v.getId()) {
		case R.id.iv_ad_01:
			entity = ad01Entity;
			break;
		case R.id.iv_ad_02:
			entity = ad02Entity;
			break;
		case R.id.iv_ad_03:
			entity = ad03Entity;
			break;
		case R.id.iv_ad_04:
			entity = ad04Entity;
			break;
		case R.id.iv_ad_05:
			entity = ad05Entity;
			break;
		case R.id.iv_ad_06:
			entity = ad06Entity;
			break;
		default:
			break;
		}

		if (entity != null) {
			// Statistics are reported before navigation starts; a null callback just skips
			// reporting.
			if (statisticsListener != null) {
				statisticsListener.onPositionSelected(entity.advertisementid);
			}
			// A link type of 1 opens merchant details by company id; any other value opens a web
			// page whose URL is ApiUrls.advertiseUrl formatted with the advertisement id.
			if (entity.advertisinglink == 1) {
				Intent intent = new Intent(getContext(), MerchantDetailActivity.class);
				intent.putExtra("company_id", entity.companyid);
				getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(getContext(), WebActivity.class);
				intent.putExtra("web_url", String.format(ApiUrls.advertiseUrl, entity.advertisementid));
				getContext().startActivity(intent);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ad01View = (ImageView) findViewById(R.id.iv_ad_01);
		ad02View = (ImageView) findViewById(R.id.iv_ad_02);
		ad03View = (ImageView) findViewById(R.id.iv_ad_03);
		ad04View = (ImageView) findViewById(R.id.iv_ad_04);
		ad05View = (ImageView) findViewById(R.id.iv_ad_05);
		ad06View = (ImageView) findViewById(R.id.iv_ad_06);
		// Each slot is half the screen wide: with 1080 px that is 540, giving heights of 404 for
		// slots 1 and 4, 202 for slots 2 and 3, and 669 for slots 5 and 6.
		int width = ZhongXinApplication.getInstance().getDisplayMetrics().widthPixels / 2;
		setViewSize(ad01View, width, (int) (width * 0.7486631f));
		setViewSize(ad02View, width, (int) (width * 0.37433156f));
		setViewSize(ad03View, width, (int) (width * 0.37433156f));
		setViewSize(ad04View, width, (int) (width * 0.7486631f));
		setViewSize(ad05View, width, (int) (width * 1.2406417f));
		setViewSize(ad06View, width, (int) (width * 1.2406417f));
		// One listener serves all six slots; onClick tells them apart by view id.
		ad01View.setOnClickListener(this);
		ad02View.setOnClickListener(this);
		ad03View.setOnClickListener(this);
		ad04View.setOnClickListener(this);
		ad05View.setOnClickListener(this);
		ad06View.setOnClickListener(this);
	}

	/**
	 * A null entity or a not-yet-inflated view leaves the previous entity in place; the image URL
	 * is ApiUrls.uploadFileUrl formatted with the entity's image name.
	 */
	public void setAd01Data(AdEntity entity) {
		if (entity != null && ad01View != null) {
			ad01Entity = entity;
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.advertisingimage), ad01View);
		}
	}

	public void setAd02Data(AdEntity entity) {
		if (entity != null && ad02View != null) {
			ad02Entity = entity;
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.advertisingimage), ad02View);
		}
	}

	public void setAd03Data(AdEntity entity) {
		if (entity != null && ad03View != null) {
			ad03Entity = entity;
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.advertisingimage), ad03View);
		}
	}

	public void setAd04Data(AdEntity entity) {
		if (entity != null && ad04View != null) {
			ad04Entity = entity;
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.advertisingimage), ad04View);
		}
	}

	public void setAd05Data(AdEntity entity) {
		if (entity != null && ad05View != null) {
			ad05Entity = entity;
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.advertisingimage), ad05View);
		}
	}

	public void setAd06Data(AdEntity entity) {
		if (entity != null && ad06View != null) {
			ad06Entity = entity;
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, entity.advertisingimage), ad06View);
		}
	}

	/**
	 * Optional; onClick checks it for null.
	 */
	private PositionCallback statisticsListener;

	public void setOnClickStatisticalAD(PositionCallback l) {
		this.statisticsListener = l;
	}
}
