/*
 * Shows the list of point prizes and keeps it across view recreation. On a first creation, or when
 * no cached list exists in shared preferences, it shows the progress overlay, fetches the list
 * through the BaaS client, stores it in mPointPrizeList and redraws. Otherwise it reloads the list
 * that onSaveInstanceState wrote to the shared-preferences cache. updateListItem hands the list
 * and the point summary to the adapter and switches between the RecyclerView and the empty-state
 * layout. The scroll position is captured on pause and save, then restored on each redraw and on
 * resume; when the host is PointCardActivity, summary updates trigger a redraw.
 */
package com.lv.imanara.module.point;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import custom.utils.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 特典交換リスト表示用のフラグメントクラス
 */

public class PointPrizeListFragment extends Fragment {
    /**
     * Empty-state layout; visible from creation until updateListItem sees a list with at least one
     * item.
     */
    private LinearLayout mNoPrizeLayout;

    // レイアウト要素
    private View mProgressLayout = null;

    // フラグメント生成された時にLIstener経由で受け取るイベントリスナインターフェースクラスのインスタンス
    private PointPrizeListFragmentInteractionListener mPointPrizeListFragmentInteractionListener;

    // ローカルに保持する特典リスト
    private ArrayList<PrizeData> mPointPrizeList;

    // ローカルに保持するポイント総合サマリー情報
    private MaBaasApiGetPointHistoryTotalResult mPointSummary;

    // 特典リストを表示するためのRecyclerViewクラス
    private RecyclerView mRecyclerView;

    // フラグメントの状態を保存しておくための定数
    private static final String STATE_POINT_PRIZE_LIST = "STATE_POINT_PRIZE_LIST";
    /**
     * Bundle key for the scroll position only; the prize list itself is written to shared
     * preferences under STATE_POINT_PRIZE_LIST, not to the bundle.
     */
    private static final String STATE_RECYCLER_CURRENT = "STATE_RECYCLER_CURRENT";

    // 最後にスクロールしてたRecyclerViewの位置
    private int mFirstVisibleItemPosition;


    /**
     * API購読の破棄を管理するクラス
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 新しいインスタンスを生成する。
     *
     * @return 生成したフラグメント
     */
    public static PointPrizeListFragment newInstance() {
        PointPrizeListFragment PointPrizeListFragment = new PointPrizeListFragment();
        // No arguments are put in the bundle; the fragment gets its data from the API or the cache
        // instead.
        Bundle args = new Bundle();
        PointPrizeListFragment.setArguments(args);
        return PointPrizeListFragment;
    }

    /**
     * サブクラスのレイアウトの初期化
     *
     * @param inflater           IN:このViewのレイアウトを読み込むためのファクトリクラス
     * @param container          IN:このフラグメントをセットするコンテナクラス
     * @param savedInstanceState IN:このViewの状態をリストアしたバンドル
     * @return ビューインスタンス
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // このView自体のレイアウトを指定する（レイアウトIDからXMLを読み込んで初期化したViewインスタンスを取得）
        View view = inflater.inflate(R.layout.fragment_point_prize_list, container, false);

        View view_bg = view.findViewById(R.id.no_item_image_wrapper);
        // Every colour in this screen comes from a ModuleSettingManager setting converted by
        // CoreUtil.createColorCode, not from the layout XML.
        view_bg.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

        // プログレスレイアウトの取得
        mProgressLayout = view.findViewById(R.id.progress_layout);
        mProgressLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        mNoPrizeLayout = view.findViewById(R.id.no_prize_layout);

        // 対象レイアウトを表示する
        mNoPrizeLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // Visible by default, so a missing or empty list shows the no-prize message until
        // updateListItem decides otherwise.
        mNoPrizeLayout.setVisibility(View.VISIBLE);

        // テキスト表示項目
        TextView no_prize_title = view.findViewById(R.id.no_prize_title);
        // Both texts are looked up by key in LiteralManager.
        no_prize_title.setText(LiteralManager.getInstance().getStr("no_point_prize_title"));
        no_prize_title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));
        TextView no_prize_description = view.findViewById(R.id.no_prize_description);
        no_prize_description.setText(LiteralManager.getInstance().getStr("no_point_prize_description"));
        no_prize_description.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_TEXT));

        // デバッグ出力
        LogUtil.d("PointPrizeListFragment onCreateView called savedInstanceState:" + savedInstanceState);

        // 初回起動 (or a recreation with no cached list, e.g. rotated while the first fetch was
        // still in flight)
        if (savedInstanceState == null || SharedPreferencesUtil.loadCacheByEntity(STATE_POINT_PRIZE_LIST, new TypeToken<List<PrizeData>>() {
        }) == null) {

            // 初回のみprogressbarを表示する
            showProgressBar();

            // 特典交換リストを表示しているので特典交換リストAPIを呼び出す
            MaBaasApi2Client client = MaBaasApi2Util.createClient(getActivity());

            // 引数のwindow_idとuser_agentを渡す
            compositeDisposable.clear();
            // The host must be an MAActivity for these casts, and it supplies the window id and
            // user agent. The clear above drops any earlier subscription, and the new one is added
            // to compositeDisposable so onDestroy can cancel it. The cast of prizeDataList
            // requires the result to actually hold an ArrayList. If the result arrives before
            // mRecyclerView is assigned below, updateListItem does nothing, and the later
            // updateListItem call in this method draws the stored list.
            Disposable disposable = client.execGetPointPrizeList(((MAActivity) getActivity()).getWindowId(), ((MAActivity) getActivity()).getUserAgent()).subscribe(
                    retObj -> {

                        // **************************************
                        // 正常戻り
                        // **************************************
                        if (retObj != null && "ok".equals(retObj.stat)) {

                            LogUtil.d(getActivity().getClass().getName() + " onNext 1");
                            // 取得したポイント特典情報をローカルにも持っておく
                            mPointPrizeList = (ArrayList<PrizeData>) retObj.prizeDataList;
                            // 最後にリスト更新
                            updateListItem();
                            LogUtil.d(getActivity().getClass().getName() + " onNext 2");

                            // **************************************
                            // 正常戻り(APIエラー以外のエラー)
                            // **************************************
                        } else {
                            LogUtil.d(getActivity().getClass().getName() + " onNext 3");
                            // A null result or a stat other than "ok" is handed to checkApiFailure
                            // together with the result; mPointPrizeList keeps its previous value
                            // and no redraw happens.
                            client.checkApiFailure(retObj, getActivity(), null);
                        }

                        LogUtil.d(getActivity().getClass().getName() + " onCompleted");
                        // Reached on both branches above, so the overlay is removed whether or not
                        // the stat was "ok".
                        hideProgressBar();

                    },
                    // この通信でエラーが発生すると処理を止める
                    error -> {
                        // Thrown errors land here instead of in the success lambda; the overlay is
                        // hidden before checkApiFailure runs, which receives no result object.
                        LogUtil.d(getActivity().getClass().getName() + " onError: " + error.getMessage());

                        // 最後にProgressBar等表示制御は戻す
                        hideProgressBar();
                        // API通信失敗の場合はAPIの失敗処理を行う
                        client.checkApiFailure(null, getActivity(), null);

                    });
            // Tracking the disposable lets onDestroy cancel the request so neither lambda runs
            // against a destroyed fragment.
            compositeDisposable.add(disposable);

        }
        // 画面回転系の処理
        else {

            // 最後にProgressBar等表示制御は戻す
            hideProgressBar();

            // キャッシュから特典一覧情報を取得しておく
            mPointPrizeList = (ArrayList<PrizeData>) SharedPreferencesUtil.loadCacheByEntity(STATE_POINT_PRIZE_LIST, new TypeToken<List<PrizeData>>() {
            });
        }

        // デバッグ出力
        LogUtil.d("PointPrizeListFragment onCreateView mPointPrizeList:" + mPointPrizeList);

        // RecyclerViewクラスのインスタンス取得
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        // The adapter below starts with mPointPrizeList, which is still null while a fetch is
        // pending; its getItemCount then returns 0 until updateListItem hands over the list.
        mRecyclerView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));
        // 垂直方向スクロールのレイアウトマネージャにしておく（たて1列）
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        // 特典項目表示のアダプタークラスを設定
        mRecyclerView.setAdapter(new PointPrizeListRecyclerViewAdapter(mPointPrizeList, mPointPrizeListFragmentInteractionListener, (MAActivity) getActivity()));



        // 前回のスクロール位置を変数に設定しておく
        setFirstVisibleItemPosition(savedInstanceState);
        // リストの描画処理
        updateListItem();

        // background color
        view.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // At this point the view shows either the cached list at its saved scroll position, or the
        // progress overlay while the fetch runs.
        return view;
    }


    /**
     * リスト描画処理（アダプターにリストを再設定して，リストも更新する）
     */
    private void updateListItem() {
        // RecyclerViewが無い場合は何もしない
        if (mRecyclerView != null) {
            // リスト情報が存在する場合
            if (mPointPrizeList != null && mPointPrizeList.size() >= 1) {
                // アダプターにリストを再設定する
                mRecyclerView.setVisibility(View.VISIBLE);
                // mNoPrizeLayout is safe to use here because mRecyclerView is non-null only after
                // onCreateView has assigned both views.
                mNoPrizeLayout.setVisibility(View.GONE);
                ((PointPrizeListRecyclerViewAdapter)mRecyclerView.getAdapter()).setPointPrizeList(mPointPrizeList);
                ((PointPrizeListRecyclerViewAdapter)mRecyclerView.getAdapter()).setPointSummary(mPointSummary);
                // The whole list reference is replaced, so a full rebind is requested rather than
                // per-item changes. A null mPointSummary is passed through too, and the adapter
                // then hides the current-point line on every row.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            // リスト情報がNULLまたは空の場合
            else {
                // リスト表示もの(RecyclerView)を非表示
                mRecyclerView.setVisibility(View.GONE);
                // 特典無し表示(LinearLayout)を表示
                mNoPrizeLayout.setVisibility(View.VISIBLE);
            }

            // スクロール位置復帰
            scrollToFirstVisibleItemPosition();
        }
    }


    /**
     * このViewの状態を保存する処理
     *
     * @param outState OUT:バンドル
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Runs on rotation and backgrounding; together with the bundle it feeds the cache branch
        // of onCreateView and the restore in onViewCreated.
        super.onSaveInstanceState(outState);

        LogUtil.d("PointPrizeListFragment onSaveInstanceState called");

        // ポイント特典一覧リストはこのフラグメントのものをキャッシュに保存する
        SharedPreferencesUtil.saveCacheByJson(STATE_POINT_PRIZE_LIST, mPointPrizeList);
        // 一番上に表示されているRecyclerViewのスクロール位置をバンドルに記録しておく
        setFirstVisibleItemPosition();
        // If the view is gone, setFirstVisibleItemPosition leaves the last captured value, and
        // that value is what gets saved.
        outState.putInt(STATE_RECYCLER_CURRENT, mFirstVisibleItemPosition);

    }

    /**
     * Viewの状態を元に戻す場合（onCreateView()の次のタイミング）
     *
     * @param view               IN:生成されたビューインスタンス
     * @param savedInstanceState IN:インスタンスを保存したバンドル
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Receives the same bundle as onCreateView, so on restore the cached list is loaded and
        // drawn a second time after the view exists.
        super.onViewCreated(view, savedInstanceState);

        LogUtil.d("PointPrizeListFragment onViewCreated called savedInstanceState:" + savedInstanceState);

        // Reloads the same cache entry and scroll position that onCreateView already used, and
        // redraws once the view is attached. Skipped while onCreateView's fetch is pending.
        if (savedInstanceState != null && mPointPrizeList != null) {

            LogUtil.d("PointPrizeListFragment onViewCreated savedInstanceState not null");

            // ポイント特典情報一覧のデータを保存情報からリストアする
            mPointPrizeList = (ArrayList<PrizeData>) SharedPreferencesUtil.loadCacheByEntity(STATE_POINT_PRIZE_LIST, new TypeToken<List<PrizeData>>() {
            });

            // 前回のスクロール位置を変数に設定しておく
            setFirstVisibleItemPosition(savedInstanceState);
            // リストの描画処理
            updateListItem();

            //レイアウト全体のProgressBarを解除
            hideProgressBar();
        }
    }

    /**
     * Fragmentが開始または復旧する時。
     */
    @Override
    public void onResume() {
        // Restores the position captured in onPause, so returning to the screen does not jump back
        // to the top.
        super.onResume();

        LogUtil.d("PointPrizeListFragment onDestroy called");

        // 前回のスクロール位置へ移動する
        scrollToFirstVisibleItemPosition();
    }

    /**
     * Fragmentが一時停止した時。
     */
    @Override
    public void onPause() {
        // Hiding the overlay here means it does not come back on resume, even while a fetch is
        // still running.
        super.onPause();
        LogUtil.d("PointPrizeListFragment onPause called");

        // スクロール位置を保存
        setFirstVisibleItemPosition();
        // プログレスバーの表示解除
        hideProgressBar();
    }


    /**
     * Fragmentが破棄される時に呼ばれる。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("PointPrizeListFragment onDestroy called");
        // Clearing disposes every tracked subscription, so the callbacks, which call
        // getActivity(), cannot fire after destruction.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * フラグメントがアクティビティに紐付けられた時のイベント
     * 　Listenerの登録設定を実装
     *
     * @param context IN:アプリ本処理のコンテキスト
     */
    @Override
    public void onAttach(Context context) {
        // The host must implement PointPrizeListFragmentInteractionListener or attaching throws a
        // RuntimeException. Only PointCardActivity also pushes point summaries into this fragment.
        super.onAttach(context);

        // コンテキストのクラスがイベントリスナーを実装していなければエラーとする
        if (context instanceof PointPrizeListFragmentInteractionListener) {

            // このフラグメントクラス内のListenerメンバ変数に記憶しておく
            mPointPrizeListFragmentInteractionListener = (PointPrizeListFragmentInteractionListener) context;

            // **************************************
            // PointCardActivityの場合
            // **************************************
            if (context instanceof PointCardActivity) {

                // ポイントサマリー更新時のリスナー生成
                PointCardActivity.PointSummaryUpdatedListener listener = pointSummary -> {

                    // The summary is kept even if the view does not exist yet; updateListItem is
                    // then a no-op, and the next redraw hands the stored summary to the adapter.
                    mPointSummary = pointSummary;
                    updateListItem();

                };

                // アクティビティクラスにリスナーを登録
                ((PointCardActivity) context).setPointSummaryUpdatedListener(listener);
            }

        } else {

            // 実装クラスにハンドルイベントを実装していない場合には例外を発生
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");

        }
    }

    /**
     * フラグメントがアクティビティから切り離される時のイベント
     */
    @Override
    public void onDetach() {
        // Only this field is cleared; the adapter keeps the listener reference it was given when
        // it was created. The summary listener is replaced with an empty lambda rather than null.
        super.onDetach();

        // リスナ実装メンバ変数無効化
        mPointPrizeListFragmentInteractionListener = null;

        // アクティビティに登録したポイントサマリー更新リスナーを解除する
        if (getActivity() instanceof PointCardActivity) {
            ((PointCardActivity) getActivity()).setPointSummaryUpdatedListener(pointSummary -> {
            });
        }
    }

    /**
     * このフラグメントのイベントリスナー（利用するActivityで実装する）
     */
    public interface PointPrizeListFragmentInteractionListener {

        /**
         * 特典一覧の交換ボタンが押下された際に呼ばれる。
         *
         * @param prizeData 交換対象の特典情報
         */
        void onExchangeButtonClick(PrizeData prizeData);
    }

    /**
     * プログレスバーを表示する共通処理
     */
    private void showProgressBar() {

        // プログレスバー表示
        if (mProgressLayout != null) {
            // Null-checked because the callers can run when onCreateView has not yet assigned the
            // layout.
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * プログレスバーを削除する共通処理
     */
    private void hideProgressBar() {

        // プログレスバー非表示
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * RecyclerViewで最初に完全に表示されているアイテムの位置を変数に設定しておく処理
     * ビューやメンバ変数が無い場合は何もしない
     */
    private void setFirstVisibleItemPosition() {


        // Before the view exists, the previously captured position is kept unchanged.
        if (mRecyclerView == null) {
            return;
        }

        // レイアウトマネージャの取得
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());

        // LayoutManagerが無い場合は処理を中断
        if (layoutManager == null) {
            return;
        }

        // 最も画面上部にあるアイテムの位置を取得しておく
        mFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    }

    /**
     * RecyclerViewで最初に完全に表示されているアイテムの位置をバンドルから変数に設定しておく処理
     *
     * @param savedInstanceState IN:インスタンス保存したバンドル
     */
    private void setFirstVisibleItemPosition(Bundle savedInstanceState) {

        // バンドルの状態がない場合は初期化しない
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without a saved position
            // scrolls to the top.
            mFirstVisibleItemPosition = savedInstanceState.getInt(STATE_RECYCLER_CURRENT);
        }
    }

    /**
     * 変数に保持した位置までRecyclerViewをスクロールする処理
     * ビューやメンバ変数が無い場合は何もしない
     */
    private void scrollToFirstVisibleItemPosition() {

        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row
        // is fully visible; the >= 0 test skips scrolling in that case.
        if (mRecyclerView != null && mFirstVisibleItemPosition >= 0) {

            // 保持していた位置へスクロールする
            mRecyclerView.scrollToPosition(mFirstVisibleItemPosition);
        }
    }
}
