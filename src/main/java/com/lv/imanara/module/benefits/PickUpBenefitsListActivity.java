/*
 * Shows one filtered list of benefits: either app or user-individual benefits, or shop benefits,
 * chosen from intent extras read in onCreateCalled. onCreateCalled picks a BenefitCategory and
 * binds a RecyclerView adapter to mBenefitDataList. Every onResume then fetches from the API
 * client, filters and dedupes the result into that same list, and notifies the adapter.
 * Subscriptions are held in compositeDisposable, which is cleared before each fetch and in onStop,
 * so an earlier pending request is disposed. showRefresh turns the swipe indicator on when a fetch
 * starts and off in every result and error path.
 */
package com.lv.imanara.module.benefits;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

public class PickUpBenefitsListActivity extends MAActivity {
    public static final String EXTRA_KEY_BENEFIT_TYPE = "benefitType";
    public static final String EXTRA_KEY_IS_SHOP_BENEFIT = "isShopBenefit";
    public static final String EXTRA_KEY_BENEFIT_ID = "benefitID";
    private static final String EXTRA_KEY_SHOP_ID = "shopID";
    /**
     * Sent to analytics in onStart, together with the fixed screen class "pickup_benefits_list".
     */
    private static final String SCREEN_NAME = "汎用コンテンツ絞り込み一覧";

    /**
     * True only when the benefitType extra is exactly the string "2". In the non-shop request it
     * decides which of two argument positions receives mBenefitID.
     */
    private boolean mIsIndividualBenefit = false;
    /**
     * True only when the isShopBenefit extra is the string "true". Any other value, or a missing
     * extra, leaves it false.
     */
    private boolean mIsShopBenefit = false;
    private String mShopID;
    private String mBenefitID;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BenefitsListRecyclerViewAdapter mRecyclerViewAdapter;
    private MaBaasApi2Client client;
    private BenefitCategory mBenefitCategory;
    /**
     * The adapter is given this list by reference, so onResume clears and refills it in place
     * rather than replacing it.
     */
    private ArrayList<BenefitData> mBenefitDataList;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pick_up_benefits_list);

        addTabBar();
        setToolbarTitleTextColor();
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("benefits_list_title"));

        Intent intent = getIntent();
        if(intent != null){
            mShopID = intent.getStringExtra(EXTRA_KEY_SHOP_ID);
            mBenefitID = intent.getStringExtra(EXTRA_KEY_BENEFIT_ID);
            // Extras are read as strings. A missing extra yields null, which equals neither
            // literal, so both flags stay false.
            mIsIndividualBenefit = "2".equals(intent.getStringExtra(EXTRA_KEY_BENEFIT_TYPE));
            mIsShopBenefit = "true".equals(intent.getStringExtra(EXTRA_KEY_IS_SHOP_BENEFIT));
        }

        client = MaBaasApi2Util.createClient(this);
        mBenefitDataList = new ArrayList<>();

        // The app category is used only when the shop flag is false and no shop ID was passed. For
        // example, shopID "S1" with no isShopBenefit extra still selects the shop category.
        if(!mIsShopBenefit && TextUtils.isEmpty(mShopID)){
            mBenefitCategory = new BenefitCategory("0", getStr("app_benefits_list_tab_text"), 0);
        }else{
            mBenefitCategory = new BenefitCategory("CATEGORY_ID_SHOP_BENEFIT", getStr("shop_benefits_list_tab_text"), Integer.MAX_VALUE);
        }

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
        recycler.setLayoutManager(layoutManager);
        // The fetch-all and search-shop callbacks are empty, so only taps that open a benefit's
        // detail do anything on this screen.
        mRecyclerViewAdapter = new BenefitsListRecyclerViewAdapter(mBenefitCategory, mBenefitDataList, new BenefitsListFragment.OnListFragmentInteractionListener() {
            @Override
            public void onFetchAllButtonClick() {
                // 全て読み込むボタンをタップしたら
            }

            @Override
            public void onSearchShopAndAddToFavoriteButtonClick() {
                // お店を探す
            }

            @Override
            public void onSeeDetail(BenefitData benefitData) {
                BenefitsUtil.seeDetail(PickUpBenefitsListActivity.this, benefitData);
            }
        },false);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // The empty view is hidden, so an empty result shows an empty list.
        mRecyclerViewAdapter.setShowEmptyView(false);
        recycler.setAdapter(mRecyclerViewAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendIfNeededCustomScreen(getApplicationContext(), SCREEN_NAME, "pickup_benefits_list");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The indicator is shown before the request starts. Each subscriber path, whether success,
        // non-ok, or error, calls showRefresh(false).
        showRefresh(true);
        // Recreates the client if it is null, so the fetch below never runs without one.
        if(client == null) {
            client = MaBaasApi2Util.createClient(this);
        }

        if(mBenefitCategory.isShopBenefitCategory()){
            compositeDisposable.clear();
            // The shop branch passes mShopID and mBenefitID. The literal null and zero arguments
            // stay fixed.
            compositeDisposable.add(client.execGetShopBenefit(mShopID, null, 0, 0, mBenefitID, getWindowId(), getUserAgent()).subscribe(result -> {
                LogUtil.d(getClass().getSimpleName(), "onNext");
                if(result != null && "ok".equals(result.stat)){
                    LogUtil.d("fetchAll app benefitDataList:" + result.benefitDataList);
                    // The two boolean flags here are the reverse of those used in the non-shop
                    // branch.
                    List<BenefitData> prepared = BenefitRepositoryImpl.getInstance(this).prepareBenefitDataList(result.benefitDataList, this, false, true);
                    LogUtil.d("fetchAll app prepared:" + prepared);
                    // When prepared is null, the list and adapter keep their previous contents,
                    // but the indicator is still turned off below.
                    if(prepared != null) {
                        LogUtil.d("fetchAll app prepared:is not null");
                        mBenefitDataList.clear();
                        // Drops placeholder entries, then dedupes on "benefitId:benefitType",
                        // keeping the first. For example, two entries keyed "A:1" leave only the
                        // earlier one. The map keeps insertion order, so the order in prepared
                        // carries over to the list.
                        Collection<BenefitData> prepareList = prepared.stream().filter((it) -> {
                            return !"dummyAppBenefit".equals(it.benefitId) && !"dummyShopBenefit".equals(it.benefitId);
                        }).collect(Collectors.toMap((it) -> {
                            return it.benefitId + ":" + it.benefitType;
                        }, (it) -> {
                            return it;
                        }, (value1, value2) -> {
                            return value1;
                        }, LinkedHashMap::new)).values();
                        mBenefitDataList.addAll(prepareList);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A null result or a stat other than "ok" is handed to checkApiFailure,
                    // together with this activity.
                    client.checkApiFailure(result, this, null);
                }
                showRefresh(false);
            }, error -> {
                LogUtil.d(getClass().getSimpleName(), "Error : " + error.toString());
                // A thrown error reaches the same failure handler, with null as the result.
                client.checkApiFailure(null, this, null);
                showRefresh(false);
            }));
        }else{
            compositeDisposable.clear();
            // mBenefitID goes into exactly one of two positions. For example, with benefitType "2"
            // it is sent as the fifth argument and the fourth is null; otherwise it is the fourth
            // and the fifth is null.
            compositeDisposable.add(client.execGetUserIndividualBenefit(null, 1, 0, mIsIndividualBenefit ? null : mBenefitID, mIsIndividualBenefit ? mBenefitID : null, null, null, getWindowId(), getUserAgent()).subscribe(result -> {
                LogUtil.d(getClass().getSimpleName(), "onNext");
                if(result != null && "ok".equals(result.stat)){
                    LogUtil.d("fetchAll app benefitDataList:" + result.benefitDataList);
                    List<BenefitData> prepared = BenefitRepositoryImpl.getInstance(this).prepareBenefitDataList(result.benefitDataList, this, true, false);
                    LogUtil.d("fetchAll app prepared:" + prepared);
                    if(prepared != null) {
                        LogUtil.d("fetchAll app prepared:is not null");
                        mBenefitDataList.clear();
                        // Same placeholder filter and first-wins dedupe on "benefitId:benefitType"
                        // as in the shop branch, keeping the order in prepared.
                        Collection<BenefitData> prepareList = prepared.stream().filter((it) -> {
                            return !"dummyAppBenefit".equals(it.benefitId) && !"dummyShopBenefit".equals(it.benefitId);
                        }).collect(Collectors.toMap((it) -> {
                            return it.benefitId + ":" + it.benefitType;
                        }, (it) -> {
                            return it;
                        }, (value1, value2) -> {
                            return value1;
                        }, LinkedHashMap::new)).values();
                        mBenefitDataList.addAll(prepareList);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }else{
                    client.checkApiFailure(result, this, null);
                }
                showRefresh(false);
            }, error -> {
                LogUtil.d(getClass().getSimpleName(), "Error : " + error.toString());
                client.checkApiFailure(null, this, null);
                showRefresh(false);
            }));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposes any in-flight request, so its callbacks do not modify the list or the indicator
        // after the screen stops. The next onResume issues a fresh request.
        if(compositeDisposable != null)
            compositeDisposable.clear();
    }

    /**
     * SwipeRefreshLayoutの表示状態を設定します
     * @param isLoading 更新状態
     */
    private void showRefresh(boolean isLoading) {
        // Acts only when the state actually changes. Because enabled follows isLoading, the layout
        // is disabled whenever no fetch is running.
        if(mSwipeRefreshLayout.isRefreshing() != isLoading) {
            mSwipeRefreshLayout.setRefreshing(isLoading);
            mSwipeRefreshLayout.setEnabled(isLoading);
        }
    }
}
