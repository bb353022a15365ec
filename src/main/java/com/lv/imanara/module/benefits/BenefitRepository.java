/*
 * Contract for a store of benefit entries grouped into categories. Callers read the category list,
 * then start a refresh or a load of the next batch for one category. Each request reports success
 * through its own one-method listener, and getListByCategory reads that category's current
 * entries.
 */
package com.lv.imanara.module.benefits;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.List;

public interface BenefitRepository{

    public interface OnRefreshFinishListener {
        void onRefreshFinished(boolean isSuccess);
    }

    public interface OnAddFinishListener {
        void onAddFinished(boolean isSuccess);
    }

    public interface OnAllFetchFinishListener {
        void onAllFetchFinished(boolean isSuccess);
    }

    List<BenefitCategory> getCategoryList();

    void executeRefresh(BenefitCategory category, OnRefreshFinishListener onRefreshFinishListener, final MAActivity activity);

    void executeAddNext(BenefitCategory category, OnAddFinishListener onAddFinishListener, final MAActivity activity);

    List<BenefitData> getListByCategory(BenefitCategory category);

}
