/*
 * Shows the municipalities of one prefecture and lets the user choose one, or a leading "all
 * municipalities" row. The prefecture's id and name come in the launching intent, and the list is
 * fetched through MaBaasApi2Client. The request starts once in onCreateCalled. On an "ok" answer
 * the items become MemberAttributeMasterDataItem objects, repeats are dropped, and they are placed
 * after a DO_NOT_SELECT row and bound to the list. A tap writes the prefecture and the chosen
 * municipality (null for the leading row) into the temporary shop search condition and finishes
 * with result code 3. The subscription sits in a CompositeDisposable that onDestroy clears.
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
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiMunicipalityListResult;
import com.lv.imanara.core.maapi.result.entity.MaBaasApiMunicipalityListResultItem;
import com.lv.imanara.core.module.data.MemberAttributeMasterDataItem;
import com.lv.imanara.core.module.data.ShopSearchCondition;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ShopSearchMunicipalityInputActivity extends MAActivity {

    /**
     * The caller supplies this id; it drives the municipality request and is stored in the
     * condition on a pick.
     */
    public static final String EXTRA_KEY_PREFECTURE_ID = "EXTRA_KEY_PREFECTURE_ID";
    /**
     * The caller supplies this name; it titles the toolbar and is stored in the condition together
     * with the id.
     */
    public static final String EXTRA_KEY_PREFECTURE_NAME = "EXTRA_KEY_PREFECTURE_NAME";
    private static final int ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED = 3;
    /**
     * Sentinel id for the leading row; choosing it stores a null municipality id and name, so the
     * search is not limited to one municipality.
     */
    private static final String ID_DO_NOT_SELECT = "DO_NOT_SELECT";
    private static final String TAG = ShopSearchMunicipalityInputActivity.class.getSimpleName();
    private static final String SCREEN_NAME = "市区町村選択";
    private MaBaasApi2Client client = null;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Filled only on a successful "ok" answer, and it is the list the adapter shows.
     */
    private ArrayList<MemberAttributeMasterDataItem> municipalityList;
    private ListView listView;



    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_search_prefecture_and_municipality);
        setToolbarTitleTextColor();

        // Toolbarの初期化
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_KEY_PREFECTURE_NAME));

        findViewById(R.id.shop_search_pref_layout)
                .setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        listView = findViewById(R.id.category_list);
        listView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        listView.setDivider(new ColorDrawable(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER)));
        listView.setDividerHeight(1);

        // 市区町村を選択した時の動作
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ListView lv = (ListView) parent;
            MemberAttributeMasterDataItem item = (MemberAttributeMasterDataItem) lv.getItemAtPosition(position);

            ShopSearchCondition condition = ShopSearchConditionUtil.getTemporaryShopSearchCondition();
            // The prefecture is set on every pick, including the leading row, so the condition
            // gets this prefecture even when no municipality is chosen.
            condition.setPrefecture(getIntent().getStringExtra(EXTRA_KEY_PREFECTURE_ID),
                    getIntent().getStringExtra(EXTRA_KEY_PREFECTURE_NAME));
            if (ID_DO_NOT_SELECT.equals(item.getId())) {
                condition.setMunicipality(null, null);
            } else {
                condition.setMunicipality(item.getId(), item.getValue());
            }
            ShopSearchConditionUtil.setTemporaryShopSearchCondition(condition);
            ShopSearchMunicipalityInputActivity.this.setResult(ACTIVITY_RESULT_CODE_PREFECTURE_AND_MUNICIPALITY_DETERMINED, new Intent());
            finish();
        });

        // 都道府県IDを元に所属する市区町村を表示する
        String pId = getIntent().getStringExtra(EXTRA_KEY_PREFECTURE_ID);
        // Without a prefecture id no request is made and no adapter is set, so the list stays
        // empty.
        if (pId == null) {
            return;
        }

        initMaBaasApi2Client();
        // Clearing first disposes any earlier subscription before the new one is added.
        compositeDisposable.clear();

        Disposable disposable = client.execMunicipalityList(pId, getWindowId(), getUserAgent())
                .subscribe(
                (MaBaasApiMunicipalityListResult result) -> {
                    LogUtil.d(TAG, "execMunicipalityList.onSuccess");
                    // An answer other than "ok" has no municipalities and is left like an error.
                    if (!"ok".equals(result.stat)) {
                        return;
                    }

                    // distinct() drops repeats as judged by MemberAttributeMasterDataItem's equals
                    // and keeps the order in which items first appear.
                    List<MemberAttributeMasterDataItem> municipalityItems = result.items.stream().map(
                            (MaBaasApiMunicipalityListResultItem municipalityItem) -> new MemberAttributeMasterDataItem(
                                    municipalityItem.municipalityId, municipalityItem.municipalityName
                            )
                    ).distinct().collect(Collectors.toList());

                    // The DO_NOT_SELECT row is added first, so it is always at position 0. For
                    // example, 3 fetched municipalities give 4 rows, with the first real one at
                    // position 1.
                    municipalityList = new ArrayList<>();
                    municipalityList.add(new MemberAttributeMasterDataItem(ID_DO_NOT_SELECT, getStr("search_all_municipality")));
                    municipalityList.addAll(municipalityItems);

                    // An adapter is set only on this success path; a failure is only logged and
                    // leaves the list blank.
                    listView.setAdapter(new PrefectureListAdapter(this, municipalityList));
                },
                (Throwable t) -> LogUtil.d(TAG, "execMunicipalityList.onError:" + t.toString())
        );
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause called");
        // The pending request is kept across a pause, because it only starts in onCreateCalled;
        // onDestroy drops it.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy called");
        // clear() disposes the pending request, so its callback does not run against the views of
        // a destroyed activity.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Creates the client lazily, so one activity keeps at most one client.
     */
    private void initMaBaasApi2Client() {
        if (client == null) {
            client = MaBaasApi2Util.createClient(this);
        }
    }

    /**
     * Draws each item's value (a municipality name or the "all" label) in a recycled row, with a
     * ViewHolder kept in the row's tag.
     */
    private class PrefectureListAdapter extends ArrayAdapter<MemberAttributeMasterDataItem> {

        private final LayoutInflater inflater;

        PrefectureListAdapter(Context context, ArrayList<MemberAttributeMasterDataItem> list) {
            super(context, 0, list);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rowdata_category, null);
                holder = new ViewHolder((TextView) convertView.findViewById(R.id.category_text));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MemberAttributeMasterDataItem item = getItem(position);
            holder.getCategoryText().setText(item.getValue());
            // The colour is applied on every bind, so recycled rows get it too.
            holder.categoryText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            return convertView;
        }

        private class ViewHolder {

            private final TextView categoryText;

            ViewHolder(TextView prefectureText) {
                this.categoryText = prefectureText;
            }

            TextView getCategoryText() {
                return categoryText;
            }
        }
    }
}
