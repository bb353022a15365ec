/*
 * Keeps one shared list of benefits that merges user-individual (app) benefits and shop benefits
 * from the MaBaas API, caches it as JSON in SharedPreferences and serves it grouped by category.
 * getInstance builds a single instance from the cached JSON; fetchAll loads the first page of app
 * benefits and then chains into the first page of shop benefits, executeRefresh replaces one
 * category, and executeAddNext appends the next page of one category. Loaded data runs through
 * prepareBenefitDataList, which drops closed items, assigns categories and inserts placeholder
 * entries, and the merged list is then saved back to the cache. Callers learn outcomes only
 * through listener callbacks, and onPause cancels every pending request.
 */
package com.lv.imanara.module.benefits;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

/**
 * Implements LifecycleObserver so that, once added to a lifecycle, the ON_PAUSE handler at the end
 * cancels in-flight requests and reports failure to waiting listeners.
 */
public class BenefitRepositoryImpl implements BenefitRepository, LifecycleObserver {

    /**
     * Ids of placeholder entries that prepareBenefitDataList inserts when a list holds no real app
     * or shop benefit, so the app and shop category tabs still exist; getListByCategory, and
     * therefore getNextOffset, leave them out.
     */
    public static final String BENEFIT_ID_DUMMY_APP_BENEFIT = "dummyAppBenefit";
    public static final String BENEFIT_ID_DUMMY_SHOP_BENEFIT = "dummyShopBenefit";
    /**
     * Key under which the whole merged list is stored as one JSON string.
     */
    private static final String SHARED_PREFERENCE_BENEFIT_CACHE_KEY = "SHARED_PREFERENCE_BENEFIT_CACHE_KEY";
    /**
     * Page size for every API call; executeAddNext steps the offset by the number of items already
     * held, not by this constant.
     */
    private static final int API_LIMIT = 10;
    /**
     * Created lazily by the first getInstance call and then reused for the rest of the process.
     */
    private static BenefitRepositoryImpl INSTANCE = null;
    // api client
    private MaBaasApi2Client client;
    // listener instances
    private OnRefreshFinishListener mOnRefreshFinishListener;
    private OnAddFinishListener mOnAddFinishListener;
    private OnAllFetchFinishListener mOnAllFetchFinishListener;
    // internal data
    private List<BenefitData> mBenefitDataList;
    // Rx disposable
    private CompositeDisposable addNextCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable fetchUserIndividualCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable refreshUserIndividualBenefitCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable fetchShopBenefitCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable refreshShopBenefitCompositeDisposable = new CompositeDisposable();
    private CompositeDisposable addShopBenefitCompositeDisposable = new CompositeDisposable();

    private BenefitRepositoryImpl() {
        if (mBenefitDataList == null) {
            mBenefitDataList = new ArrayList<>();
        }
    }

    /**
     * The first call restores the cached list, prepares it with both placeholder kinds allowed and
     * creates the API client from this activity. Later calls return the same instance and ignore
     * their activity argument.
     */
    public static BenefitRepositoryImpl getInstance(MAActivity activity) {
        if (INSTANCE == null) {
            INSTANCE = new BenefitRepositoryImpl();
            // restore the cached list
            List<BenefitData> list = INSTANCE.loadBenefitListFromSharedPreference();
            INSTANCE.mBenefitDataList = INSTANCE.prepareBenefitDataList(list, activity, true, true);
            INSTANCE.client = MaBaasApi2Util.createClient(activity);
        }
        return INSTANCE;
    }

    /**
     * Becomes true after the first fetchAll and stays true, since nothing in this class resets
     * that listener.
     */
    public boolean hasOnAllFetchFinishListener() {
        return this.mOnAllFetchFinishListener != null;
    }

    /**
     * Has no shopId or categoryId, so prepareBenefitDataList maps it to category "0" with the app
     * tab text and order 0.
     */
    private BenefitData getDummyAppBenefit() {
        BenefitData benefitData = new BenefitData();
        benefitData.benefitId = BENEFIT_ID_DUMMY_APP_BENEFIT;
        benefitData.benefitType = "1";
        benefitData.benefitTitle = BENEFIT_ID_DUMMY_APP_BENEFIT;
        benefitData.benefitText = "";
        return benefitData;
    }

    /**
     * Carries a shopId, so prepareBenefitDataList moves it into the shop category with order
     * Integer.MAX_VALUE and benefitType "3".
     */
    private BenefitData getDummyShopBenefit() {
        BenefitData benefitData = new BenefitData();
        benefitData.benefitId = BENEFIT_ID_DUMMY_SHOP_BENEFIT;
        benefitData.benefitType = "1";
        benefitData.shopId = "dummyShopId";
        benefitData.benefitTitle = BENEFIT_ID_DUMMY_SHOP_BENEFIT;
        benefitData.benefitText = "";
        return benefitData;
    }

    /**
     * Two-stage load: the app page is fetched first, and only its success callback starts the shop
     * stage, which saves the merged result and notifies the listener. A failure at either stage
     * reports false, so the listener receives exactly one result per run unless cancelled.
     */
    public void fetchAll(OnAllFetchFinishListener listener, MAActivity activity) {
        mOnAllFetchFinishListener = listener;
        // Clearing both stages stops a shop stage left over from an earlier fetchAll from
        // delivering into this run.
        fetchUserIndividualCompositeDisposable.clear();
        if (fetchShopBenefitCompositeDisposable != null) {
            fetchShopBenefitCompositeDisposable.clear();
        }
        // First page only (offset 0, limit 10) with a null category argument, so all categories
        // arrive together.
        Disposable disposable = this.client
                .execGetUserIndividualBenefit(null,
                        API_LIMIT, 0, null, null,
                        null, null,
                        activity.getWindowId(), activity.getUserAgent())
                .subscribe(
                        (response) -> {
                            Log.d(getClass().getPackage().getName(), "onNext");

                            // A response whose stat is not "ok" is handled like a transport error:
                            // checkApiFailure runs and the listener gets false.
                            if (response != null && "ok".equals(response.stat)) {
                                List<BenefitData> dataList = new ArrayList<>();
                                LogUtil.d("fetchAll app benefitDataList:" + response.benefitDataList);

                                // Only the app placeholder may be added here; whether a shop
                                // placeholder is needed is decided in the shop stage.
                                List<BenefitData> benefitDataList = prepareBenefitDataList(response.benefitDataList, activity, true, false);
                                LogUtil.d("fetchAll app prepared:" + benefitDataList);

                                if (benefitDataList != null) {
                                    LogUtil.d("fetchAll app prepared:is not null");
                                    dataList.addAll(benefitDataList);
                                }
                                // The listener is not notified here; success is reported only
                                // after the shop stage has also succeeded.
                                fetchAllShopBenefits(activity, dataList);
                            } else {
                                this.client.checkApiFailure(response, activity, null);
                                if (this.mOnAllFetchFinishListener != null) {
                                    this.mOnAllFetchFinishListener.onAllFetchFinished(false);
                                }
                            }
                            Log.d(getClass().getPackage().getName(), "onCompleted");
                        },
                        (throwable) -> {
                            Log.d(getClass().getPackage().getName(), "Error : " + throwable.toString());
                            // No response exists on a transport error, so checkApiFailure receives
                            // null.
                            this.client.checkApiFailure(null, activity, null);
                            if (this.mOnAllFetchFinishListener != null) {
                                this.mOnAllFetchFinishListener.onAllFetchFinished(false);
                            }
                        }
                );
        fetchUserIndividualCompositeDisposable.add(disposable);
    }

    /**
     * Second stage of fetchAll: appends the prepared shop page to the list passed from the app
     * stage, saves it and rebuilds mBenefitDataList.
     */
    private void fetchAllShopBenefits(MAActivity activity, List<BenefitData> benefitDataList) {
        LogUtil.d("fetchAllShopBenefits fetchedBenefits:" + benefitDataList);
        fetchShopBenefitCompositeDisposable.clear();
        Disposable disposable = this.client
                .execGetShopBenefit(null,
                        null, API_LIMIT, 0,
                        null,
                        activity.getWindowId(), activity.getUserAgent())
                .subscribe(
                        (response) -> {
                            if (response != null && "ok".equals(response.stat)) {
                                LogUtil.d("fetchAll shop benefitDataList:" + response.benefitDataList);
                                // Shop placeholder only, so an app placeholder already added by
                                // the first stage is not duplicated.
                                List<BenefitData> shopBenefitDataList = prepareBenefitDataList(response.benefitDataList, activity, false, true);
                                LogUtil.d("fetchAll shop prepared:" + shopBenefitDataList);
                                if (shopBenefitDataList != null) {
                                    benefitDataList.addAll(shopBenefitDataList);
                                }
                                LogUtil.d("fetchAll shop fetchedBenefits:" + benefitDataList);
                                // save merged list
                                saveBenefitListToSharedPreference(benefitDataList);
                                // Reloads the JSON just saved and prepares it again with both
                                // placeholder kinds allowed, so mBenefitDataList holds the
                                // deserialized copies rather than the objects built above.
                                mBenefitDataList = prepareBenefitDataList(loadBenefitListFromSharedPreference(), activity, true, true);
                                if (mOnAllFetchFinishListener != null) {
                                    mOnAllFetchFinishListener.onAllFetchFinished(true);
                                }
                            } else {
                                this.client.checkApiFailure(response, activity, null);
                                if (this.mOnAllFetchFinishListener != null) {
                                    this.mOnAllFetchFinishListener.onAllFetchFinished(false);
                                }
                            }
                            Log.d(getClass().getPackage().getName(), "onCompleted");
                        },
                        (throwable) -> {
                            Log.d(getClass().getPackage().getName(), "Error : " + throwable.toString());
                            if (this.mOnAllFetchFinishListener != null) {
                                this.mOnAllFetchFinishListener.onAllFetchFinished(false);
                            }
                            this.client.checkApiFailure(null, activity, null);
                        }
                );
        fetchShopBenefitCompositeDisposable.add(disposable);
    }

    /**
     * Reloads the first page of one category and swaps it into mBenefitDataList in place of the
     * items held for that category, then saves the list and reports through the refresh listener.
     */
    @Override
    public void executeRefresh(BenefitCategory benefitCategory, OnRefreshFinishListener listener, MAActivity activity) {

        LogUtil.d("BenefitRepositoryImpl executeRefresh benefitCategory:" + benefitCategory.getName());
        mOnRefreshFinishListener = listener;
        // The category decides the endpoint: shop categories use the shop API, all others the
        // user-individual API.
        if (!benefitCategory.isShopBenefitCategory()) {
            refreshUserIndividualBenefitCompositeDisposable.clear();
            // Passing the category id limits the response to that category's first page.
            Disposable disposable = this.client
                    .execGetUserIndividualBenefit(null,
                            API_LIMIT, 0, null, null,
                            null, benefitCategory.getId(),
                            activity.getWindowId(),
                            activity.getUserAgent())
                    .subscribe(
                            (response) -> {
                                if (response != null && "ok".equals(response.stat)) {
                                    List<BenefitData> dataList = new ArrayList<>();
                                    List<BenefitData> benefitDataList = prepareBenefitDataList(response.benefitDataList, activity, true, false);
                                    if (benefitDataList != null) {
                                        dataList.addAll(benefitDataList);
                                    }
                                    // Items of this category are removed first (uncategorized and
                                    // placeholder entries are kept), then the fresh page is
                                    // appended, so a refresh replaces the category instead of
                                    // duplicating it.
                                    mBenefitDataList = removeBenefitOfCategory(mBenefitDataList, benefitCategory);
                                    mBenefitDataList.addAll(dataList);
                                    // save merged list
                                    saveBenefitListToSharedPreference(mBenefitDataList);
                                    if (mOnRefreshFinishListener != null) {
                                        mOnRefreshFinishListener.onRefreshFinished(true);
                                    }
                                } else {
                                    this.client.checkApiFailure(response, activity, null);
                                    if (mOnRefreshFinishListener != null) {
                                        mOnRefreshFinishListener.onRefreshFinished(false);
                                    }
                                }

                                Log.d(getClass().getPackage().getName(), "onCompleted");
                            },
                            (throwable) -> {
                                Log.d(getClass().getPackage().getName(), "Error : " + throwable.toString());
                                if (mOnRefreshFinishListener != null) {
                                    mOnRefreshFinishListener.onRefreshFinished(false);
                                }
                                this.client.checkApiFailure(null, activity, null);
                            }
                    );
            refreshUserIndividualBenefitCompositeDisposable.add(disposable);
        } else {
            refreshShopBenefitCompositeDisposable.clear();
            // The shop endpoint receives no category id and returns the first page of all shop
            // benefits.
            Disposable disposable = this.client
                    .execGetShopBenefit(null, null, API_LIMIT, 0,
                            null,
                            activity.getWindowId(),
                            activity.getUserAgent())
                    .subscribe(
                            (response) -> {
                                if (response != null && "ok".equals(response.stat)) {
                                    List<BenefitData> dataList = new ArrayList<>();
                                    List<BenefitData> benefitDataList = prepareBenefitDataList(response.benefitDataList, activity, false, true);
                                    if (benefitDataList != null) {
                                        dataList.addAll(benefitDataList);
                                    }
                                    LogUtil.d("BenefitRepositoryImpl executeRefresh onNext benefitCategory:" + benefitCategory.getName());
                                    // Removal matches on category id, so the shop items previously
                                    // held are swapped for the new page.
                                    mBenefitDataList = removeBenefitOfCategory(mBenefitDataList, benefitCategory);
                                    mBenefitDataList.addAll(dataList);
                                    // save merged list
                                    saveBenefitListToSharedPreference(mBenefitDataList);
                                    if (mOnRefreshFinishListener != null) {
                                        mOnRefreshFinishListener.onRefreshFinished(true);
                                    }
                                } else {
                                    this.client.checkApiFailure(response, activity, null);
                                    if (mOnRefreshFinishListener != null) {
                                        mOnRefreshFinishListener.onRefreshFinished(false);
                                    }
                                }

                                Log.d(getClass().getPackage().getName(), "onCompleted");
                            },
                            (throwable) -> {
                                Log.d(getClass().getPackage().getName(), "Error : " + throwable.toString());
                                if (mOnRefreshFinishListener != null) {
                                    mOnRefreshFinishListener.onRefreshFinished(false);
                                }
                                this.client.checkApiFailure(null, activity, null);
                            }
                    );
            refreshShopBenefitCompositeDisposable.add(disposable);
        }
    }

    /**
     * Keeps items without a categoryId, placeholder entries and items of other categories. For
     * example, categories ["0","A","A"] with category A removed leave ["0"]. distinct() then drops
     * entries equal under BenefitData.equals.
     */
    private List<BenefitData> removeBenefitOfCategory(List<BenefitData> dataList, BenefitCategory benefitCategory) {
        LogUtil.d("removeBenefitOfCategory benefitCategory:" + benefitCategory.getName());
        return dataList.stream().filter(
                benefitData -> {
                    if (benefitData.categoryId == null) {
                        LogUtil.d("removeBenefitOfCategory filter benefitData is null");
                        return true;
                    }
                    if (BENEFIT_ID_DUMMY_APP_BENEFIT.equals(benefitData.benefitId) || BENEFIT_ID_DUMMY_SHOP_BENEFIT.equals(benefitData.benefitId)) {
                        return true;
                    }
                    LogUtil.d("removeBenefitOfCategory filter benefitData.categoryName:" + benefitData.categoryName);
                    return !benefitData.categoryId.equals(benefitCategory.getId());
                }
        ).distinct().collect(Collectors.toList());
    }

    /**
     * Returns null when either argument is null. Otherwise it places any needed placeholders
     * first, appends the input, drops closed items and assigns categories. The input objects are
     * changed in place, not copied. For example, a page holding only shop items, with
     * showAppBenefit true and show_app_benefits on, gets the app placeholder at its head.
     */
    public List<BenefitData> prepareBenefitDataList(List<BenefitData> benefitData, MAActivity activity, final boolean showAppBenefit, final boolean showShopBenefit) {
        if (benefitData == null) {
            return null;
        }
        if (activity == null) {
            return null;
        }

        List<BenefitData> prepared = new ArrayList<>();

        // add dummy data
        boolean hasAppBenefit = false, hasShopBenefit = false;
        // The scan stops as soon as both kinds have been seen.
        for (BenefitData item : benefitData) {
            // shop benefit
            if (item.isShopBenefit()) {
                hasShopBenefit = true;
            }
            // app benefit
            else if (
                    !TextUtils.isEmpty(item.benefitId) &&
                    !(BENEFIT_ID_DUMMY_APP_BENEFIT.equals(item.benefitId)) &&
                    !(BENEFIT_ID_DUMMY_SHOP_BENEFIT.equals(item.benefitId))
            ) {
                // An item counts as a real app benefit only if it has a non-empty id that is not a
                // placeholder id.
                hasAppBenefit = true;
            }

            if (hasAppBenefit && hasShopBenefit) {
                break;
            }
        }
        // A placeholder needs three things: no real benefit of its kind, the benefitslist module
        // setting on, and the caller's flag set.
        if (
                !hasAppBenefit &&
                ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_app_benefits") &&
                showAppBenefit
        ) {
            prepared.add(getDummyAppBenefit());
        }
        if (
                !hasShopBenefit &&
                ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_shop_benefits") &&
                showShopBenefit
        ) {
            prepared.add(getDummyShopBenefit());
        }

        if (benefitData != null) {
            prepared.addAll(benefitData);
        }

        // Filtering runs before mapping, so closed items never receive category fields.
        return prepared
                .stream().filter(it -> {
                    // filter out close data
                    if (!TextUtils.isEmpty(it.closeDay) && MADateTimeUtil.isPastDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(it.closeDay))) {
                        // closeDay is parsed with MADateTimeUtil.convertFromJSTyyyyMMddHHmmss; an
                        // item whose close time has passed is dropped, and an item with an empty
                        // closeDay is kept.
                        return false;
                    }
                    return true;

                })
                .map(it -> {
                    // if shop benefit
                    if (!TextUtils.isEmpty(it.shopId)) {
                        // Any non-empty shopId makes the item a shop benefit, overwriting a
                        // server-given category; the order Integer.MAX_VALUE sorts the shop tab
                        // last in getCategoryList.
                        it.categoryId = "CATEGORY_ID_SHOP_BENEFIT";
                        it.categoryName = activity.getStr("shop_benefits_list_tab_text");
                        it.categoryOrder = Integer.MAX_VALUE;
                        it.benefitType = "3";
                        return it;
                    }
                    // if app benefit
                    else {
                        // App items with a real category other than "0" keep it; an empty or "0"
                        // category is normalized to the default app tab with order 0.
                        if (!(TextUtils.isEmpty(it.categoryId) || "0".equals(it.categoryId))) {
                            return it;
                        }
                        it.categoryId = "0";
                        it.categoryName = activity.getStr("app_benefits_list_tab_text");
                        it.categoryOrder = 0;
                        return it;
                    }
                })
                .distinct().collect(Collectors.toList());
    }

    /**
     * Loads the page after the items already held for one category and appends it to
     * mBenefitDataList, then saves the list and reports through the add listener.
     */
    @Override
    public void executeAddNext(BenefitCategory benefitCategory, OnAddFinishListener listener, MAActivity activity) {
        LogUtil.d("BenefitRepositoryImpl executeAddNext benefitCategory:" + benefitCategory);
        mOnAddFinishListener = listener;
        if (!benefitCategory.isShopBenefitCategory()) {
            addNextCompositeDisposable.clear();
            // The offset comes from getNextOffset, so two quick calls before the first response
            // would request the same page; clearing the container first keeps only the later one.
            Disposable disposable = this.client
                    .execGetUserIndividualBenefit(null,
                            API_LIMIT, getNextOffset(benefitCategory), null, null, null,
                            benefitCategory.getId(),
                            activity.getWindowId(), activity.getUserAgent())
                    .subscribe(
                            (response) -> {
                                Log.d(getClass().getPackage().getName(), "onNext");

                                if (response != null && "ok".equals(response.stat)) {
                                    if (response.benefitDataList != null) {
                                        // With showAppBenefit true, a page with no real app
                                        // benefit also brings in an app placeholder.
                                        mBenefitDataList.addAll(
                                                prepareBenefitDataList(response.benefitDataList, activity, true, false));
                                        // save merged list
                                        saveBenefitListToSharedPreference(mBenefitDataList);
                                    }
                                    if (mOnAddFinishListener != null) {
                                        mOnAddFinishListener.onAddFinished(true);
                                    }
                                } else {
                                    this.client.checkApiFailure(response, activity, null);
                                    if (mOnAddFinishListener != null) {
                                        mOnAddFinishListener.onAddFinished(false);
                                    }
                                }
                                Log.d(getClass().getPackage().getName(), "onCompleted");
                            },
                            (throwable) -> {
                                Log.d(getClass().getPackage().getName(), "Error : " + throwable.toString());
                                if (mOnAddFinishListener != null) {
                                    mOnAddFinishListener.onAddFinished(false);
                                }
                            }
                    );
            addNextCompositeDisposable.add(disposable);
        } else {
            addShopBenefitCompositeDisposable.clear();
            // The shop endpoint is paged by the held shop item count, again without a category id.
            Disposable disposable = this.client
                    .execGetShopBenefit(null,
                            null, API_LIMIT, getNextOffset(benefitCategory),
                            null,
                            activity.getWindowId(), activity.getUserAgent())
                    .subscribe(
                            (response) -> {
                                if (response != null && "ok".equals(response.stat)) {
                                    List<BenefitData> benefitDataList = prepareBenefitDataList(response.benefitDataList, activity, false, true);
                                    if (benefitDataList != null) {
                                        mBenefitDataList.addAll(benefitDataList);
                                    }
                                    // save merged list
                                    saveBenefitListToSharedPreference(mBenefitDataList);
                                    if (mOnAddFinishListener != null) {
                                        mOnAddFinishListener.onAddFinished(true);
                                    }
                                } else {
                                    this.client.checkApiFailure(response, activity, null);
                                    if (mOnAddFinishListener != null) {
                                        mOnAddFinishListener.onAddFinished(false);
                                    }
                                }

                                Log.d(getClass().getPackage().getName(), "onCompleted");
                            },
                            (throwable) -> {
                                Log.d(getClass().getPackage().getName(), "Error : " + throwable.toString());
                                if (mOnAddFinishListener != null) {
                                    mOnAddFinishListener.onAddFinished(false);
                                }
                                this.client.checkApiFailure(null, activity, null);
                            }
                    );
            addShopBenefitCompositeDisposable.add(disposable);
        }
    }

    private int getNextOffset(BenefitCategory benefitCategory) {
        List<BenefitData> dataWithSameCategory = getListByCategory(benefitCategory);
        if (dataWithSameCategory != null && dataWithSameCategory.size() > 0) {
            // The offset is the number of real items already held for this category, so the next
            // page starts right after the last held item. For example, 10 held items give
            // offset 10. Dummy entries are not counted because getListByCategory drops them, and an
            // empty category starts at 0.
            return dataWithSameCategory.size();
        }

        return 0;
    }

    /**
     * Reports false to the last registered refresh and add listeners, then clears every container;
     * CompositeDisposable.clear disposes the subscriptions but leaves the containers usable for
     * later requests. The fetchAll listener is not notified here.
     */
    private void cancel() {
        if (this.mOnRefreshFinishListener != null) {
            this.mOnRefreshFinishListener.onRefreshFinished(false);
        }
        if (this.mOnAddFinishListener != null) {
            this.mOnAddFinishListener.onAddFinished(false);
        }
        if (this.refreshUserIndividualBenefitCompositeDisposable != null) {
            this.refreshUserIndividualBenefitCompositeDisposable.clear();
        }
        if (this.refreshShopBenefitCompositeDisposable != null) {
            this.refreshShopBenefitCompositeDisposable.clear();
        }
        if (this.addNextCompositeDisposable != null) {
            this.addNextCompositeDisposable.clear();
        }
        if (this.addShopBenefitCompositeDisposable != null) {
            this.addShopBenefitCompositeDisposable.clear();
        }
        if (this.fetchUserIndividualCompositeDisposable != null) {
            this.fetchUserIndividualCompositeDisposable.clear();
        }
        if (this.fetchShopBenefitCompositeDisposable != null) {
            this.fetchShopBenefitCompositeDisposable.clear();
        }
    }

    /**
     * Builds one BenefitCategory per item, keeps those whose kind is enabled in the benefitslist
     * module settings, removes duplicates by BenefitCategory.equals and sorts by ascending order,
     * so the app tab (order 0) comes first and the shop tab (Integer.MAX_VALUE) comes last.
     */
    @Override
    public List<BenefitCategory> getCategoryList() {
        List<BenefitCategory> benefitCategoryList = mBenefitDataList
                .stream().map(it -> new BenefitCategory(it.categoryId, it.categoryName, it.categoryOrder)).filter((category) -> {
                    // Placeholder entries carry categories too, so their tabs are listed whenever
                    // the matching setting is on.
                    if (category.isShopBenefitCategory()) {
                        return ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_shop_benefits");
                    } else {
                        return ModuleSettingManager.getInstance().getModuleSetting("benefitslist").getBoolean("show_app_benefits");
                    }
                }).distinct().sorted((o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder())).collect(Collectors.toList());

        LogUtil.d("getCategoryList:" + benefitCategoryList.toString());
        return benefitCategoryList;
    }

    /**
     * Returns a new ArrayList of the real items in one category; placeholders are excluded, and
     * the result is what getNextOffset counts.
     */
    @Override
    public ArrayList<BenefitData> getListByCategory(BenefitCategory benefitCategory) {
        Predicate<BenefitData> isAppBenefit = (BenefitData benefit) -> {
            // For the app category "0": an item with "0" matches, an item with any other non-empty
            // category does not, and an item with no category matches only if it has no shopId.
            if ("0".equals(benefitCategory.getId())) {
                //app_benefit Benefit is categoryId is "0"
                if ("0".equals(benefit.categoryId)) {
                    return true;
                } else if (!TextUtils.isEmpty(benefit.categoryId)) {
                    return false;
                } else {
                    return TextUtils.isEmpty(benefit.shopId);
                }
            } else if ("CATEGORY_ID_SHOP_BENEFIT".equals(benefitCategory.getId())) {
                //shop_benefit
                if ("CATEGORY_ID_SHOP_BENEFIT".equals(benefit.categoryId)) {
                    // The shop category matches only items whose categoryId is exactly the shop
                    // id, which prepareBenefitDataList assigns.
                    return true;
                }
                TextUtils.isEmpty(benefit.categoryId);
                return false;
            } else {
                // Any other category needs an exact id match, so items without a categoryId never
                // match.
                return benefitCategory.getId().equals(benefit.categoryId);
            }
        };
        // Excluding placeholders keeps them out of offsets and item lists while their tabs still
        // show.
        Predicate<BenefitData> isNotDummy = (BenefitData benefit) -> !(BenefitRepositoryImpl.BENEFIT_ID_DUMMY_APP_BENEFIT.equals(benefit.benefitId)) && !(BenefitRepositoryImpl.BENEFIT_ID_DUMMY_SHOP_BENEFIT.equals(benefit.benefitId));

        return mBenefitDataList.stream().filter(isAppBenefit.and(isNotDummy)).distinct().collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * The TypeToken keeps the generic element type, so Gson serializes every element as
     * BenefitData.
     */
    private String convertBenefitListToJsonString(List<BenefitData> list) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<BenefitData>>() {
        }.getType();
        return gson.toJson(list, listType);
    }

    private List<BenefitData> convertJsonStringToBenefitList(String jsonString) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<BenefitData>>() {
        }.getType();
        List<BenefitData> list = gson.fromJson(jsonString, listType);
        // Gson returns null for a missing or empty string, so an absent cache becomes an empty
        // list and callers never get null.
        return (list == null ? new ArrayList<>() : list);
    }

    /**
     * Overwrites the whole cached list with this one; no partial updates are kept.
     */
    private void saveBenefitListToSharedPreference(List<BenefitData> benefitDataList) {
        LogUtil.d("BenefitRepositoryImpl saveBenefitListToSharedPreference");
        String converted = convertBenefitListToJsonString(benefitDataList);
        LogUtil.d("BenefitRepositoryImpl saveBenefitListToSharedPreference  converted:" + converted);
        SharedPreferencesUtil.setString(SHARED_PREFERENCE_BENEFIT_CACHE_KEY, converted);
    }

    private List<BenefitData> loadBenefitListFromSharedPreference() {
        LogUtil.d("BenefitRepositoryImpl loadBenefitListFromSharedPreference");
        String benefitJsonString = SharedPreferencesUtil.getString(SHARED_PREFERENCE_BENEFIT_CACHE_KEY);
        LogUtil.d("BenefitRepositoryImpl loadBenefitListFromSharedPreference  read:" + benefitJsonString);
        return convertJsonStringToBenefitList(benefitJsonString);
    }

    /**
     * Placeholder entries count as content, so a list holding only placeholders is not empty.
     */
    public boolean isEmpty() {
        return this.mBenefitDataList == null || this.mBenefitDataList.size() == 0;
    }

    /**
     * With no previous display time, any item that has a release date counts as new; otherwise
     * only items released strictly after that time count. An empty list gives false either way.
     */
    public boolean hasNewContents(DateTime timeOfLastIndicatorDisplay) {
        if (timeOfLastIndicatorDisplay == null) {
            if (this.mBenefitDataList == null || this.mBenefitDataList.isEmpty()) {
                return false;
            }
            for (BenefitData benefitData : this.mBenefitDataList) {
                if (benefitData.getReleaseDayAsDateTime() != null) {
                    return true;
                }
            }
        } else {
            for (BenefitData benefitData : this.mBenefitDataList) {
                if (benefitData.getReleaseDayAsDateTime() != null && benefitData.getReleaseDayAsDateTime().isAfter(timeOfLastIndicatorDisplay)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the latest non-null release date, or null if there is none or the list is empty. For
     * example, dates [null, A, B] with B after A give null, then A (taken because the maximum was
     * still null), then B.
     */
    public DateTime getLatestBenefitReleaseDate() {
        DateTime maxDate = null;
        for (BenefitData benefitData : this.mBenefitDataList) {
            if (maxDate == null) {
                maxDate = benefitData.getReleaseDayAsDateTime();
            } else if (benefitData.getReleaseDayAsDateTime() != null && benefitData.getReleaseDayAsDateTime().isAfter(maxDate)) {
                maxDate = benefitData.getReleaseDayAsDateTime();
            }
        }
        return maxDate;
    }

    /**
     * Pausing cancels every pending request, so callbacks from requests started before the pause
     * never arrive afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        cancel();
        LogUtil.d(this.getClass().getSimpleName(), "onPause called");
    }

}
