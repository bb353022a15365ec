/*
 * Reads the benefit screens' options from the benefitslist module setting and their texts by key
 * from the literal store, both through singletons fetched on every call. Nothing is cached, so
 * each getter reflects the current settings. The shop-benefit tab and all other tabs get different
 * empty-list texts.
 */
package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.module.data.IfModuleSettingDataKey;
import com.lv.imanara.core.module.data.ModuleSettingData;

/**
 * The benefit screens' settings (module "benefitslist" of ModuleSetting.xml) and texts.
 */
public class BenefitsSettings {

    /**
     * Fetched anew on each call rather than held in a field.
     */
    private static ModuleSettingData setting() {
        return ModuleSettingManager.getInstance().getModuleSetting("benefitslist");
    }

    private static String str(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    /** "externalBrowser", "internalBrowser" or anything else for the detail screen. */
    public static String getDetailButtonPattern() {
        return setting().getString(IfModuleSettingDataKey.SHOW_LIST_ITEM_DETAIL_BUTTON_PATTERN);
    }

    public static boolean isShowReleaseDay() {
        return setting().getBoolean(IfModuleSettingDataKey.SHOW_LIST_ITEM_RELEASE_DAY);
    }

    /** The longest list text shown; 0 shows none. */
    public static int getMaxTextSize() {
        return setting().getInt(IfModuleSettingDataKey.SHOW_LIST_ITEM_TEXT_MAX_LENGTH);
    }

    /**
     * The benefit passed in is not used; every benefit gets the same header text.
     */
    public static String getDetailTitle(BenefitData benefitData) {
        return str("header_benefits_detail");
    }

    public static String getNoItemTitle(BenefitCategory category) {
        // Picks the key by tab kind: the shop-benefit tab gets the shop texts, any other category
        // the general ones; a null category throws.
        return str(category.isShopBenefitCategory() ? "label_shop_benefit_non_item_title" : "label_benefit_non_item_title");
    }

    public static String getNoItemText(BenefitCategory category) {
        return str(category.isShopBenefitCategory() ? "label_shop_benefit_non_item_description" : "label_benefit_non_item_description");
    }

    public static String getRegisterGuideTextForCard() {
        return str("membership_card_register_guide");
    }

    public static String getRegisterAdditionalTextForCard() {
        return str("membership_card_register_additional");
    }

    public static String getRegisterBtnTextForCard() {
        return str("membership_card_register_button");
    }
}
