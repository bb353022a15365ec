/*
 * Shows a list of prefectures read from the "attribute_prefecture" member attribute master data
 * and lets the user pick one. A tap either opens the municipality screen, when
 * "enable_municipality_input" is on, or writes the prefecture into the shared temporary shop
 * search condition and closes with result code 3. onActivityResult passes a code 3 from the
 * municipality screen back up, so both screens close together. The inner adapter draws each item's
 * value in a recycled row that uses the module's text color.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import java.util.ArrayList;

public class ShopSearchPrefectureInputActivity extends MAActivity {
    /**
     * Screen name sent to Google Analytics on every onStart.
     */
    private static final String SCREEN_NAME = "都道府県選択";

    /**
     * 都道府県と市区町村の選択結果が確定したことを呼び出し元Activityに通知するRESULT_CODE
     */
    private static final int ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED = 3;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_search_prefecture_and_municipality);

        setToolbarTitleTextColor();
        Toolbar toolBar = findViewById(R.id.tool_bar);
        toolBar.setTitle(getStr("search_default_address"));

        findViewById(R.id.shop_search_pref_layout)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // The raw cast assumes getMasterData returns an ArrayList of
        // MemberAttributeMasterDataItem. The adapter reads its rows directly from this list.
        ArrayList<MemberAttributeMasterDataItem> prefectureList =
                (ArrayList) MemberAttributeManager.getMasterData(getApplicationContext(), "attribute_prefecture");

        ListView listView = findViewById(R.id.category_list);
        //背景色を設定
        listView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        //区切り線つける
        listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        //区切り線幅
        listView.setDividerHeight(1);

        // The adapter shows each item's getValue, while the click handler uses both getId and
        // getValue of the same item.
        listView.setAdapter(new PrefectureListAdapter(this, prefectureList));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Returns the adapter item behind the tapped row, so the prefecture stays in step with
            // what is displayed.
            MemberAttributeMasterDataItem pref = (MemberAttributeMasterDataItem) ((ListView) parent).getItemAtPosition(position);

            //市区町村入力が無効な場合は市区町村の選択を行わず、即座に現時点の選択結果の確定を呼び出し元Activityに伝えておわる。
            if (ModuleSettingManager.getInstance().getShopCouponSearchSetting().getBoolean("enable_municipality_input")) {
                // The municipality screen gets the prefecture's id and name as extras, because
                // nothing has been written to the search condition yet on this path.
                Intent intent = new Intent(ShopSearchPrefectureInputActivity.this, ShopSearchMunicipalityInputActivity.class);
                intent.putExtra("EXTRA_KEY_PREFECTURE_ID", pref.getId());
                intent.putExtra("EXTRA_KEY_PREFECTURE_NAME", pref.getValue());
                //市区町村入力画面の結果が3の場合にこのActivityも終了させる
                startActivityForResult(intent, 1004);
            } else {
                // This is a read-modify-write of the shared temporary condition. Resetting the
                // municipality to null keeps a municipality chosen under an earlier prefecture
                // from staying paired with the new one.
                ShopSearchCondition cond = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
                cond.setPrefecture(pref.getId(), pref.getValue());
                cond.setMunicipality(null, null);
                ShopSearchConditionUtil.setTemporaryShopSearchCondition(cond);

                //都道府県と市区町村の選択結果が確定したことを呼び出し元Activityに通知
                setResult(ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED,new Intent());
                // Closes with code 3, which the caller handles the same way this class handles it
                // in onActivityResult.
                finish();
            }
        });

        //Userの状態をバッファに入れておく
        User.getInstance().setSavedCurrentStateOfShopSearchConditionView(true);

        //もし「キャンセル」ボタンで入力を取り消して戻ってきたら自分の呼び出し元も終了させる
        if (getIntent() != null && getIntent().getBooleanExtra("FINISH_PARENT_ACTIVITY_IF_INPUT_CANCELED", false)) {
            // This becomes the default result when the user backs out without choosing, so the
            // caller is told to finish too. A later selection replaces it with code 3 through
            // setResult.
            setResult(CouponMainActivity.ACTIVITY_RESULT_CODE_FINISH_PARENT_ACTIVITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1004 together with code 3 closes this screen. Any other result, such as
        // backing out of the municipality screen, leaves the prefecture list open.
        super.onActivityResult(requestCode, resultCode, data);
        //1004は市区町村入力画面を呼び出す際のRequestCode
        if (requestCode == 1004 && resultCode == ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED) {
            //子Activityが終了する際に出した結果コードが「都道府県と市区町村の選択結果が確定」を意味するものだったら、自分も結果コードを出して終了し、呼び出し元に通知する。
            setResult(ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED, new Intent());
            // Finishing here sends code 3 one level further up, so a chain of prefecture and
            // municipality screens closes in one step.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when returning from the municipality screen, so that return counts as
        // another view.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * 都道府県選択リストのアダプター
     */
    private class PrefectureListAdapter extends ArrayAdapter<MemberAttributeMasterDataItem> {
        private final LayoutInflater inflater;

        /**
         * The resource id 0 is never used for inflation, because getView inflates its own row
         * layout.
         */
        PrefectureListAdapter(Context context, ArrayList<MemberAttributeMasterDataItem> prefectureList) {
            super(context, 0, prefectureList);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in the tag. Only a new row inflates
            // the layout and looks up the TextView.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.rowdata_category, null);
                viewHolder = new ViewHolder((TextView) convertView.findViewById(R.id.category_text));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MemberAttributeMasterDataItem item = this.getItem(position);

            // Overwriting the text on every call keeps a recycled row from showing its previous
            // prefecture.
            viewHolder.getCategoryText().setText(item.getValue());

            //共通文字色
            viewHolder.categoryText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            return convertView;
        }

        /**
         * Caches the row's TextView so findViewById runs once per inflated row, not on every bind.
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

}
