/*
 * Fills the views of a coupon list cell or detail dialog from a CommonCoupon: image with
 * background tint, title, remaining-count or status label, close date, type icon and barcode.
 * Exchanged or sold coupons are dimmed across several of these views with the sub text color or a
 * translucent filter. The repository helpers read the downloaded-or-exchanged list from the
 * CommonCouponRepository singleton and return it reversed as a new list, optionally dropping
 * status 2. sortCouponList orders coupons first by type and then by status. All members are static
 * and keep no state between calls.
 */
package com.lv.imanara.module.coupon.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * クーポン画面のUtils
 */
public class CommonCouponUtils implements Serializable {

    /**
     * Log tag shared by the LogUtil and android.util.Log calls below.
     */
    private static final String TAG = CommonCouponUtils.class.getSimpleName();

    // リストのタイプ
    public static final int VIEW_TYPE_CELL = 0; // リスト内
    /**
     * initCommonCouponTitle accepts only these two values; any other viewType makes it throw
     * IllegalArgumentException.
     */
    public static final int VIEW_TYPE_DIALOG = 1; // ダイアログ内

    /**
     * クーポンリポジトリに有効クーポンが存在するかどうかを判定します。
     *
     * @return 有効クーポンが存在する場合はTrue
     */
    public static boolean existsActiveCouponsInRepository() {
        // Counts every coupon in the repository's downloaded-or-exchanged list; the helper returns
        // an empty list rather than null, so size() is safe.
        return getActiveCouponsFromRepository().size() > 0;
    }

    /**
     * クーポンリポジトリに使用期間中のものが存在するかどうかを判定します。
     *
     * @return 有効クーポンが存在する場合はTrue
     */
    public static boolean existsUnusedCouponsInRepository() {
        // True when at least one downloaded-or-exchanged coupon has a status other than 2.
        return getUnusedCouponsFromRepository().size() > 0;
    }

    /**
     * クーポン画像の設定
     *
     * @param context    context
     * @param imageView  クーポンイメージ表示用ImageView
     * @param bgView     クーポンBG表示用View
     * @param progress   読み込み中表示用ProgressBar
     * @param coupon     クーポン
     */
    public static void initCommonCouponImage(final Context context, final ImageView imageView,
                                             final FrameLayout bgView, final ProgressBar progress,
                                             final CommonCoupon coupon) {
        // The coupon must be non-null, since its URL is read here before any check.
        LogUtil.d(TAG, "initCommonCouponImage:" + coupon.commonCouponImageUrl);

        // クーポン画像の設定
        if (TextUtils.isEmpty(coupon.commonCouponImageUrl)) {
            // No network load happens for an empty URL, so the spinner is hidden at once and the
            // bundled no-image drawable is shown instead.
            progress.setVisibility(View.GONE);
            MAGlideApp.with(context)
                    .load(R.drawable.no_image_common_coupon)
                    .into(imageView);
        } else {
            // The same no-image drawable serves as placeholder while loading and as the fallback
            // when the load fails.
            MAGlideApp.with(context)
                    .load(coupon.commonCouponImageUrl)
                    .placeholder(R.drawable.no_image_common_coupon)
                    .error(R.drawable.no_image_common_coupon)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Returning false lets Glide carry on and put the error drawable into
                            // the view; hiding the spinner in both callbacks removes it whether
                            // the load succeeds or fails.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imageView);
        }

        // クーポンBGを半透明にする
        if (coupon.isExchanged() || coupon.isSold()) {
            // The light filter color laid over the image dims coupons that are exchanged or sold.
            bgView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_FILTER_LIGHT));
        } else {
            // A fully transparent color clears any tint left from a coupon this view showed
            // before.
            bgView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * クーポン名の設定
     *
     * @param viewType  表示先のタイプ（VIEW_TYPE_CELL / VIEW_TYPE_DIALOG）
     * @param title     クーポン名表示用TextView
     * @param coupon    クーポン
     */
    public static void initCommonCouponTitle(int viewType, final TextView title, final CommonCoupon coupon) {

        // クーポン名のセット
        String strTitle;
        // Inactive coupons show inactiveTitle instead of the main title; if the chosen string is
        // empty, the view is hidden below.
        if (coupon.isActiveAsBoolean()) {
            strTitle = coupon.commonCouponTitle;
        } else {
            strTitle = coupon.inactiveTitle;
        }

        // In the dialog, the text color depends on the coupon state; in a cell, the text color is
        // fixed and the state picks the background instead.
        if (viewType == VIEW_TYPE_DIALOG) {
            // リストタイプダイアログ
            if (!TextUtils.isEmpty(strTitle)) {
                title.setVisibility(View.VISIBLE);
                title.setText(strTitle);

                if (coupon.isExchanged() || coupon.isSold()) {
                    title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
                } else {
                    title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                }

            } else {
                title.setVisibility(View.GONE);
            }

        } else if (viewType == VIEW_TYPE_CELL) {
            // リストタイプセル
            if (!TextUtils.isEmpty(strTitle)) {
                title.setVisibility(View.VISIBLE);
                title.setText(strTitle);
                title.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            } else {
                title.setVisibility(View.GONE);
            }

            // The background is set even when the title is hidden, so a cell always gets either
            // the empty drawable or the gradient.
            if (coupon.isExchanged() || coupon.isSold()) {
                title.setBackgroundResource(R.drawable.empty);
            } else {
                title.setBackgroundResource(R.drawable.grad_1);
            }

        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * クーポンダウンロードエリアの設定
     *
     * @param countView クーポン枚数表示用TextView
     * @param coupon  クーポン
     */
    public static void initCommonCouponDownloadCount(final TextView countView,
                                                     final CommonCoupon coupon) {
        // クーポン枚数の設定
        countView.setText(getRestCouponNum(coupon));
        // The count text is set first and made visible; the exchanged, downloaded and sold
        // branches replace the text, and the last branch may hide it again, so a reused view never
        // keeps an old state.
        countView.setVisibility(View.VISIBLE);

        // Exchanged is tested first, so it takes precedence over the downloaded-or-exchanged
        // branch; downloaded in turn takes precedence over sold out.
        if (coupon.isExchanged()) {
            // 交換ステータス
            countView.setText(LiteralManager.getInstance().getStr("common_coupon_exchange_status_label"));
            countView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            countView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        } else if (coupon.isDownloadedOrExchanged()) {
            // ダウンロード済ステータス
            countView.setText(LiteralManager.getInstance().getStr("common_coupon_downnload_status_label"));
            countView.setBackgroundResource(R.drawable.common_coupon_download_text_view);
            countView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        } else if (coupon.isSold()) {
            // 売り切れステータス
            countView.setText(LiteralManager.getInstance().getStr("common_coupon_sold_out"));
            countView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            countView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        } else {
            // Only coupons with both a nonzero exchangeType and a nonzero maxSheet keep the
            // remaining-count text; e.g. maxSheet 10 and downloadCount 3 show "残り 7枚" on the
            // accent color.
            if (coupon.exchangeType != 0 && coupon.maxSheet != 0) {
                // 枚数制限ありのクーポンは残枚数を表示
                countView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
                countView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT_OPPOSITE));
            } else {
                // 見せるクーポン・無制限クーポンは非表示
                countView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * クーポン有効期限の設定
     *
     * @param closeDateView 有効期限表示用TextView
     * @param coupon        クーポン
     */
    public static void initCommonCouponCloseDate(final TextView closeDateView,
                                                 final CommonCoupon coupon) {
        // A null coupon or an empty closeDate hides the view with INVISIBLE, so it still takes up
        // its layout space.
        if (coupon != null && !TextUtils.isEmpty(coupon.closeDate)) {
            closeDateView.setVisibility(View.VISIBLE);
            // closeDate is known to be non-empty here, as getCloseDateString requires.
            closeDateView.setText(getCloseDateString(coupon));

            if (coupon.isExchanged() || coupon.isSold()) {
                closeDateView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            } else {
                closeDateView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
        } else {
            closeDateView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * クーポン積み上げアイコンの設定
     *
     * @param individualIconView
     * @param coupon
     */
    public static void initCommonCouponIndividualIcon(final ImageView individualIconView,
                                                      final CommonCoupon coupon) {
        // A null view makes this a no-op, so layouts without the icon can still call it.
        if (individualIconView == null) {
            return;
        }

        // 個別クーポンのアイコンのセット
        if (coupon == null || coupon.couponType == null) {
            // Without a coupon or a type there is no icon to choose, so the view is hidden.
            individualIconView.setVisibility(View.INVISIBLE);
            return;
        }

        // Mapping: "1" shows no icon, "2" shows foryou, "3" and "4" show welcome only while
        // active, "5" shows win, "6" shows win_point, and any other type, "7" included, hides the
        // icon.
        if("1".equals(coupon.couponType)){
            individualIconView.setVisibility(View.INVISIBLE);
        } else if ("2".equals(coupon.couponType)) {
            individualIconView.setImageResource(R.drawable.foryou);
            individualIconView.setVisibility(View.VISIBLE);
        } else if ("3".equals(coupon.couponType)) {
            if(coupon.isActiveAsBoolean()){
                individualIconView.setImageResource(R.drawable.welcome);
                individualIconView.setVisibility(View.VISIBLE);
            }else{
                individualIconView.setVisibility(View.INVISIBLE);
            }

        } else if ("4".equals(coupon.couponType)) {
            if(coupon.isActiveAsBoolean()){
                individualIconView.setImageResource(R.drawable.welcome);
                individualIconView.setVisibility(View.VISIBLE);
            }else{
                individualIconView.setVisibility(View.INVISIBLE);
            }

        } else if ("5".equals(coupon.couponType)) {
            individualIconView.setImageResource(R.drawable.win);
            individualIconView.setVisibility(View.VISIBLE);
        } else if ("6".equals(coupon.couponType)) {
            individualIconView.setImageResource(R.drawable.win_point);
            individualIconView.setVisibility(View.VISIBLE);
        } else {
            individualIconView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * バーコード画像の設定
     *
     * @param context    context
     * @param imageView  バーコード画像表示用ImageView
     * @param coupon     クーポン
     */
    public static void  initCommonCouponBarcode(final Context context, final ImageView imageView,
                                                final CommonCoupon coupon) {
        // The coupon must be non-null, since its barcode URL is read here.
        Log.d(TAG, "initCommonCouponBarcode:" + coupon.barcodeImageUrl);

        // バーコード画像の設定
        if (TextUtils.isEmpty(coupon.barcodeImageUrl)) {
            // GONE collapses the barcode area entirely when there is no barcode URL.
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            MAGlideApp.with(context)
                    .load(coupon.barcodeImageUrl)
                    .placeholder(R.drawable.no_image)
                    .into(imageView);
        }
    }

    /**
     * クーポンレポジトリーに保存されているクーポンを新しい順に取得します。
     *
     * @return　クーポンリスト
     */
    public static List<CommonCoupon> getActiveCouponsFromRepository() {
        List<CommonCoupon> resultCouponList = new ArrayList<>();
        // The repository may return null, which the check below treats like an empty list.
        List<CommonCoupon> repositoryCouponList = CommonCouponRepository.getInstance().getDownloadedOrExchangedCouponList();

        if (repositoryCouponList != null && !repositoryCouponList.isEmpty()) {
            // 新しい順（降順）に並び替える
            ListIterator listIterator = repositoryCouponList.listIterator(repositoryCouponList.size());
            // Walks from the end back to the start, so the result reverses the repository order:
            // e.g. [A, B, C] becomes [C, B, A].
            while (listIterator.hasPrevious()) {
                resultCouponList.add((CommonCoupon) listIterator.previous());
            }
        }

        // A fresh list is returned, so callers can change it without touching the repository's
        // list; the coupon objects themselves are shared.
        return resultCouponList;
    }

    /**
     * クーポンレポジトリーから使用期間中のクーポンを取得します。
     *
     * @return　クーポンリスト
     */
    private static List<CommonCoupon> getUnusedCouponsFromRepository() {
        List<CommonCoupon> resultCouponList = new ArrayList<>();
        // The source is the same list used by getActiveCouponsFromRepository, with the same null
        // handling.
        List<CommonCoupon> repositoryCouponList = CommonCouponRepository.getInstance().getDownloadedOrExchangedCouponList();

        if (repositoryCouponList != null && !repositoryCouponList.isEmpty()) {
            // 新しい順（降順）に並び替える
            ListIterator listIterator = repositoryCouponList.listIterator(repositoryCouponList.size());
            while (listIterator.hasPrevious()) {
                // Reading in reverse keeps the result in the same order as
                // getActiveCouponsFromRepository, minus the filtered coupons.
                CommonCoupon coupon = (CommonCoupon) listIterator.previous();
                // 使用済みではないものを格納する
                if (coupon.status != 2) {
                    resultCouponList.add(coupon);
                }
            }
        }

        return resultCouponList;
    }


    /**
     * 残枚数の文字列を取得します。
     *
     * @return 残枚数の文字列
     */
    private static String getRestCouponNum(CommonCoupon coupon) {
        // exchangeType 0 is checked first, so a show-type coupon reports as such even when
        // maxSheet is also 0.
        if (coupon.exchangeType == 0) {
            // 見せるクーポン
            return "見せるクーポン";
        } else if (coupon.maxSheet == 0) {
            // 無制限枚数
            return "枚数無制限";
        } else {
            // 枚数制限
            return "残り " + (coupon.maxSheet - coupon.downloadCount) + "枚";
        }
    }

    /**
     * クーポン有効期限文字列を取得します。
     *
     * @param coupon クーポン
     * @return クーポン有効期限
     */
    private static String getCloseDateString(CommonCoupon coupon) {
        // closeDate is parsed as a JST yyyyMMddHHmmss string and reformatted; the newline puts the
        // label and the date on separate lines.
        return "有効期限" + "\n" + MADateTimeUtil.convertToJSTPresentationDateTimeString(MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(coupon.closeDate));
    }

    /**
     * クーポン詳細ステータステキストの色を取得します。
     *
     * @param coupon クーポン
     * @return クーポンステータステキストの色
     */
    public static int getDialogContentsTextColor(CommonCoupon coupon) {
        // This follows the same dim-when-exchanged-or-sold rule as the dialog title.
        if (coupon.isExchanged() || coupon.isSold()) {
            return CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB);
        } else {
            return CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT);
        }
    }

    /**
     * クーポンリストの並び替えをします。
     * クーポンタイプ順 7 ＞ 6 ＞ 5 ＞ 4 ＞ 3 ＞ 2 ＞ その他
     * ステータス順 未入手　＞　入手済み ＞　交換済み
     *
     * @param list 並び替え対象のクーポンリスト
     * @return 並び替え後のクーポンリスト
     */
    public static List<CommonCoupon> sortCouponList(List<CommonCoupon> list) {

        // A null list gives null back; an empty list gives a new empty list.
        if (list == null) {
            return null;
        }
        List<CommonCoupon> beforeSortList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> type2List= new ArrayList<CommonCoupon>();
        List<CommonCoupon> type3List= new ArrayList<CommonCoupon>();
        List<CommonCoupon> type4List= new ArrayList<CommonCoupon>();
        List<CommonCoupon> type5List= new ArrayList<CommonCoupon>();
        List<CommonCoupon> type6List= new ArrayList<CommonCoupon>();
        List<CommonCoupon> type7List= new ArrayList<CommonCoupon>();
        List<CommonCoupon> afterSortList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> exchangedList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> downloadedList = new ArrayList<CommonCoupon>();
        List<CommonCoupon> waitDownloadedList = new ArrayList<CommonCoupon>();

        // Each coupon goes into exactly one bucket, and each bucket keeps the input order.
        for (CommonCoupon next : list) {
            // クーポンタイプ別に分ける
            if ("7".equals(next.couponType)){
                type7List.add(next);
            } else if ("6".equals(next.couponType)){ // ポイントくじ
                type6List.add(next);
            } else if ("5".equals(next.couponType)){ // ラッキーくじ
                type5List.add(next);
            } else if ("4".equals(next.couponType)){ // 歓迎クーポン(入会後)
                type4List.add(next);
            } else if ("3".equals(next.couponType)){ // 歓迎クーポン(入会前)
                type3List.add(next);
            } else if ("2".equals(next.couponType)){ // みんな向けクーポン
                type2List.add(next);
            } else { // その他のクーポン
                beforeSortList.add(next);
            }
        }

        // 並び替え後リストへセット
        afterSortList.addAll(type7List);
        // Concatenating the buckets gives descending type order, with unknown types last.
        afterSortList.addAll(type6List);
        afterSortList.addAll(type5List);
        afterSortList.addAll(type4List);
        afterSortList.addAll(type3List);
        afterSortList.addAll(type2List);
        afterSortList.addAll(beforeSortList);

        // The status pass keeps the type order within each status group. For example, A(type 2,
        // not downloaded), B(type 7, exchanged), C(type 5, downloaded) and D(type 7, not
        // downloaded) become B, D, C, A after the type pass and D, A, C, B after this one.
        for (CommonCoupon next : afterSortList) {

            // Exchanged is tested before downloaded, so a coupon matching both is grouped as
            // exchanged; a coupon matching neither is treated as not yet obtained.
            if (next.isExchanged()) {
                exchangedList.add(next);
            } else if (next.isDownloaded()) {
                downloadedList.add(next);
            } else {
                waitDownloadedList.add(next);
            }
        }

        // 初期化
        afterSortList.clear();
        // クーポンステータス別にセッティング
        afterSortList.addAll(waitDownloadedList);
        // The groups go back into the same list, which was already cleared, in the order not
        // obtained, obtained, exchanged.
        afterSortList.addAll(downloadedList);
        afterSortList.addAll(exchangedList);

        // The input list is never modified; the result is always a new list.
        return afterSortList;
    }


    /**
     * 共通クーポン一覧に取得した共通クーポン結果をダウンロードリストに追加するか判定します。
     *
     * @return 追加する場合はtrue
     */
    public static boolean isAppendDownloadList() {
        // Missing module settings count as false, as does a missing or false flag.
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getCommonCouponList();
        if(moduleSettingData != null &&
                moduleSettingData.getBoolean("append_list_download_common_coupon")){
            return true;
        }
        return false;
    }

    /**
     * 共通クーポン表示時に自動で輝度を上げるかを判定する。
     *
     * @return 輝度を上げる場合はtrue
     */
    public static boolean isIncreaseBrightnessOnDialogShow() {
        // Same lookup pattern as isAppendDownloadList, but for the brightness flag on the detail
        // dialog.
        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getCommonCouponList();
        if(moduleSettingData != null &&
                moduleSettingData.getBoolean("increase_brightness_on_showing_detail_dialog")){
            return true;
        }
        return false;
    }
}
