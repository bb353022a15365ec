/*
 * Builds one clickable card View per shop with the horizontal-list layout type from
 * ShopCouponAdapter, and tags each view with its index in the input list. A click reads that tag
 * back and, if a Handler has been set, sends a Message whose arg1 is the index. The receiver can
 * then look the shop up in the same list it passed in. An empty list gives an empty view list.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ショップクーポン水平スクロール処理実装
 */
public class LVHorizontalScrollViewItem extends ShopCouponAdapter {

    // this項目View押下処理クラス
    private Handler clickHandle;

    public LVHorizontalScrollViewItem(Context context) {
        super(context, AdapterTypeManager.TYPE_HORIZONTAL_LIST);
    }

    /**
     * View部品のリスト計算処理
     *
     * @param shopList shop情報一式
     * @return shop情報に合わせたviewList
     */
    public List<View> getViewList(List<ShopInfo> shopList) {
        List<View> viewList = new ArrayList<>();

        // 主キー数
        int counts = 0;
        // 処理
        for (ShopInfo info : shopList) {
            // counts is the shop's index in shopList; for example, the third shop gets tag 2.
            View view = this.getViewItem(counts, info);
            // Viewの設定
            viewList.add(view);
            counts++;
        }
        return viewList;
    }

    /**
     * View部品のリスト計算処理の実装部
     *
     * @param counts 主キー
     * @param info   shop情報
     * @return 実装部
     */
    private View getViewItem(int counts, ShopInfo info) {
        View itemView = this.getContentView(info);

        // 押下処理と指数を登録
        itemView.setOnClickListener(v -> {
            // The cast relies on the Integer tag set below, before any click can happen.
            int touch = (Integer) v.getTag();
            LogUtil.e("押されました:" + touch);
            // The handler is read at click time, so it can be set or replaced after the views are
            // built; without one, clicks are only logged.
            if (null != clickHandle) {
                Message msg = new Message();
                msg.arg1 = touch;
                clickHandle.sendMessage(msg);
            }
        });

        itemView.setTag(counts);

        return itemView;
    }

    public void setClickHandle(Handler clickHandle) {
        this.clickHandle = clickHandle;
    }
}
