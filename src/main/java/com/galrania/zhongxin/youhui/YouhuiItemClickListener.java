/*
 * Opens the screen for a tapped offer. An offer whose adslink is 1 goes to the merchant detail
 * activity with its company id. Any other value opens the web activity on the offer's ad page,
 * built from the URL pattern and the offer id.
 */
package com.galrania.zhongxin.youhui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrania.api.ApiUrls;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.entities.YouhuiEntity;

class YouhuiItemClickListener implements AdapterView.OnItemClickListener {

    final YouhuiActivity activity;

    YouhuiItemClickListener(YouhuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        YouhuiEntity item = activity.adapter.getItem(position);
        // Example: adslink 0 and adslink 2 both take the web branch.
        if (item.adslink == 1) {
            Intent intent = new Intent(activity.context,
                    MerchantDetailActivity.class);
            intent.putExtra("company_id", item.companyid);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity.context, WebActivity.class);
            intent.putExtra("web_url",
                    String.format(ApiUrls.dayPrivilegeAdsUrl,
                            item.dayprivilegeid));

            activity.startActivity(intent);
        }
    }
}
