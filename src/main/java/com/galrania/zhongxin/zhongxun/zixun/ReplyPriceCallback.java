/*
 * Applies a fetched reply price to one response entry in ZixunDetailActivity. The response's
 * object string must parse as a float. A value of -1, a parse error, an error status and a failure
 * all leave the entry unchanged.
 */
package com.galrania.zhongxin.zhongxun.zixun;

import android.text.TextUtils;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.entities.ZixunResponseEntity;

class ReplyPriceCallback extends JsonResponseHandler {
    final ZixunDetailActivity activity;
    private final ZixunResponseEntity replyEntity;

    ReplyPriceCallback(final ZixunDetailActivity activity,
                       final ZixunResponseEntity replyEntity) {
        this.activity = activity;
        this.replyEntity = replyEntity;
    }

    /**
     * Failures are ignored; an entry left at -1 is fetched again by ZixunMessageListener when the
     * next message for it arrives.
     */
    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess2(AppType jsonType) {
        LogUtil.info(activity.TAG, jsonType.toString());
        if (jsonType.isScOk() && !TextUtils.isEmpty(jsonType.object)) {
            try {
                float replyPrice = Float.valueOf(jsonType.object);
                // -1 is the value the response adapter shows as no offer, so storing it would
                // change nothing.
                if (replyPrice != -1) {
                    replyEntity.replyprice = replyPrice;
                    // The entry is an item of merchantAdapter, so changing it in place and
                    // notifying is enough to redraw the price.
                    activity.merchantAdapter.notifyDataSetChanged();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
