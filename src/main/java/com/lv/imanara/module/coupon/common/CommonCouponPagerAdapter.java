/*
 * Turns a list of coupon categories into fragment pages titled by category name: the
 * downloaded-coupons id gives the downloaded list and any other id a category list. The connected
 * flag is read only when a page is built, so it must be set before pages are created or rebuilt.
 * Since getItemPosition always returns POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.lv.imanara.module.coupon.common;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per common coupon category; the downloaded-coupons category shows the downloaded list.
 */
public class CommonCouponPagerAdapter extends FragmentStatePagerAdapter {
    private List<CommonCouponCategory> mCommonCouponCategoryList;
    /**
     * False until setConnected is called.
     */
    private boolean mConnected;

    public CommonCouponPagerAdapter(FragmentManager fm, List<CommonCouponCategory> commonCouponCategoryList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mCommonCouponCategoryList = commonCouponCategoryList;
    }

    /** Whether new pages fetch the coupons when they open. */
    public void setConnected(boolean connected) {
        mConnected = connected;
    }

    public void setCommonCouponCategoryList(List<CommonCouponCategory> commonCouponCategoryList) {
        mCommonCouponCategoryList = commonCouponCategoryList;
    }

    /** Removes every page, so the next notifyDataSetChanged makes them anew. */
    public void destroyAllItem(ViewGroup container) {
        for (int i = 0; i < getCount(); i++) {
            // Gets or makes each page's fragment so it can be destroyed; finishUpdate then commits
            // all removals at once.
            destroyItem(container, i, instantiateItem(container, i));
        }
        finishUpdate(container);
    }

    @Override
    public Fragment getItem(int position) {
        CommonCouponCategory category = mCommonCouponCategoryList.get(position);
        // Compared on the constant's side, so a null category id falls through to a list page.
        if (CommonCouponRepository.DOWNLOAD_CATEGORY_ID.equals(category.getId())) {
            return CommonCouponDownloadedListFragment.newInstance();
        }
        return CommonCouponListFragment.newInstance(position, category, mConnected);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mCommonCouponCategoryList == null ? 0 : mCommonCouponCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCommonCouponCategoryList.get(position).getName();
    }
}
