/*
 * Fetches a four-level menu hierarchy through the API client and reports the list for each level
 * through OnFetchedListener. execute chooses the level from the parent item, or level 1 when the
 * parent is null. Each layer method clears the shared CompositeDisposable, subscribes to its
 * request and stores the received list. When a level 1–3 list has exactly one item, it descends by
 * calling execute on that item, so a caller can get a deeper level's callback, or none at all. As
 * a lifecycle observer it clears subscriptions on ON_DESTROY.
 */
package com.lv.imanara.module.gallery;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;
import com.lv.imanara.core.maapi.result.entity.MenuData;
import com.lv.imanara.core.maapi.result.entity.MenuL1Data;
import com.lv.imanara.core.maapi.result.entity.MenuL2Data;
import com.lv.imanara.core.maapi.result.entity.MenuL3Data;
import com.lv.imanara.core.maapi.result.entity.MenuL4Data;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Galleryの描画情報を取得するためのフェッチャー.
 */
public class GalleryFetcher implements LifecycleObserver {
    /**
     * 階層１.
     */
    public static final int MENU_LAYER_1 = 1;
    /**
     * 階層２.
     */
    public static final int MENU_LAYER_2 = 2;
    /**
     * 階層３.
     */
    public static final int MENU_LAYER_3 = 3;
    /**
     * 階層４.
     */
    public static final int MENU_LAYER_4 = 4;

    /**
     * コンテキスト
     */
    private final MAActivity mMAActivity;
    /**
     * The listener may be null; every callback below is guarded by a null check.
     */
    private final OnFetchedListener mOnFetchedListener;
    /**
     * Each layer method calls clear before adding its new request, so this holds at most the
     * latest request. clear, unlike dispose, keeps the container usable for later adds.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The client is created once from the activity and used for every layer request.
     */
    private final MaBaasApi2Client client;

    /**
     * Last list received for each layer. Layer 2 is cleared on a non-ok result; the others are
     * reassigned only when the result is ok.
     */
    private ArrayList<MenuL1Data> menuL1DataList;
    private ArrayList<MenuL2Data> menuL2DataList;
    private ArrayList<MenuL3Data> menuL3DataList;
    private ArrayList<MenuL4Data> menuL4DataList;

    /**
     * failure is called for a null result, a non-ok stat or a stream error. lNsucceeded gets that
     * level's items widened to AbstractMenuData, or null when no list is held.
     */
    public interface OnFetchedListener {
        void failure();

        void l1succeeded(ArrayList<AbstractMenuData> menuDataList);

        void l2succeeded(ArrayList<AbstractMenuData> menuDataList);

        void l3succeeded(ArrayList<AbstractMenuData> menuDataList);

        void l4succeeded(ArrayList<AbstractMenuData> menuDataList);
    }

    /**
     * コンストラクタ.
     */
    public GalleryFetcher(MAActivity activity, OnFetchedListener listener) {
        // The listener and activity are stored first; the activity also supplies the window id and
        // user agent for every request.
        mOnFetchedListener = listener;
        mMAActivity = activity;

        this.client = MaBaasApi2Util.createClient(activity);
    }

    /**
     * With a null parent, layer 1 is fetched with a null id. A parent whose hasNextLayer is false
     * starts no request and calls no callback. Example: a parent with next layer 3 and next id "a"
     * leads to executeMenuLayer3("a").
     */
    public void execute(MenuData parent) {
        boolean hasNextLayer = true;
        int nextLayer = 1;
        String nextId = null;

        if (parent != null) {
            hasNextLayer = parent.hasNextLayer();
            nextLayer = parent.getNextLayer();
            nextId = parent.getNextId();
        }

        if (hasNextLayer) {
            if (GalleryFetcher.MENU_LAYER_1 == nextLayer) {
                executeMenuLayer1();
            } else if (GalleryFetcher.MENU_LAYER_2 == nextLayer) {
                executeMenuLayer2(nextId);
            } else if (GalleryFetcher.MENU_LAYER_3 == nextLayer) {
                executeMenuLayer3(nextId);
            } else if (GalleryFetcher.MENU_LAYER_4 == nextLayer) {
                executeMenuLayer4(nextId);
            } else {
                // Any layer outside 1–4 throws IllegalArgumentException instead of silently doing
                // nothing.
                throw new IllegalArgumentException("illegal layer:" + nextLayer);
            }
        }
    }

    /**
     * Runs only when this observer is registered on the activity's lifecycle and that lifecycle
     * reaches ON_DESTROY.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (compositeDisposable != null) {
            // Clearing disposes any pending request, so no listener callback fires after
            // destruction.
            compositeDisposable.clear();
        }
        LogUtil.d(this.getClass().getSimpleName(), "onDestroy called");
    }

    /**
     * メニューListデータ取得処理.
     */
    private void executeMenuLayer1() {
        // Clearing first disposes any earlier pending fetch, so its result cannot call the
        // listener after this request starts.
        this.compositeDisposable.clear();
        Disposable d = this.client.execMenuL1(this.mMAActivity.getWindowId(), this.mMAActivity.getUserAgent()).subscribe(result -> {
            // Only a non-null result whose stat equals "ok" counts as success. Anything else goes
            // to checkApiFailure and then failure().
            if (result != null && "ok".equals(result.stat)) {
                menuL1DataList = result.menuDataList;
            } else {
                this.client.checkApiFailure(result, this.mMAActivity, null);
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.failure();
                }
            }

            if (menuL1DataList != null) {

                // A single-item level is skipped. For example, one L1 item with next layer 2 goes
                // straight to executeMenuLayer2, and l1succeeded is never called. If that item has
                // no next layer, execute does nothing, so no callback fires.
                if (menuL1DataList.size() == 1) {
                    this.execute(menuL1DataList.get(0));
                } else if (mOnFetchedListener != null) {
                    // Two or more items, or none, are delivered as the level 1 list.
                    mOnFetchedListener.l1succeeded(toMenuDataListFromMenuL1DataList(menuL1DataList));
                }
            } else {
                if (mOnFetchedListener != null) {
                    // With no list held, the listener still gets l1succeeded, but with null.
                    mOnFetchedListener.l1succeeded(null);
                }
            }

        }, throwable -> {
            // A stream error has no result object, so checkApiFailure gets null.
            this.client.checkApiFailure(null, mMAActivity, null);
            if (mOnFetchedListener != null) {
                mOnFetchedListener.failure();
            }
        });
        // The subscription is added to the container so that a later clear or onDestroy can
        // dispose it.
        this.compositeDisposable.add(d);
    }

    /**
     * メニューListデータ取得処理.
     */
    private void executeMenuLayer2(String pid) {
        this.compositeDisposable.clear();
        Disposable d = this.client.execMenuL2(pid, mMAActivity.getWindowId(), this.mMAActivity.getUserAgent()).subscribe(result -> {
            if (result != null && "ok".equals(result.stat)) {
                menuL2DataList = result.menuDataList;
            } else {
                // The level 2 list is reset to null when a result is not ok, so the branch below
                // reports l2succeeded(null).
                menuL2DataList = null;
                this.client.checkApiFailure(result, this.mMAActivity, null);
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.failure();
                }
            }

            if (menuL2DataList != null) {
                if (menuL2DataList.size() == 1) {
                    // Same single-item descent as level 1, now starting from a level 2 item.
                    this.execute(menuL2DataList.get(0));
                } else if (mOnFetchedListener != null) {
                    mOnFetchedListener.l2succeeded(toMenuDataListFromMenuL2DataList(menuL2DataList));
                }
            } else {
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.l2succeeded(null);
                }
            }

        }, throwable -> {
            this.client.checkApiFailure(null, mMAActivity, null);
            if (mOnFetchedListener != null) {
                mOnFetchedListener.failure();
            }
        });
        this.compositeDisposable.add(d);
    }

    /**
     * メニューListデータ取得処理.
     */
    private void executeMenuLayer3(String pid) {
        this.compositeDisposable.clear();
        Disposable d = this.client.execMenuL3(pid, mMAActivity.getWindowId(), this.mMAActivity.getUserAgent()).subscribe(result -> {
            if (result != null && "ok".equals(result.stat)) {
                // Level 3 follows the same ok check as levels 1 and 2.
                menuL3DataList = result.menuDataList;
            } else {
                this.client.checkApiFailure(result, this.mMAActivity, null);
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.failure();
                }
            }

            if (menuL3DataList != null) {
                if (menuL3DataList.size() == 1) {
                    // A single level 3 item descends through execute, normally to level 4.
                    this.execute(menuL3DataList.get(0));
                } else if (mOnFetchedListener != null) {
                    mOnFetchedListener.l3succeeded(toMenuDataListFromMenuL3DataList(menuL3DataList));
                }
            } else {
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.l3succeeded(null);
                }
            }

        }, throwable -> {
            this.client.checkApiFailure(null, mMAActivity, null);
            if (mOnFetchedListener != null) {
                mOnFetchedListener.failure();
            }
        });
        this.compositeDisposable.add(d);
    }

    /**
     * メニューListデータ取得処理.
     */
    private void executeMenuLayer4(String pid) {
        this.compositeDisposable.clear();
        Disposable d = this.client.execMenuL4(pid, mMAActivity.getWindowId(), this.mMAActivity.getUserAgent()).subscribe(result -> {

            if (result != null && "ok".equals(result.stat)) {
                menuL4DataList = result.menuDataList;
            } else {
                this.client.checkApiFailure(result, this.mMAActivity, null);
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.failure();
                }
            }

            // Level 4 has no single-item descent; the list is delivered whatever its size,
            // including empty.
            if (menuL4DataList != null) {
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.l4succeeded(toMenuDataListFromMenuL4DataList(menuL4DataList));
                }
            } else {
                if (mOnFetchedListener != null) {
                    mOnFetchedListener.l4succeeded(null);
                }
            }

        }, throwable -> {
            this.client.checkApiFailure(null, mMAActivity, null);
            if (mOnFetchedListener != null) {
                mOnFetchedListener.failure();
            }
        });
        this.compositeDisposable.add(d);
    }

    /**
     * Each of these helpers copies the items, in order, into a new ArrayList typed as
     * AbstractMenuData, leaving the input list unchanged. An empty input gives an empty list; a
     * null input throws NullPointerException.
     */
    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL1DataList(List<MenuL1Data> l1DataList) {
        return l1DataList
                .stream()
                .map(data -> (AbstractMenuData) data)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL2DataList(List<MenuL2Data> l2DataList) {
        return l2DataList
                .stream()
                .map(data -> (AbstractMenuData) data)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL3DataList(List<MenuL3Data> l3DataList) {
        return l3DataList
                .stream()
                .map(data -> (AbstractMenuData) data)
                .collect(Collectors.toCollection(ArrayList::new));
    }

    private static ArrayList<AbstractMenuData> toMenuDataListFromMenuL4DataList(List<MenuL4Data> l4DataList) {
        return l4DataList
                .stream()
                .map(data -> (AbstractMenuData) data)
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
