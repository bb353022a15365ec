/*
 * Shows one layer of a menu hierarchy of up to four layers as a list, and goes deeper by starting
 * a new instance of itself for the tapped row. The parent item arrives as an intent extra and
 * decides which layer is shown. A GalleryFetcher, registered on the lifecycle, loads the rows and
 * calls back into one of four per-layer handlers. Each handler stores the list, sets the title and
 * passes the list to GalleryListRecyclerViewAdapter. Tapping a layer 4 row opens
 * GalleryDetailActivity with the whole list and the row index. On recreation, the list is kept in
 * the SharedPreferencesUtil cache under a key that includes the layer, and the scroll position is
 * kept in the saved Bundle.
 */
package com.lv.imanara.module.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.lv.imanara.core.maapi.result.entity.MenuData;
import com.lv.imanara.core.maapi.result.entity.MenuL1Data;
import com.lv.imanara.core.maapi.result.entity.MenuL2Data;
import com.lv.imanara.core.maapi.result.entity.MenuL3Data;
import com.lv.imanara.core.maapi.result.entity.MenuL4Data;

import java.util.ArrayList;
import java.util.List;

public class GalleryListActivity extends MAActivity {

    /**
     * Screen name sent to analytics on each onStart.
     */
    private static final String SCREEN_NAME = "商品一覧";

    /**
     * Intent extra holding the tapped parent item; it is absent on the top-level screen, where
     * mParentMenuData stays null.
     */
    private static final String EXTRA_KEY_MENU = "MENU";
    /**
     * Extra carrying the chosen row index to GalleryDetailActivity, sent together with the full
     * list.
     */
    public static final String EXTRA_KEY_MENU_POSITION = "POSITION";

    private static final String STATE_CURRENT_LAYER = "STATE_CURRENT_LAYER";
    /**
     * Used as a cache key prefix, not as a Bundle key: the layer is appended, so layer 3 reads and
     * writes STATE_MENU_DATA_LIST3.
     */
    private static final String STATE_MENU_DATA_LIST = "STATE_MENU_DATA_LIST";
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";
    /**
     * Rows whose layer equals this open the detail screen instead of another list.
     */
    private static final int LAST_LAYER_VALUE = 4;

    private LinearLayout mEmptyLayout;

    /**
     * Layer shown here; it selects the cache key and the TypeToken used to rebuild the list on
     * restore.
     */
    private int mCurrentLayer;
    private View mProgressLayout;
    private MenuData mParentMenuData;
    private ArrayList<AbstractMenuData> mMenuDataList;
    private RecyclerView mRecyclerView;
    private GalleryListRecyclerViewAdapter mGalleryListRecyclerViewAdapter;
    private GalleryFetcher mGalleryFetcher;
    /**
     * Row to scroll back to on resume or after recreation; -1 when no row was completely visible,
     * and scrolling skips that value.
     */
    private int mFirstVisibleItemPosition;

    /**
     * 保持されていた値を元に必要な値を再設定
     * @param savedInstanceState 保持している値
     */
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.menu_list_activity);
        setToolbarTitleTextColor();
        addTabBar();

        setHeaderTitle(getStr("label_menu_title"));

        // 初期化
        mParentMenuData = getIntent().getParcelableExtra(EXTRA_KEY_MENU);
        // Without a parent this is the top layer; otherwise the parent states the layer below it.
        if (null != mParentMenuData) {
            mCurrentLayer = mParentMenuData.getNextLayer();
        } else {
            mCurrentLayer = 1;
        }

        mProgressLayout = findViewById(R.id.progress_layout);
        int progressLayoutColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND);
        mProgressLayout.setBackgroundColor(progressLayoutColor);

        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        mEmptyLayout.setVisibility(View.GONE);
        findViewById(R.id.empty_image_wrapper).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        ImageView emptyImageView = (ImageView) findViewById(R.id.empty_image);
        emptyImageView.setImageResource(R.drawable.no_item_gallery);
        TextView emptyTitle = (TextView) findViewById(R.id.empty_title);
        emptyTitle.setText(LiteralManager.getInstance().getStr("label_gallery_list_non_item_tips"));
        emptyTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView emptyDescription = (TextView) findViewById(R.id.empty_description);
        emptyDescription.setText(LiteralManager.getInstance().getStr("label_gallery_list_non_item_description"));
        emptyDescription.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // mMenuDataList is still null at this point, so the adapter has zero rows until
        // setMenuDataList is called.
        mGalleryListRecyclerViewAdapter = new GalleryListRecyclerViewAdapter(mMenuDataList, (data, position) -> {

            // Records the first visible row before leaving, so coming back can scroll to it;
            // onPause then overwrites it with the first completely visible row.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            // Layers 1 to 3 open another list for the tapped row's children; a layer 4 row opens
            // the detail screen at its index in this list.
            if (data.getLayer() != LAST_LAYER_VALUE) {
                transNextLayer(data);
            } else {
                transDetail(position);
            }
        }, GalleryListActivity.this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mGalleryListRecyclerViewAdapter);
        // A fresh start, or a recreation before any list was saved, fetches from the network. A
        // recreated activity with a saved list rebuilds it from the cache written in onSaveInstanceState.
        if (savedInstanceState == null || !savedInstanceState.containsKey(STATE_CURRENT_LAYER)) {

            // 取得してきたデータを表示
            mGalleryFetcher = new GalleryFetcher(this, new GalleryFetcher.OnFetchedListener() {
                @Override
                public void l1succeeded(ArrayList<AbstractMenuData> menuDataList) {
                    // Each success handler sets mCurrentLayer itself, so the layer saved in
                    // onSaveInstanceState matches the list it saves.
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l1succeeded");
                    hideProgressBar();
                    setHeaderTitle(getStr("label_menu_title"));
                    // 取得したデータを mMenuDataList に反映
                    mMenuDataList = menuDataList;
                    mCurrentLayer = 1;
                    // A null or empty result shows the empty panel, but the adapter still receives
                    // it so that no stale rows remain.
                    if (null == mMenuDataList || mMenuDataList.isEmpty()) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                    // RecyclerView に反映
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void l2succeeded(ArrayList<AbstractMenuData> menuDataList) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l2succeeded");
                    hideProgressBar();
                    // The top layer keeps the fixed menu title; lower layers take the parent's
                    // name.
                    if (null != GalleryListActivity.this.mParentMenuData) {
                        setHeaderTitle(GalleryListActivity.this.mParentMenuData.getMenuName());
                    }
                    // 取得したデータを mMenuDataList に反映
                    mMenuDataList = menuDataList;
                    mCurrentLayer = 2;
                    if (null == mMenuDataList || mMenuDataList.isEmpty()) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                    // RecyclerView に反映
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void l3succeeded(ArrayList<AbstractMenuData> menuDataList) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l3succeeded");
                    hideProgressBar();
                    if (null != mParentMenuData) {
                        setHeaderTitle(mParentMenuData.getMenuName());
                    }
                    // 取得したデータを mMenuDataList に反映
                    mMenuDataList = menuDataList;
                    mCurrentLayer = 3;
                    if (null == mMenuDataList || mMenuDataList.isEmpty()) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                    // RecyclerView に反映
                    mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                    mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                }

                @Override
                public void l4succeeded(ArrayList<AbstractMenuData> menuDataList) {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#l4succeeded");
                    hideProgressBar();
                    if (null != mParentMenuData) {
                        setHeaderTitle(mParentMenuData.getMenuName());
                    }
                    // 取得したデータを mMenuDataList に反映
                    mMenuDataList = menuDataList;
                    mCurrentLayer = 4;
                    // mMenuDataList has to be assigned before transDetail, because transDetail
                    // sends it. Finishing takes this screen off the back stack, so back returns to
                    // the layer above.
                    if (null != mMenuDataList && mMenuDataList.size() == 1) {
                        // Lv.4データが1件のみの場合は遷移を行う＆それ以上の処理を行わず終了
                        transDetail(0);
                        finish();
                    } else {
                        if (null == mMenuDataList || mMenuDataList.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideEmptyView();
                        }
                        // RecyclerView に反映
                        mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
                        mGalleryListRecyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void failure() {
                    LogUtil.d("GalleryFetcher.OnFetchedListener#failure");
                    // The adapter is left unchanged, so on a first load the list stays empty under
                    // the empty panel.
                    showEmptyView();
                    hideProgressBar();
                }
            });
            // Observing the lifecycle lets the fetcher follow this activity's lifecycle; onDestroy
            // removes it.
            this.getLifecycle().addObserver(mGalleryFetcher);
            // Each callback hides the progress panel again, both on success and on failure.
            showProgressBar();
            // 実際の処理実行
            mGalleryFetcher.execute(mParentMenuData);
        } else {
            LogUtil.d("GalleryListActivity onCreateCalled savedInstanceState not null");
            //値が保持されている場合は処理を分岐
            hideProgressBar();
            // The key is present here, because this branch runs only when containsKey found it.
            mCurrentLayer = savedInstanceState.getInt(STATE_CURRENT_LAYER);
            // The TypeToken names the element class for the layer, so the cached JSON is rebuilt
            // as that type. For example, layer 2 reads STATE_MENU_DATA_LIST2 as a list of
            // MenuL2Data.
            mMenuDataList = (ArrayList<AbstractMenuData>) SharedPreferencesUtil.loadCacheByEntity(STATE_MENU_DATA_LIST + mCurrentLayer, changeTypeToken(mCurrentLayer));
            // Bundle.getInt gives 0 if the scroll key is missing.
            setFirstVisibleItemPosition(savedInstanceState);

            if (null == mMenuDataList || mMenuDataList.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }

            //リストの再描画
            mGalleryListRecyclerViewAdapter.setMenuDataList(mMenuDataList);
            mGalleryListRecyclerViewAdapter.notifyDataSetChanged();

            // Scrolls only after the data is set; onResume scrolls to the same position again.
            scrollToFirstVisibleItemPosition();

            // mParentMenuData is read from the intent, which is kept across recreation; the top
            // layer keeps the title set at the start.
            if (null != mParentMenuData) {
                setHeaderTitle(mParentMenuData.getMenuName());
            }
        }
    }

    /**
     * 押下されたメニューの情報を渡して、次のレイアウトへ遷移します
     * @param menuData 遷移するメニューの情報を保持しているオブジェクト
     */
    private void transNextLayer(AbstractMenuData menuData) {
        // Each deeper layer is a new instance on the back stack, so back returns to the parent's
        // list and its scroll position.
        Intent goMenuListIntent = new Intent(GalleryListActivity.this, GalleryListActivity.class);
        goMenuListIntent.putExtra(EXTRA_KEY_MENU, menuData);
        startActivity(goMenuListIntent);
    }

    /**
     * リストで選択された商品詳細画面へ遷移します
     * @param index 選択されたインデックス
     */
    private void transDetail(int index) {
        Intent goMenuDetailIntent = new Intent(GalleryListActivity.this, GalleryDetailActivity.class);
        // The whole current list goes along with the index, so the detail screen gets every item
        // of this layer and which one was chosen.
        goMenuDetailIntent.putParcelableArrayListExtra("MENU_LIST", mMenuDataList);
        goMenuDetailIntent.putExtra(EXTRA_KEY_MENU_POSITION, index);
        startActivity(goMenuDetailIntent);
    }

    /**
     * 画面のインスタンスを破棄する際に値の保持を行う
     * @param savedInstanceState 値を保持するためのオブジェクト
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        LogUtil.d("GalleryListActivity onSaveInstanceState");
        super.onSaveInstanceState(savedInstanceState);

        // リストデータの保持
        // Writes the list under the current layer's key, which is the key that onCreateCalled
        // reads back. A null list is not saved, so the recreated screen fetches again.
        if (null != mMenuDataList) {
            savedInstanceState.putInt(STATE_CURRENT_LAYER, mCurrentLayer);
            SharedPreferencesUtil.saveCacheByJson(STATE_MENU_DATA_LIST + mCurrentLayer, mMenuDataList);
        }

        // スクロール位置の保持
        setFirstVisibleItemPosition();
        savedInstanceState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // mGalleryFetcher is created only on the fetch path, so it is null after a restore.
        if(mGalleryFetcher != null){
            getLifecycle().removeObserver(mGalleryFetcher);
        }
    }

    private void setHeaderTitle(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(title);
    }

    /**
     * リスト件数0の場合の画面項目の表示を行います
     */
    private void showEmptyView() {
        // The view fields are assigned in onCreateCalled; the null checks make these helpers do
        // nothing before that.
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * リスト件数が1件以上の場合の画面項目の表示を行います
     */
    private void hideEmptyView() {
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 通信中のインジケータ表示を行います
     */
    private void showProgressBar() {
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 通信中のインジケータ非表示を行います
     */
    private void hideProgressBar() {
        if (null != mProgressLayout) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalyticsUtil.sendScreen(this.getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns to the position recorded by onPause or by a row tap, for example after backing
        // out of a deeper list.
        scrollToFirstVisibleItemPosition();
    }

    @Override
    public void onPause() {
        super.onPause();
        setFirstVisibleItemPosition();
    }

    private void setFirstVisibleItemPosition() {
        if (null == mRecyclerView) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (null == layoutManager) {
            return;
        }
        // A row cut off at the top is not used. The call returns RecyclerView.NO_POSITION (-1)
        // when no row is fully visible, and scrollToFirstVisibleItemPosition then skips scrolling.
        // The cast relies on the LinearLayoutManager set in onCreateCalled.
        mFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
    }

    private void setFirstVisibleItemPosition(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            return;
        }
        // Bundle.getInt gives 0 when the key is missing.
        mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
    }

    private void scrollToFirstVisibleItemPosition() {
        if (null == mRecyclerView) {
            return;
        }
        // Skips the -1 that findFirstCompletelyVisibleItemPosition returns when no row is fully
        // visible.
        if (mFirstVisibleItemPosition >= 0) {
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }

    /**
     * 取得レイヤーに応じたTypeTokenのクラスを生成します
     * @param currentLayer 取得レイヤー
     * @return 該当のTypeToken
     */
    private TypeToken changeTypeToken(int currentLayer) {
        // Must match the layer used as the cache key suffix in onSaveInstanceState. Any layer
        // outside 1 to 4 falls back to MenuData.
        switch (currentLayer) {
            case 1:
                return new TypeToken<List<MenuL1Data>>(){};
            case 2:
                return new TypeToken<List<MenuL2Data>>(){};
            case 3:
                return new TypeToken<List<MenuL3Data>>(){};
            case 4:
                return new TypeToken<List<MenuL4Data>>(){};
            default:
                return new TypeToken<List<MenuData>>(){};
        }
    }
}
