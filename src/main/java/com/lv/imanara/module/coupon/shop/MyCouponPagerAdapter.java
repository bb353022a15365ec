/*
 * Shows one page of downloaded shop coupons, plus a second page of downloaded common coupons when
 * the common coupon setting is on. The page count is read from the settings on every call.
 */
package com.lv.imanara.module.coupon.shop;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.module.coupon.common.CommonCouponDownloadedListFragment;

/**
 * My coupons: the downloaded shop coupons, and the downloaded common coupons when common coupons
 * are in use.
 */
public class MyCouponPagerAdapter extends FragmentStatePagerAdapter {

    public MyCouponPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the common list, which getCount allows only when there
        // are two pages.
        return position == 0 ? ShopCouponDownloadedListFragment.newInstance() : CommonCouponDownloadedListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return ModuleSettingManager.getInstance().getCommonCouponList().getUse() ? 2 : 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return LiteralManager.getInstance().getStr(position == 0 ? "my_coupon_tab_shop" : "my_coupon_tab_common");
    }
}
