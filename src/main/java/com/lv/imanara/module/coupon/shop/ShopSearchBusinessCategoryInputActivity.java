/*
 * Shows the business categories read from the module settings under "shop_categories" and lets the
 * user pick one. A tap writes the chosen item's id and value into the temporary shop search
 * condition held by ShopSearchConditionUtil. The screen then finishes with result code 5, so the
 * caller reads the new choice from that shared condition rather than from the returned Intent. The
 * inner adapter draws each item's value in a recycled row and keeps a ViewHolder in the row's tag.
 * When the launching intent sets a flag, a "finish parent" result is set at creation, and it
 * stands if the user leaves without choosing.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingListItem;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import java.util.ArrayList;

public class ShopSearchBusinessCategoryInputActivity extends MAActivity implements AdapterView.OnItemClickListener {

    /**
     * The caller must compare against this same value, 5, to know that a category was picked.
     */
    private static final int ACTIVITY_RESULT_CODE_BUSINESS_CATEGORY_DETERMINED = 5;
    private static final String SCREEN_NAME = "業態選択";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_search_business_category_input);
        setToolbarTitleTextColor();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("search_default_category"));

        ArrayList<ModuleSettingListItem> categories = ModuleSettingManager.getList("shop_categories");

        ListView lv = findViewById(R.id.category_list);
        lv.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        lv.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        lv.setDividerHeight(1);
        lv.setAdapter(new ShopCategoryListAdapter(this, categories));
        lv.setOnItemClickListener(this);

        // Marks on the shared User instance that the search condition view's state is kept; this
        // is done at creation, before any choice is made.
        User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);

        // コールバック系
        if (getIntent() != null
                && getIntent().getBooleanExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", false)) {
            // Setting this result up front means a back press without a pick returns
            // CouponMainActivity's finish-parent code. A later setResult in onItemClick replaces
            // it with code 5, because the last call before finish wins.
            setResult(CouponMainActivity.ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView lv = (ListView) parent;
        ModuleSettingListItem item = (ModuleSettingListItem) lv.getItemAtPosition(position);
        // The condition is read, changed and written back, so its other fields keep their values
        // and only the business category is replaced.
        ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
        condition.setBusinessCategory(item.getId(), item.getValue());
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
        // The empty Intent carries no data, because the choice already lives in the temporary
        // condition.
        setResult(ACTIVITY_RESULT_CODE_BUSINESS_CATEGORY_DETERMINED, new Intent());
        finish();
    }

    private class ShopCategoryListAdapter extends ArrayAdapter<ModuleSettingListItem> {

        private final LayoutInflater inflater;

        ShopCategoryListAdapter(Context context, ArrayList<ModuleSettingListItem> list) {
            super(context, 0, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the list offers no recycled view; recycled rows reuse
            // the ViewHolder kept in their tag instead of calling findViewById again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rowdata_category, null);
                holder = new ViewHolder((TextView) convertView.findViewById(R.id.category_text));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ModuleSettingListItem item = getItem(position);
            holder.getCategoryText().setText(item.getValue());
            // The colour is applied on every bind, so recycled rows get it as well as new ones.
            holder.categoryText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            return convertView;
        }
    }

    /**
     * Holds the one TextView of a category row, so a recycled row can be rebound without looking
     * the view up again.
     */
    private class ViewHolder {

        private final TextView categoryText;

        ViewHolder(TextView categoryText) {
            this.categoryText = categoryText;
        }

        TextView getCategoryText() {
            return categoryText;
        }
    }
}
