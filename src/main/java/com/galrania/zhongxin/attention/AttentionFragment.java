/*
 * Hosts the attention screen: a two-tab radio group kept in step with a two-page pager, plus a
 * title-bar button that opens an add popup. Checking a radio button moves the pager, and selecting
 * a page checks the matching button and refreshes that page. Neither control loops back, because
 * setting an already current page or an already checked button fires no callback. The popup's
 * entries start add screens through AttentionClickListener, and onActivityResult clears, selects
 * and refreshes the affected page. The shared fragments list gives the page order used by the
 * pager adapter, getStatus and clearData.
 */
package com.galrania.zhongxin.attention;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.listener.StatusProvider;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class AttentionFragment extends BaseFragment<HomeView> implements OnPageChangeListener, OnCheckedChangeListener,
        StatusProvider, TitleBarActionListener {

    public static final String TAG = AttentionFragment.class.getSimpleName();
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TitleBarView titleBarView;
    private View popupView;
    private View containerView;
    private int pageSize = 0;
    private PopupWindow popupWindow = null;
    /**
     * Package-visible so AttentionPagerAdapter serves its pages straight from this list; initViews
     * fills it.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * One listener instance serves both popup entries and keeps a reference back here to dismiss
     * the popup and start activities.
     */
    View.OnClickListener clickListener = new AttentionClickListener(this);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_attention, container, false);
        initViews(savedInstanceState, view);
        return view;
    }

    private void initViews(Bundle savedInstanceState, View view) {
        pageSize = resources.getInteger(R.integer.cat_attention_record_list_each_page_num);
        radioGroup = (RadioGroup) view.findViewById(R.id.attentaion_radiogroup);
        containerView = view.findViewById(R.id.ll_container);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // List order is the tab index: 0 is the followed list, 1 is business dynamics. getStatus,
        // onCheckedChanged and onPageSelected all rely on this order. After the screen is recreated,
        // the child fragment manager brings back the pages, which the pager finds by their tags;
        // those are taken instead of new ones, so that they get the callbacks below.
        FragmentManager children = getChildFragmentManager();
        IndustryDynamicsFragment attentionFragment = (IndustryDynamicsFragment) children.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
        BusinessDynamicsFragment dynamicsFragment = (BusinessDynamicsFragment) children.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        if (attentionFragment == null) {
            attentionFragment = new IndustryDynamicsFragment();
        }
        if (dynamicsFragment == null) {
            dynamicsFragment = new BusinessDynamicsFragment();
        }
        attentionFragment.setCallback(this);
        // The business page gets this fragment as its StatusProvider, whose getStatus reports
        // which tab is checked.
        dynamicsFragment.setStatusProvider(this);

        fragments.add(attentionFragment);
        fragments.add(dynamicsFragment);

        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new AttentionPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton) radioGroup.getChildAt(0)).toggle();
        titleBarView = (TitleBarView) view.findViewById(R.id.titleBarView);
        titleBarView.setRightBtnVisibility(true);
        titleBarView.setTopBarClickListener(this);

    }

    @SuppressLint("InflateParams")
    protected void showPopup() {
        // The popup view is inflated once and reused. On later calls it is first detached from its
        // previous parent, since a view can have only one parent and the new PopupWindow adds it
        // again.
        if (popupView == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.ui_attention_new, null);
            popupView.findViewById(R.id.tv_attention_category).setOnClickListener(clickListener);
            popupView.findViewById(R.id.tv_attention_merchant).setOnClickListener(clickListener);
        } else {
            ViewGroup parent = (ViewGroup) popupView.getParent();
            if (parent != null) {
                parent.removeView(popupView);
            }
        }
        // A fresh PopupWindow is built on every show; dismissPopup drops it.
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Slides the content down from one of its own heights above its resting place, over 200
        // ms.
        Animation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        an.setDuration(200);
        popupView.startAnimation(an);
        int[] location = new int[2];
        // Uses the container's window coordinates as offsets. With RIGHT gravity the x offset
        // counts in from the right edge, so the popup's top lines up with the container's top on
        // its right side.
        containerView.getLocationInWindow(location);
        int layoutX = location[0];
        int layoutY = location[1];
        // Setting a background together with focus lets the popup receive back presses and close
        // on touches outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(containerView, Gravity.RIGHT | Gravity.TOP, layoutX, layoutY);
    }

    protected void dismissPopup() {
        // Nulling the field makes a repeated call a no-op.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void clearData() {
        // Only children that are BaseFragment are cleared; any other fragment is skipped.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment<?>) fragment).clearData();
            }
        }
    }

    @Override
    public int getStatus() {
        // Any id other than RadioButton0 reports 1, including -1 when nothing is checked.
        return radioGroup.getCheckedRadioButtonId() == R.id.RadioButton0 ? 0 : 1;
    }

    @Override
    public void onLeftButtonClick() {

    }

    @Override
    public void onRightButtonClick() {
        // Guests get a confirmation dialog instead of the add popup.
        if (ZhongXinApplication.getInstance().getUserEntity().isGuest(context)) {
            ConfirmDialogBuilder.show(context);
        } else {
            showPopup();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // 136 and 137 are the request codes used by AttentionClickListener. On success, the
        // fragment jumps to the tab that shows what was added: category to tab 0, merchant to tab
        // 1, and that page is emptied and loaded again so the additions show.
        case 136:
            if (resultCode == Activity.RESULT_OK) {
                ((BaseFragment<?>) fragments.get(0)).clearData();
                // If this tab is already checked, toggle changes nothing and no page change fires,
                // so the direct refresh call below is what reloads the list.
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
                radioButton.toggle();
                ((Refreshable) fragments.get(0)).refresh();
            }
            break;
        case 137:
            if (resultCode == Activity.RESULT_OK) {
                ((BaseFragment<?>) fragments.get(1)).clearData();
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(1);
                radioButton.toggle();
                ((Refreshable) fragments.get(1)).refresh();
            }
            break;
        default:
            // Request codes other than these two are passed to the base class.
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.RadioButton0:
            viewPager.setCurrentItem(0);
            break;
        case R.id.RadioButton1:
            viewPager.setCurrentItem(1);
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
        // The setChecked above fires onCheckedChanged, whose setCurrentItem targets the already
        // current page and so does not call back here. The refresh then reloads the newly shown
        // page, and any error from the cast or the refresh is printed rather than thrown.
        try {
            ((Refreshable) pagerAdapter.getItem(position)).refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager is only set once createView has run, hence the null check; the current page
        // index is stored under the key "index".
        if (viewPager != null) {
            outState.putInt("index", viewPager.getCurrentItem());
        }
    }

}
