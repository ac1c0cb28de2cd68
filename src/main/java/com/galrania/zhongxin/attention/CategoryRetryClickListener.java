package com.galrania.zhongxin.attention;

import android.view.View;

import com.galrania.zhongxin.R;

/**
 * Retry click for AddCategoryActivity: it reloads categories only from the LoadingView (id 19) and only in
 * status 1, the failure state.
 */
class CategoryRetryClickListener implements View.OnClickListener {

    final AddCategoryActivity activity;

    CategoryRetryClickListener(AddCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case 19:
            if (1 == activity.statusView.getCurStatus())
                activity.loadCategories();
            break;
        }
    }
}
