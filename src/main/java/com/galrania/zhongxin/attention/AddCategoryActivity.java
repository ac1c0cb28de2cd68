/*
 * Lets the user pick more categories to follow from a grid and submit them in one request.
 * initViews builds the title bar, grid, status view and CategoryGridAdapter, then calls
 * loadCategories, which posts the city id and user name. CategoryLoadHandler then either fills the
 * adapter or leaves the status view in status 1, and CategoryRetryClickListener reloads from that
 * status. The right title button sends the checked ids through submitCategories, and
 * CategorySubmitHandler closes the screen on success. The adapter reads categoryGrid's checked
 * state and the randomColors array, both owned here.
 */
package com.galrania.zhongxin.attention;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.CategotyDTO;
import com.galrania.zhongxin.entities.CategorieEntity;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/***
 * 添加所关注的分类
 *
 */
public class AddCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, TitleBarActionListener {

    protected static final String TAG = AddCategoryActivity.class.getSimpleName();

    private HttpRequestManager requestManager;

    /**
     * Tile colors by grid position. The array is null here and is filled once by
     * CategoryGridAdapter, through pickRandomColors, on its first bind of an unfollowed category.
     */
    int[] randomColors;

    /**
     * Index returned by the previous nextColorIndex call; since it starts at 0, the first pick is
     * never index 0.
     */
    private int lastColorIndex;

    GridView categoryGrid;

    BaseListAdapter<CategorieEntity> categoryAdapter;

    LoadingView statusView;

    CustomProgressDialog progressDialog;

    private View.OnClickListener clickListener = new CategoryRetryClickListener(this);

    // 未关注分类可用的背景色
    private int[] colors;

    @Override
    protected void initViews() {
	setContentView(R.layout.activity_add_category);

	// 标题栏
	TitleBarView topBarView = (TitleBarView) findViewById(R.id.titleBarView);
	topBarView.setTopBarClickListener(this);

	colors = getResources().getIntArray(R.array.no_attention_color_list);

	categoryGrid = (GridView) findViewById(R.id.gv_add_industry);
	// 不显示到达底部的阴影效果
	categoryGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);

	requestManager = new HttpRequestManager(context);

	// The status view wraps the grid and sends its clicks to clickListener, which reloads only in
	// status 1.
	statusView = new LoadingView(context, categoryGrid);
	statusView.setOnClickListener(clickListener);
	statusView.showView(true);

	progressDialog = new CustomProgressDialog(context);

	// The list starts null; CategoryLoadHandler supplies the items when the load succeeds.
	categoryAdapter = new CategoryGridAdapter(this, this, null,
		R.layout.gridview_item_add_industry);

	categoryGrid.setAdapter(categoryAdapter);
	categoryGrid.setOnItemClickListener(this);

	// 加载数据
	loadCategories();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLeftButtonClick() {
	ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onRightButtonClick() {
	// With nothing checked a toast is shown instead of posting an empty categoryid.
	if (categoryGrid.getCheckedItemCount() > 0) {
	    submitCategories();
	} else {
	    ToastUtil.showToast(context, R.string.category_selected_is_null);
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// Rebinding lets each tile's check mark follow the grid's new checked state.
	categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Consecutive entries always come from different indexes of colors, because nextColorIndex
     * never repeats the previous index.
     */
    final int[] pickRandomColors(int count) {
	int[] result = new int[count];
	for (int i = 0; i < count; i++) {
	    result[i] = colors[nextColorIndex()];
	}

	return result;
    }

    // 加载数据
    final void loadCategories() {
	// Status 0 is set before each request; the handler later hides the view or moves it to status
	// 1.
	statusView.setStatus(0);

	Map<String, String> params = new HashMap<String, String>();
	params.put("cityid",
		String.valueOf(ZhongXinApplication.getInstance()
			.getCityEntity().cityid));
	params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);

	requestManager.postSimple(ApiUrls.categoryUrl, params,
		new CategoryLoadHandler(this, CategotyDTO.class));
    }

    // 提交所添加的分类
    private void submitCategories() {
	// The dialog stays up until CategorySubmitHandler.onFinished dismisses it.
	progressDialog = CustomProgressDialog
		.show(context, getString(R.string.attention_category_ing), false,
			null);

	Map<String, String> params = new HashMap<String, String>();
	params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
	params.put("categoryid", getCheckedCategoryIds());

	requestManager.postSimple(ApiUrls.attentionCategoryUrl, params,
		new CategorySubmitHandler(this));
    }

    // 随机取一个与上次不同的颜色下标
    private int nextColorIndex() {
	int result;
	while (true) {
	    // Draws an index from 0 to 4 and draws again on a repeat, so colors must hold at least
	    // five entries.
	    result = (int) (Math.random() * 5);
	    if (lastColorIndex != result)
		break;
	}
	lastColorIndex = result;

	return lastColorIndex;
    }

    // 获得所选的分类id，并用逗号分隔
    private String getCheckedCategoryIds() {
	StringBuilder result = new StringBuilder();
	final int count = categoryAdapter.getCount();

	for (int i = 0; i < count; i++) {
	    if (categoryGrid.isItemChecked(i)) {
		result.append(categoryAdapter.getItem(i).categoryid).append(",");
	    }
	}

	String tmp = result.toString();
	// Drops the trailing comma: checked ids 3 and 7 build "3,7," and become "3,7"; with nothing
	// checked the result is "".
	return tmp.endsWith(",") ? tmp.substring(0, tmp.length() - 1) : tmp;
    }
}
