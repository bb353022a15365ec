/*
 * Hosts the benefit list as one scrollable tab per category, with pages supplied by
 * BenefitsListSectionsPagerAdapter from the category list of the BenefitRepositoryImpl singleton.
 * The repository is registered as a lifecycle observer in onCreateCalled and removed in onDestroy.
 * The category list is read again on every resume and after a successful fetch of all data. Each
 * time, it is handed to the adapter, followed by notifyDataSetChanged. Resuming also stores the
 * newest release date and clears the new-benefit flags before the tab badges refresh. The pager
 * page and the adapter state survive recreation through the saved instance Bundle.
 */
package com.lv.imanara.module.benefits;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.garvafen.R;
import com.lv.imanara.analytics.amplitude.ShowContentsListTabEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.module.data.ModuleSettingData;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.BenefitData;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class BenefitsListActivity extends MAActivity implements BenefitsListFragment.OnListFragmentInteractionListener, TabLayout.OnTabSelectedListener {
    // GoogleAnalytics
    // カスタムスクリーン名
    private static final String SCREEN_NAME = "汎用コンテンツ一覧";

    /**
     * Reassigned on resume and after a successful fetch of all data; each new list is also handed
     * to the adapter.
     */
    private List<BenefitCategory> mBenefitCategoryList;
    private BenefitsListSectionsPagerAdapter mBenefitsListSectionsPagerAdapter;

    private ViewPager mViewPager;
    /**
     * Page shown at creation: 0 unless a saved state supplies another index.
     */
    private int viewPagerCurrent = 0;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateCalled.
     */
    private static final String INSTANCESTATE_KEY_VIEWPAGER_CURRENT = "INSTANCESTATE_KEY_VIEWPAGER_CURRENT";
    private static final String INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER = "INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER";

    @Override
    public void onCreateCalled(final Bundle savedInstanceState) {
        setContentView(R.layout.benefitslist_activity);

        addTabBar();

        setToolbarTitleTextColor();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);

        // A non-empty configured title wins; otherwise the navbarTitle intent extra is used, which
        // may be null.
        final String title = getStr("benefits_list_title");
        if (title != null && title.length() > 0) {
            toolbar.setTitle(title);
        } else {
            String navbarTitle = getIntent().getStringExtra("navbarTitle");
            toolbar.setTitle(navbarTitle);
        }

        final ModuleSettingData bundle = ModuleSettingManager.getInstance().getModuleSetting("benefitslist");
        // Simple mode hides the tab strip entirely. Otherwise the toolbar gets the scroll and
        // enter-always flags, so it collapses on scroll and reappears on any downward scroll while
        // the tabs stay visible.
        if (bundle.getBoolean("use_simple_benefits")) {
            TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
            tabs.setVisibility(View.GONE);
        } else {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            //SCROLL_FLAG_ENTER_ALWAYSをtoolbar(タブ以外を折りたたむ)に定義
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                    AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        }

        BenefitRepositoryImpl benefitRepository = BenefitRepositoryImpl.getInstance(this);
        // Removed again in onDestroy.
        getLifecycle().addObserver(benefitRepository);

        mBenefitCategoryList = benefitRepository.getCategoryList();

        mBenefitsListSectionsPagerAdapter = new BenefitsListSectionsPagerAdapter(getSupportFragmentManager(), mBenefitCategoryList);

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mViewPager.setAdapter(mBenefitsListSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        tabLayout.setTabTextColors(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT_SUB),
                CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setSelectedTabIndicatorColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_START);
        // Links the tabs to the pager, so there is one tab per adapter page, labelled with the
        // adapter's page titles.
        tabLayout.setupWithViewPager(mViewPager);
        // On recreation the adapter state and the page index come from the keys written in
        // onSaveInstanceState; otherwise viewPagerCurrent stays 0 and the first page is shown.
        if (savedInstanceState != null) {
            LogUtil.d("BenefitsListActivity onCreateCalled savedInstanceState not null");
            mBenefitsListSectionsPagerAdapter.restoreState(savedInstanceState.getParcelable(INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER), getClassLoader());
            viewPagerCurrent = savedInstanceState.getInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT);
        }
        // Logs the pager index as it is before the saved index is applied.
        LogUtil.d("BenefitsListActivity onCreateCalled mViewPagerCurrent:" + mViewPager.getCurrentItem());
        mViewPager.setCurrentItem(viewPagerCurrent);

        setOnTabSelectedListener(tabLayout);
    }

    @Override
    public void onSeeDetail(final BenefitData benefitData) {
        BenefitsUtil.seeDetail(this, benefitData);
    }

    @Override
    public void onSearchShopAndAddToFavoriteButtonClick() {

        // Calls transMap on a new Logic with an empty parameter map.
        Logic logic = new Logic(this);

        logic.transMap(new HashMap<>());
    }

    @Override
    public void onFetchAllButtonClick() {

        final BenefitRepositoryImpl repository = BenefitRepositoryImpl.getInstance(this);

        // データをすべて取得する
        repository.fetchAll(success -> {
                if (success) {
                    mBenefitsListSectionsPagerAdapter.destroyAllItem(mViewPager);
                    mBenefitCategoryList = BenefitRepositoryImpl.getInstance(this).getCategoryList();
                    mBenefitsListSectionsPagerAdapter.setmBenefitCategoryList(mBenefitCategoryList);
                    mBenefitsListSectionsPagerAdapter.notifyDataSetChanged();
                }
            }, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GoogleAnalyticsにカスタムスクリーン名をセットする
        GoogleAnalyticsUtil.sendIfNeededCustomScreen(getApplicationContext(), SCREEN_NAME, "benefits_list");
    }


    @Override
    protected void onPause() {
        super.onPause();
        viewPagerCurrent = mViewPager.getCurrentItem();
    }

    @Override
    protected void onResume() {
        super.onResume();

        BenefitRepositoryImpl benefitRepository = BenefitRepositoryImpl.getInstance(this);

        // Rereading on every resume picks up category changes made while the activity was in the
        // background; notifyDataSetChanged refreshes the pager and its linked tabs.
        mBenefitCategoryList = benefitRepository.getCategoryList();
        mBenefitsListSectionsPagerAdapter.setmBenefitCategoryList(mBenefitCategoryList);
        mBenefitsListSectionsPagerAdapter.notifyDataSetChanged();

        // 最新のお知らせが読み込まれたタイミングで、バッジを非表示
        DateTime latestDate = benefitRepository.getLatestBenefitReleaseDate();
        PreferencesManager.setLastAppBenefitsUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(latestDate));
        PreferencesManager.setNewlyBenefitsFlag(false);
        PreferencesManager.setLastShopBenefitsUpdateDate(MADateTimeUtil.convertToJSTyyyyMMddHHmmss(latestDate));
        PreferencesManager.setNewlyShopBenefitsFlag(false);

        // タブバッジの表示・非表示更新
        tabBarController.refreshAllTabBarBadge();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d("BenefitsListActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);
        // Both fields are null-checked before being written.
        if (mViewPager != null) {
            outState.putInt(INSTANCESTATE_KEY_VIEWPAGER_CURRENT, mViewPager.getCurrentItem());
        }
        if (mBenefitsListSectionsPagerAdapter != null) {
            outState.putParcelable(INSTANCESTATE_BENEFITS_LIST_SECTIONS_PAGER_ADAPTER, mBenefitsListSectionsPagerAdapter.saveState());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        BenefitRepositoryImpl benefitRepository = BenefitRepositoryImpl.getInstance(this);
        // Undoes the observer registration made in onCreateCalled.
        getLifecycle().removeObserver(benefitRepository);
    }

    /**
     * Removing before adding means repeated calls leave one registration of this activity; a null
     * layout is ignored.
     */
    private void setOnTabSelectedListener(TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        sendShowContentsListTabEvent(tab);
    }

    /**
     * Reports the tab label as the tab name, or null when the tab has no text.
     */
    private void sendShowContentsListTabEvent(TabLayout.Tab tab) {
        String tabName = null;
        CharSequence tabText = tab.getText();
        if (tabText != null) {
            tabName = tabText.toString();
        }
        ShowContentsListTabEventSender tabEventSender = new ShowContentsListTabEventSender();
        tabEventSender.sendEvent(tabName);
    }

    /**
     * Unselecting and reselecting send no event; only a newly selected tab is reported.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


}
