/*
 * Shows the membership card in the web view of the base HTML activity, unless the membership_card
 * setting requires registered member attributes and the user has none. In that case the web view
 * is hidden and a registration guide takes its place. The check runs on every resume, and the
 * guide's button opens the member attribute editor, so the card can appear once the user comes
 * back after registering.
 */
package com.lv.imanara.module.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.ToolbarUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.module.benefits.BenefitsSettings;

import java.util.HashMap;

public class MembershipCardActivity extends MACommonResourceHtmlActivity {

    /**
     * Screen name sent to analytics each time the activity starts.
     */
    private static final String SCREEN_NAME = "会員証画面";

    /**
     * True only when needs_user_info_registered is non-empty and parses as true.
     * Boolean.parseBoolean accepts only "true", ignoring case, so values such as "yes" or "1"
     * leave the card shown without registration.
     */
    private static boolean isNeedRegistered() {
        String strNeedRegistered = getValue("needs_user_info_registered");
        return !TextUtils.isEmpty(strNeedRegistered) && Boolean.parseBoolean(strNeedRegistered);
    }

    /**
     * Reads one string from the membership_card module settings; every setting this screen uses is
     * read through here.
     */
    private static String getValue(String key) {
        return ModuleSettingManager.getInstance().getModuleSetting("membership_card").getString(key);
    }

    @Override
    protected void onAddingKeywords() {

    }

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        // 共通Toolbar設定
        setToolbarVisible(true);
        setToolbarTitle(getStr("membership_card_title"));
        ToolbarUtil.initializeToolbar(this, R.id.tool_bar, getStr("membership_card_title"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        final View needRegisterView = findViewById(R.id.need_register_view);
        // Deciding on each resume, not once at creation, lets the screen switch to the card after
        // the user registers in the editor and returns.
        if (isNeedRegistered() && !User.getInstance().isMemberAttributeRegister()) {
            getWebView().setVisibility(View.GONE);
            needRegisterView.setVisibility(View.VISIBLE);
            setRegisteredUserInfoGuidView(needRegisterView);
        } else {
            getWebView().setVisibility(View.VISIBLE);
            needRegisterView.setVisibility(View.GONE);
        }
    }

    /**
     * 会員カードを利用するためのユーザ情報登録ガイドビューを設定する
     */
    private void setRegisteredUserInfoGuidView(final View needRegisterView) {
        // 背景色の設定
        View itemsView = (View) needRegisterView.getParent();
        // Both the guide view and its parent get the dark background, so the space around the
        // guide matches it.
        itemsView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        needRegisterView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // The guide reuses the benefits no-item layout: the benefit card is hidden and the
        // no-benefit block is filled with the card's registration texts from BenefitsSettings.
        View benefitItemView = needRegisterView.findViewById(R.id.benefit_item_card);
        // 特典アイテムの表示は非表示にする
        benefitItemView.setVisibility(View.GONE);

        View noBenefitItemView = needRegisterView.findViewById(R.id.no_benefit_item);
        noBenefitItemView.setVisibility(View.VISIBLE);

        TextView title = needRegisterView.findViewById(R.id.no_benefit_title);
        title.setText(BenefitsSettings.getRegisterGuideTextForCard());
        title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        ImageView image = needRegisterView.findViewById(R.id.no_benefit_image);
        image.setImageResource(R.drawable.user_attribute_required);

        TextView text = needRegisterView.findViewById(R.id.no_benefit_text);
        text.setText(BenefitsSettings.getRegisterAdditionalTextForCard());
        text.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        Button detailBtn = needRegisterView.findViewById(R.id.no_detail_btn);
        detailBtn.setText(BenefitsSettings.getRegisterBtnTextForCard());
        detailBtn.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
        // Opens the member attribute editor with no parameters; the resume check decides what is
        // shown on return.
        detailBtn.setOnClickListener(view -> new Logic(this).transMemberAttributeEditor(new HashMap<>()));
    }

}
