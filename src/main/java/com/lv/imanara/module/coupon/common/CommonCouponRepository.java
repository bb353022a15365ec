/*
 * Keeps the process-wide list of common coupons fetched from the MaBaas API and derives from it
 * the per-category lists and the category tab list the coupon screens show. executeRefresh
 * replaces the list after a successful call and marks each coupon's status, after which
 * getListByCategory, getCategoryList and the other getters read that same list. Pending requests
 * live in a CompositeDisposable and are cancelled on a new refresh, on clear, and on ON_PAUSE when
 * the repository observes a lifecycle. clear discards the singleton so the next getInstance starts
 * from an empty list.
 */
package com.lv.imanara.module.coupon.common;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class CommonCouponRepository implements LifecycleObserver {

	/**
	 * Reserved ids: "0" is the default category standing for coupons with an empty or "0" category
	 * id, "-1" the download-list entry added by getCategoryList.
	 */
	public static final String NO_CATEGORY_ID = "0";
	public static final String DOWNLOAD_CATEGORY_ID = "-1";
	private static CommonCouponRepository INSTANCE;
	private List<CommonCoupon> mCommonCouponList;
	/**
	 * CompositeDisposable.clear disposes every tracked request but leaves the container usable for
	 * later ones.
	 */
	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	private CommonCouponRepository() {
		if (null == mCommonCouponList) {
			mCommonCouponList = new ArrayList<>();
		}
	}

	/**
	 * Lazily creates the single shared instance on first use.
	 */
	public static CommonCouponRepository getInstance() {
		if (null == INSTANCE) {
			LogUtil.e("mCommonCouponList:" + "newInstance");
			INSTANCE = new CommonCouponRepository();
		}
		return INSTANCE;
	}

	/**
	 * Callers that kept the old instance still see it emptied, while later getInstance calls build
	 * a new one.
	 */
	public void clear() {
		cancel();
		this.mCommonCouponList = null;
		this.mCommonCouponList = new ArrayList<>();
		INSTANCE = null;
	}

	public List<CommonCoupon> getCommonCouponList() {
		return mCommonCouponList;
	}

	public List<CommonCoupon> getDownloadedOrExchangedCouponList() {
		if(null == mCommonCouponList || mCommonCouponList.isEmpty()) {
			return new ArrayList<>();
		}

		// distinct relies on CommonCoupon's equals, so equal entries appear once.
		return mCommonCouponList.stream()
				.filter(CommonCoupon::isDownloadedOrExchanged)
				.distinct()
				.collect(Collectors.toList());
	}

	private void cancel() {
		if (null != compositeDisposable) {
			compositeDisposable.clear();
		}
	}

	/**
	 * Example: a response with stat "ok" and 5 coupons replaces the list, sets the 5 statuses and
	 * reports true; any other stat reports false and keeps the previous list.
	 */
	public void executeRefresh(MAActivity activity, OnAllFetchFinishListener listener) {
		// 前回の情報をクリアします
		cancel();

		MaBaasApi2Client client = MaBaasApi2Util.createClient(activity);

		Disposable disposable = client
				.execGetUserIndividualCoupon(
						null, null, null, null, null, null,
						MemberAttributeManager.getValue("attribute_manage_code"),
						activity.getWindowId(), activity.getUserAgent())
				.subscribe(result -> {
					if (null != result && "ok".equals(result.stat)) {
						LogUtil.d(activity.getClass().getName() + "CommonCouponListFragment onNext 1");
						// An "ok" response without a coupon list keeps the previous list but still
						// reports success.
						if (null != result.commonCouponList) {
							mCommonCouponList = result.commonCouponList;
							setCouponStatus();
						}
						listener.onAllFetchFinished(true);
					} else {
						listener.onAllFetchFinished(false);
						client.checkApiFailure(result, activity, null);
					}
					LogUtil.d(activity.getClass().getName() + " onCompleted");
				}, e -> {
					LogUtil.d(activity.getClass().getName() + " onError: " + e.getMessage());
					client.checkApiFailure(null, activity, null);
					// Errors are reported to the listener as false and also surfaced through
					// checkApiFailure.
					listener.onAllFetchFinished(false);
				});
		compositeDisposable.add(disposable);
	}

	/**
	 * Precedence: a coupon carrying both an exchange id and a download id gets 2, because the
	 * exchange check runs first.
	 */
	private void setCouponStatus() {
		Iterator<CommonCoupon> iterator = mCommonCouponList.iterator();
		while (iterator.hasNext()) {
			CommonCoupon coupon = iterator.next();
			// 2: exchanged, 1: downloaded, 0: not downloaded
			if (null != coupon.commonCouponExchangeId) {
				coupon.status = 2;
			} else if (null != coupon.commonCouponDownloadId) {
				coupon.status = 1;
			} else {
				coupon.status = 0;
			}
		}
	}

	/**
	 * Only coupons whose categoryId equals the category's id are kept, so a coupon with a null
	 * categoryId matches no category; each call returns a new, sorted ArrayList.
	 */
	public ArrayList<CommonCoupon> getListByCategory(CommonCouponCategory category) {
		final List<CommonCoupon> commonCouponList = mCommonCouponList.stream()
				.filter(coupon -> category.getId().equals(coupon.categoryId))
				.distinct()
				.collect(Collectors.toList());
		final ArrayList<CommonCoupon> list = new ArrayList<>(getCouponsForView(commonCouponList));
		LogUtil.e("CommonCouponListFragment commonCouponList:" + list.toString());
		return list;
	}

	/**
	 * Builds the tab list in a fixed order: default entry, then the download entry when
	 * CommonCouponUtils.isAppendDownloadList allows it, then the other categories by ascending
	 * categoryOrder. Example with the download list enabled and coupons in ("3", order 5), ("0",
	 * order 0) and ("2", order 2): default "0", download "-1", "2", "3".
	 */
	public List<CommonCouponCategory> getCategoryList() {
		final List<CommonCouponCategory> commonCouponCategoryList = new ArrayList<>();
		final boolean appendDownloadList = CommonCouponUtils.isAppendDownloadList();
		final List<CommonCoupon> list = new ArrayList<>(mCommonCouponList);

		// With no coupons the tabs still offer the default entry and, if enabled, the download
		// entry.
		if (list.size() == 0) {
			commonCouponCategoryList.add(new CommonCouponCategory(
					CommonCouponRepository.NO_CATEGORY_ID,
					LiteralManager.getInstance().getStr("common_coupon_category_default"),
					0));
			// ダウンロード一覧リストを表示する場合、「ダウンロード一覧」を表示
			if (appendDownloadList) {
				commonCouponCategoryList.add(new CommonCouponCategory(
						CommonCouponRepository.DOWNLOAD_CATEGORY_ID,
						LiteralManager.getInstance().getStr("common_coupon_filter_button_2"),
						1));
			}
			return commonCouponCategoryList;
		}

		// Deduplication uses CommonCouponCategory's equals, and the sort compares the order values
		// only.
		final List<CommonCouponCategory> categoryList =
				list.stream()
						.map(coupon -> new CommonCouponCategory(coupon.categoryId, coupon.categoryName, coupon.categoryOrder))
						.distinct()
						.sorted((o1, o2) -> Integer.compare(o1.getOrder(), o2.getOrder()))
						.collect(Collectors.toList());

		for (CommonCouponCategory category : categoryList) {
			if (TextUtils.isEmpty(category.getId()) || CommonCouponRepository.NO_CATEGORY_ID.equals(category.getId())) {
				commonCouponCategoryList.add(new CommonCouponCategory(
						CommonCouponRepository.NO_CATEGORY_ID,
						LiteralManager.getInstance().getStr("common_coupon_category_default"),
						0));
			}
		}
		// ダウンロード一覧リストを表示する場合、「ダウンロード一覧」を表示
		if (appendDownloadList) {
			commonCouponCategoryList.add(new CommonCouponCategory(
					CommonCouponRepository.DOWNLOAD_CATEGORY_ID,
					LiteralManager.getInstance().getStr("common_coupon_filter_button_2"),
					1));
		}

		// デフォルト以外のカテゴリを追加します
		for (CommonCouponCategory category : categoryList) {
			if (TextUtils.isEmpty(category.getId()) || !CommonCouponRepository.NO_CATEGORY_ID.equals(category.getId())) {
				commonCouponCategoryList.add(category);
			}
		}

		LogUtil.d("getCategoryList:" + commonCouponCategoryList.toString());
		return commonCouponCategoryList;
	}

	private ArrayList<CommonCoupon> getCouponsForView(List<CommonCoupon> coupons) {
		// The sort order is defined by CommonCouponUtils.sortCouponList; the result is copied into
		// a new ArrayList.
		return new ArrayList<>(CommonCouponUtils.sortCouponList(coupons));
	}

	public List<CommonCoupon> getCommonCouponListForView() {
		return getCouponsForView(mCommonCouponList);
	}

	/**
	 * Runs only once this instance has been added as an observer of a lifecycle; it then cancels
	 * pending fetches whenever that lifecycle pauses.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	private void onPause() {
		LogUtil.d(getClass().getSimpleName(), "onPause called");
		cancel();
	}



	/**
	 * Receives true after an "ok" response and false after any other response or an error; a
	 * request cancelled before it answers reports neither.
	 */
	public interface OnAllFetchFinishListener {
		void onAllFetchFinished(boolean isSuccess);
	}

}
