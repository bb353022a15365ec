/*
 * Builds one fragment page per category in the held list, titled by the category name. Because
 * getItemPosition always returns POSITION_NONE, every notifyDataSetChanged drops and rebuilds all
 * pages, so a swapped list is shown fully anew.
 */
package com.lv.imanara.module.benefits;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One BenefitsListFragment page per benefit category.
 */
public class BenefitsListSectionsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * May be null, which getCount treats as zero pages.
     */
    private List<BenefitCategory> mBenefitCategoryList;

    public BenefitsListSectionsPagerAdapter(FragmentManager fm, List<BenefitCategory> benefitCategoryList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mBenefitCategoryList = benefitCategoryList;
    }

    /**
     * Does not notify the pager itself; call notifyDataSetChanged afterwards.
     */
    public void setmBenefitCategoryList(List<BenefitCategory> benefitCategoryList) {
        mBenefitCategoryList = benefitCategoryList;
    }

    /** Removes every page, so the next notifyDataSetChanged makes them anew. */
    public void destroyAllItem(ViewGroup container) {
        // instantiateItem returns the existing fragment for a position, or makes one, so each page
        // can be passed to destroyItem; finishUpdate then commits the removals together.
        for (int i = 0; i < getCount(); i++) {
            Object item = instantiateItem(container, i);
            destroyItem(container, i, item);
        }
        finishUpdate(container);
    }

    @Override
    public Fragment getItem(int position) {
        return BenefitsListFragment.newInstance(position, mBenefitCategoryList.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mBenefitCategoryList == null ? 0 : mBenefitCategoryList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBenefitCategoryList.get(position).getName();
    }
}
