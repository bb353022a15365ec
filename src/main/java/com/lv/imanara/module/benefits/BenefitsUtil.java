/*
 * Handles a tap on a benefit by sending an analytics event and then navigating through a Logic
 * built on the given activity. Flyers open their URL in the internal browser with tracking
 * parameters. Other benefits also send a tap-contents event, then follow the configured
 * detail-button pattern: the URL opens with no browse type or with the internal one, and any other
 * pattern leads to the benefit detail screen.
 */
package com.lv.imanara.module.benefits;

import android.content.Context;

import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.BenefitDeliveryType;
import com.lv.imanara.analytics.amplitude.TapContentsDetailEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;

import java.util.HashMap;

public class BenefitsUtil {

    public static void seeDetail(final MAActivity activity, final BenefitData benefitData) {
        Logic logic = new Logic(activity);
        HashMap<String, String> parames = new HashMap<>();

        Context context = activity.getApplicationContext();
        // Shop benefits are labeled as shop items with value shopId_benefitId, other benefits as
        // app items with benefitType_benefitId; for example, shopId "12" and benefitId "34" give
        // "12_34".
        GoogleAnalyticsUtil.send(context,
                benefitData.isShopBenefit() ? "TAPPED_BENEFIT_SHOP_LIST_ITEM"
                        : "TAPPED_BENEFIT_APP_LIST_ITEM",
                benefitData.isShopBenefit() ? benefitData.shopId + "_" + benefitData.benefitId
                        : benefitData.benefitType + "_" + benefitData.benefitId
        );

        if (benefitData.isFlyer()) {
            // flyer外部リンクの場合は内部ブラウザーで指定URLを開く
            parames.put("PARAM_KEY_OUTSIDE_URL", benefitData.url);
            parames.put("PARAM_KEY_BROWSE_TYPE", "int");
            parames.put("PARAM_KEY_OUTSIDE_TITLE",
                    activity.getString(R.string.str_flyer_browser_title));
            // The transition type and the three ids are sent with the web transition alongside the
            // browser parameters.
            parames.put("transition_type", "benefit_view_click_url");

            parames.put("shop_account_benefit_id", benefitData.benefitId);
            parames.put("benefit_type", benefitData.benefitType);
            parames.put("shop_id", benefitData.shopId);

            logic.transWebContents(parames);
        } else {
            sendTapContentsDetailEvent(benefitData);

            // 詳細ボタンの挙動による処理振り分け
            String buttonPattern = BenefitsSettings.getDetailButtonPattern();
            if ("externalBrowser".equals(buttonPattern)) {
                // 外部ブラウザーで指定URLを開く
                parames.put("PARAM_KEY_OUTSIDE_URL", benefitData.url);
                logic.transWebContents(parames);
            } else if ("internalBrowser".equals(buttonPattern)) {
                // 内部ブラウザーで指定URLを開く
                parames.put("PARAM_KEY_OUTSIDE_URL", benefitData.url);
                parames.put("PARAM_KEY_BROWSE_TYPE", "int");
                logic.transWebContents(parames);
            } else {
                // 特典/サービス詳細画面へ遷移する
                parames.put("HeaderBarTitle", BenefitsSettings.getDetailTitle(benefitData));
                // The benefit is stored on the User singleton before transBenefitsDetail is
                // called; the parameters themselves carry only the header title.
                User.getInstance().setSelectedBenefitData(activity, benefitData);
                logic.transBenefitsDetail(parames);
            }
        }
    }

    /**
     * The benefit type is mapped through BenefitDeliveryType.from and sent together with the
     * title, id and category name.
     */
    private static void sendTapContentsDetailEvent(BenefitData benefitData) {
        TapContentsDetailEventSender sender = new TapContentsDetailEventSender();
        sender.sendEvent(benefitData.benefitTitle, benefitData.benefitId, benefitData.categoryName, BenefitDeliveryType.from(benefitData.benefitType));
    }
}
