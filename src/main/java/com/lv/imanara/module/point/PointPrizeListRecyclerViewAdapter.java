/*
 * Binds each PrizeData to a card row with its title, required points, description, use limit, the
 * shared current balance, exchange deadline, exchange button and thumbnail. The fragment owns the
 * data: it replaces the list and the point summary through the two setters and then calls
 * notifyDataSetChanged itself. Each exchange button carries its PrizeData as a tag and forwards
 * taps to the interaction listener. Colours that are the same for every row are set once per
 * holder in the ViewHolder constructor, and the rest are set on each bind.
 */
package com.lv.imanara.module.point;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiGetPointHistoryTotalResult;
import com.lv.imanara.core.maapi.result.entity.PrizeData;

import java.util.ArrayList;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts the holder back to the inner
 * ViewHolder.
 */
public class PointPrizeListRecyclerViewAdapter extends RecyclerView.Adapter {

    // ローカルに保持する特典リスト
    private ArrayList<PrizeData> mPointPrizeList;

    // 全体のポイント総計情報
    private MaBaasApiGetPointHistoryTotalResult mPointSummary;

    // 特典交換のリスナー
    private final PointPrizeListFragment.PointPrizeListFragmentInteractionListener mPointPrizeListFragmentInteractionListener;

    // Glide用のActivity
    private final MAActivity mMAActivity;

    /**
     * コンストラクタ
     */
    public PointPrizeListRecyclerViewAdapter(ArrayList<PrizeData> prizelist, PointPrizeListFragment.PointPrizeListFragmentInteractionListener listener, MAActivity context) {
        // The list may be null; getItemCount then reports 0, so no row is bound.
        this.mPointPrizeList = prizelist;
        this.mPointPrizeListFragmentInteractionListener = listener;
        this.mMAActivity = context;
    }

    /**
     * 特典リストを設定する
     */
    public void setPointPrizeList(ArrayList<PrizeData> prizelist) {
        // Only swaps the reference; the caller must notify the adapter for the rows to change.
        this.mPointPrizeList = prizelist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // このアイテムに対する行レイアウトから読み込んだViewを生成
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowdata_prize, parent, false);
        return new ViewHolder(view);
    }

    /**
     * タイトル，概要，日付を描画します
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // null の場合は何もしない
        if (mPointPrizeList == null) {
            // With a null list getItemCount is 0, so this guard only matters if a bind is
            // requested anyway.
            return;
        }
        // 特典情報
        final PrizeData item = mPointPrizeList.get(position);
        final ViewHolder viewHolder = ((ViewHolder) holder);

        // 特典タイトル
        if (!TextUtils.isEmpty(item.prizeTitle)) {
            // Every optional field is set to VISIBLE or GONE on each bind because holders are
            // recycled; a view hidden for one item would otherwise stay hidden for the next item.
            viewHolder.mPrizeTitle.setVisibility(View.VISIBLE);
            viewHolder.mPrizeTitle.setText(item.prizeTitle);
        } else {
            viewHolder.mPrizeTitle.setVisibility(View.GONE);
        }


        // **************************************
        // 特典カード上部：必要ポイント
        // **************************************

        viewHolder.mPrizeRequirePoint.setVisibility(View.VISIBLE);
        viewHolder.mPrizeRequirePoint.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        // 必要ポイント表記
        String requirePoint = (LiteralManager.getInstance().getStr("require_point_prefix")) + item.requirePoint + (LiteralManager.getInstance().getStr("point_unit"));
        // The text is the require_point_prefix literal, then the number, then the point_unit
        // literal; with requirePoint 500 the middle part reads 500.
        viewHolder.mPrizeRequirePoint.setText(requirePoint);

        // **************************************
        // 特典カード上部：概要
        // **************************************


        if (!TextUtils.isEmpty(item.prizeText)) {
            viewHolder.mPrizeText.setVisibility(View.VISIBLE);
            viewHolder.mPrizeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            viewHolder.mPrizeText.setText(item.prizeText);
        } else {
            viewHolder.mPrizeText.setVisibility(View.GONE);
        }

        // **************************************
        // 特典カード下部：特典有効期限
        // **************************************

        if (!TextUtils.isEmpty(item.useLimit)) {
            viewHolder.mUseLimit.setVisibility(View.VISIBLE);
            viewHolder.mUseLimit.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

            // The expiry is shown as received, after the literal and a single space, with no date
            // conversion.
            viewHolder.mUseLimit.setText((LiteralManager.getInstance().getStr("expiration_date_of_exchanged_coupon") + " " + item.useLimit));

        } else {
            viewHolder.mUseLimit.setVisibility(View.GONE);
        }




        // **************************************
        // 特典カード下部：現在ポイント
        // **************************************

        // ポイント合計情報を持っている場合のみ表示する
        if (mPointSummary != null) {
            // The balance is the same on every row because it comes from the summary, not from the
            // item; with pointBarance 1200 the text is (現在 1200, then the point_unit literal, then
            // a closing parenthesis.
            String tempPoint = "(現在 " + mPointSummary.pointBarance + (LiteralManager.getInstance().getStr("point_unit")) + ")";
            viewHolder.mCurrentPoint.setVisibility(View.VISIBLE);
            viewHolder.mCurrentPoint.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            viewHolder.mCurrentPoint.setText(tempPoint);

        } else {
            viewHolder.mCurrentPoint.setVisibility(View.GONE);
            viewHolder.mCurrentPoint.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        }

        // 特典カード下部：交換期限
        if (!TextUtils.isEmpty(item.prizeCloseDay)) {
            viewHolder.mPrizeCloseDate.setVisibility(View.VISIBLE);
            viewHolder.mPrizeCloseDate.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            // prizeCloseDay is parsed as a JST yyyyMMddHHmmss string and reformatted by
            // MADateTimeUtil for display, after the deadline literal and a space.
            viewHolder.mPrizeCloseDate.setText((LiteralManager.getInstance().getStr("prize_exchange_deadline_prefix")) + " " + MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(item.prizeCloseDay)));
        } else {
            viewHolder.mPrizeCloseDate.setVisibility(View.GONE);
        }

        // 交換ボタン
        // このボタンをタップ→クリックリスナ起動をする
        viewHolder.mPrizeExchangeButton.setTag(item);
        // The item was stored as the button tag above, so the click handler reads the row's
        // current item from the view rather than from a captured variable.
        viewHolder.mPrizeExchangeButton.setText(LiteralManager.getInstance().getStr("exchange_prize_button"));
        viewHolder.mPrizeExchangeButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));

        // The listener is set again on every bind, replacing the one from the holder's previous
        // item.
        viewHolder.mPrizeExchangeButton.setOnClickListener(v -> {

            // イベントリスナーを呼び出し元に向けて発行(リスナーにはタグの特典情報を渡す)
            if (null != mPointPrizeListFragmentInteractionListener) {

                // The listener can be null, in which case the tap is ignored.
                mPointPrizeListFragmentInteractionListener.onExchangeButtonClick((PrizeData) v.getTag());

            }
        }
        );

        // **************************************
        // サムネイルの描画処理
        // **************************************

        // 画像が登録されてない場合はデフォルト画像だけにしておく
        if (TextUtils.isEmpty(item.prizeImage)) {

            // Glide requests are tied to the activity's lifecycle; loading into the same ImageView
            // replaces any pending load left from the holder's previous item.
            MAGlideApp.with(mMAActivity)
                    .load(R.drawable.no_image)
                    .into(viewHolder.mPrizeImage);

        } else {

            // A load failure for the image URL falls back to the same no_image drawable used for
            // items without an image.
            MAGlideApp.with(mMAActivity)
                    .load(item.prizeImage)
                    // エラーになった場合のデフォルト画像を指定
                    .error(R.drawable.no_image)
                    .into(viewHolder.mPrizeImage);

        }


    }

    @Override
    public int getItemCount() {
        // リストが無い場合は0件を返す
        return (mPointPrizeList == null ? 0 : mPointPrizeList.size());
    }

    /**
     * ポイント総合の情報をアダプターにも持たせる
     *
     * @param pointHistoryTotal ポイント総合情報
     */
    public void setPointSummary(MaBaasApiGetPointHistoryTotalResult pointHistoryTotal) {

        // Only stores the summary; a null value hides the current-point line on every row at the
        // next bind.
        this.mPointSummary = pointHistoryTotal;
    }


    // 子クラス
    private class ViewHolder extends RecyclerView.ViewHolder {


        // 行アイテムのレイアウト上の各Viewにアクセスするためのインスタンス
        final ImageView mPrizeImage;
        final TextView mPrizeTitle;
        final TextView mPrizeText;
        final TextView mPrizeCloseDate;
        final TextView mUseLimit;
        final TextView mPrizeRequirePoint;
        final Button mPrizeExchangeButton;
        final TextView mCurrentPoint;

        // コンストラクタ
        ViewHolder(View mView) {
            // The view lookups run once per holder, not on every bind.
            super(mView);

            mPrizeImage = (ImageView) mView.findViewById(R.id.prize_image);
            mPrizeTitle = (TextView) mView.findViewById(R.id.prize_title);
            mPrizeText = (TextView) mView.findViewById(R.id.prize_text);
            mPrizeCloseDate = (TextView) mView.findViewById(R.id.prize_close_date);
            mUseLimit = (TextView) mView.findViewById(R.id.use_limit);
            mPrizeRequirePoint = (TextView) mView.findViewById(R.id.prize_require_point);
            mPrizeExchangeButton = (Button) mView.findViewById(R.id.prize_exchange_button);
            mCurrentPoint = (TextView) mView.findViewById(R.id.current_point);

            // **************************************
            // 特典カードリスト 色 処理部
            // **************************************

            // タイトル 色
            mPrizeTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            // カード
            CardView cardView = (CardView) mView.findViewById(R.id.prize_cardview_content);
            // These colours do not depend on the item, so setting them once here holds for every
            // row this holder later shows.
            cardView.setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            // カード画像 の背景
            View cardImage = mView.findViewById(R.id.prize_image_wrapper);
            cardImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
        }
    }


}
