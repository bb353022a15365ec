/*
 * Shows the detail page of the benefit currently selected on the User singleton by filling the
 * keywords of an HTML resource page from its fields. On creation it sets the toolbar title from
 * the intent and, if a benefit is selected, counts a view through the ViewIncrementManager
 * singleton, which onDestroy stops. initText is the one place where fields become keyword values.
 * It runs from the onAddingKeywords hook and at the start of each onResume, before reload. When no
 * benefit is selected, no keywords are added and no view is counted.
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;

import com.garvafen.custom.core.api.view.increment.ViewIncrementManager;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;
import com.lv.imanara.core.model.actor.User;

import org.joda.time.DateTime;

public class BenefitsDetailActivity extends MACommonResourceHtmlActivity {
	// GoogleAnalytics
	// カスタムスクリーン名
	private static final String SCREEN_NAME = "汎用コンテンツ詳細";

	/**
	 * Keyword names the HTML page can reference; each is filled from the matching BenefitData
	 * field in initText, and the shop account benefit key carries benefitId.
	 */
	private final static String KEY_TEMP_SHOP_ID = "shop_id";
	private final static String KEY_TEMP_SHOP_ACCOUNT_ID = "shop_account_id";
	private final static String KEY_TEMP_COMPANY_NAME = "company_name";
	private final static String KEY_TEMP_SHOP_ACCOUNT_BENEFIT_ID = "shop_account_benefit_id";
	private final static String KEY_TEMP_BENEFIT_TITLE = "benefit_title";
	private final static String KEY_TEMP_BENEFIT_IMAGE = "benefit_image";
	private final static String KEY_TEMP_BENEFIT_TEXT = "benefit_text";
	private final static String KEY_TEMP_NOTICE_TEXT = "notice_text";
	private final static String KEY_TEMP_RELEASE_DAY = "release_day";
	private final static String KEY_TEMP_CLOSE_DAY = "close_day";
	private final static String KEY_TEMP_URL = "url";
	private final static String KEY_BENEFIT_TYPE = "benefit_type";
	private final static String KEY_TEMP_LINK_TYPE = "link_type";
	private final static String KEY_CATEGORY_ID = "category_id";
	private final static String KEY_CATEGORY_NAME = "category_name";
	private final static String KEY_CATEGORY_ORDER = "category_order";
	private final static String KEY_FLG_SHOP_ATTACH = "flg_shop_attach";

	@Override
	public void onCreateCalled(final Bundle savedInstanceState) {
		super.onCreateCalled(savedInstanceState);

		setToolbarVisible(true);
		final String title = getIntent().getStringExtra("HeaderBarTitle");
		setToolbarTitle(title);

		final User user = User.getInstance();
		final BenefitData benefitData = user.getSelectedBenefitData(getApplicationContext());
		// Without a selected benefit the view counter is never called; the toolbar title above is
		// still applied.
		if(benefitData==null){
			return;
		}

		// Counts one view of this benefit, identified by its id, type and shop id.
		ViewIncrementManager
				.Companion
				.getInstance()
				.benefitViewInc(this,
						benefitData.benefitId,
						benefitData.benefitType,
						benefitData.shopId,
						null);
	}

	@Override
	protected void onAddingKeywords() {
		initText();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// GoogleAnalyticsにカスタムスクリーン名をセットする
		GoogleAnalyticsUtil.sendIfNeededCustomScreen(getApplicationContext(), SCREEN_NAME, "benefits_detail");
	}

    @Override
    public void onResume() {
        super.onResume();
        // Keywords are refreshed before reload, and the selected benefit is read again on each
        // resume rather than kept from creation.
        initText();
        reload();
		addMemberAttributeJsonString();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the shared view counter that onCreateCalled started.
		ViewIncrementManager
				.Companion
				.getInstance()
				.stop();
	}

    /**
     * Copies each non-null field of the selected benefit into its keyword; null fields add no
     * keyword, and no selection adds nothing. In text fields the two-character sequence
     * backslash-n is replaced by <BR>, so a stored "Line1\nLine2" with a literal backslash becomes
     * "Line1<BR>Line2".
     */
    private void initText() {
        final User user = User.getInstance();
        BenefitData benefitData = user.getSelectedBenefitData(getApplicationContext());
        if(benefitData != null) {
            if (benefitData.shopId != null) {
                addKeyword(KEY_TEMP_SHOP_ID, benefitData.shopId.replace("\\n", "<BR>"));
            }
            if (benefitData.shopAccountId != null) {
                addKeyword(KEY_TEMP_SHOP_ACCOUNT_ID, benefitData.shopAccountId.replace("\\n", "<BR>"));
            }
            if (benefitData.companyName != null) {
                addKeyword(KEY_TEMP_COMPANY_NAME, benefitData.companyName.replace("\\n", "<BR>"));
            }
            if (benefitData.benefitId != null) {
                addKeyword(KEY_TEMP_SHOP_ACCOUNT_BENEFIT_ID, benefitData.benefitId.replace("\\n", "<BR>"));
            }
            if (benefitData.benefitTitle != null) {
                addKeyword(KEY_TEMP_BENEFIT_TITLE, benefitData.benefitTitle.replace("\\n", "<BR>"));
            }
            if (benefitData.benefitImage != null) {
                addKeyword(KEY_TEMP_BENEFIT_IMAGE, benefitData.benefitImage.replace("\\n", "<BR>"));
            }
            if (benefitData.benefitText != null) {
                addKeyword(KEY_TEMP_BENEFIT_TEXT, benefitData.benefitText.replace("\\n", "<BR>"));
            }
            if (benefitData.noticeText != null) {
                addKeyword(KEY_TEMP_NOTICE_TEXT, benefitData.noticeText.replace("\\n", "<BR>"));
            }
            if (benefitData.releaseDay != null) {
                // The stored value is parsed as a JST yyyyMMddHHmmss timestamp and shown as date
                // and time; the close day below is shown as a date only.
                final DateTime releaseDay = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(benefitData.releaseDay.replace("\\n", "<BR>"));
                addKeyword(KEY_TEMP_RELEASE_DAY, MADateTimeUtil.convertToJSTPresentationDateTimeString(releaseDay));
            }
            if (benefitData.closeDay != null) {
                final DateTime closeDay = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(benefitData.closeDay.replace("\\n", "<BR>"));
                addKeyword(KEY_TEMP_CLOSE_DAY, MADateTimeUtil.convertToJSTPresentationDateString(closeDay));
            }
            if (benefitData.url != null) {
                addKeyword(KEY_TEMP_URL, benefitData.url.replace("\\n", "<BR>"));
            }
            if (benefitData.benefitType != null) {
                addKeyword(KEY_BENEFIT_TYPE, benefitData.benefitType.replace("\\n", "<BR>"));
            }
            if (benefitData.categoryId != null) {
                addKeyword(KEY_CATEGORY_ID, benefitData.categoryId.replace("\\n", "<BR>"));
            }
            if (benefitData.categoryName != null) {
                addKeyword(KEY_CATEGORY_NAME, benefitData.categoryName.replace("\\n", "<BR>"));
            }
            // Set on every call, unlike the null-checked fields around it.
            addKeyword(KEY_CATEGORY_ORDER, Integer.toString(benefitData.categoryOrder));
            // Only the value "1" sets this key, to "true"; any other value, null included, leaves
            // the key out rather than setting it to false.
            if ("1".equals(benefitData.flgShopAttach)) {
                addKeyword(KEY_FLG_SHOP_ATTACH, "true");
            }
            if (benefitData.linkType != null) {
                addKeyword(KEY_TEMP_LINK_TYPE, benefitData.linkType.replace("\\n", "<BR>"));
            }
        }
    }
}
