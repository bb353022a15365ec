/*
 * Builds the display strings for stamp cards and rallies and sets where the floating action button
 * sits. Each text method requires a non-null MAActivity and throws IllegalArgumentException
 * otherwise. The methods join texts fetched by key through getStr with numbers, or with dates
 * formatted by MADateTimeUtil. Date strings are parsed with
 * MADateTimeUtil.convertFromJSTyyyyMMddHHmmss before any comparison.
 */
package com.lv.imanara.module.stamp;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.util.MADateTimeUtil;

import org.joda.time.DateTime;

public class StampUtil {
    private StampUtil() {
    }
    
    /**
     * 景品交換期限日時文字列生成処理
     */
    @NonNull
    public static String toPresentationCardExpireDate(@NonNull String expirationDateTimeString, @Nullable MAActivity maActivity) {
        if (maActivity == null) {
            throw new IllegalArgumentException("toPresentationCardExpireDate maActivity null");
        }

        // The result is the prefix and a space, then either the formatted deadline while it is
        // still in the future or the expired text.
        DateTime expiredDate = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(expirationDateTimeString);
        StringBuilder sb = new StringBuilder();
        sb.append(maActivity.getStr("prize_exchange_deadline_prefix")).append(" ");
        if (MADateTimeUtil.isFutureDateTime(expiredDate)) {
            sb.append(MADateTimeUtil.convertToJSTPresentationDateTimeString(expiredDate));
        } else {
            sb.append(maActivity.getStr("prize_exchange_deadline_expired"));
        }

        return sb.toString();
    }

    /**
     * 使用可能期間文字列生成処理
     */
    @NonNull
    public static String toPresentationStampCollectableTerm(@NonNull String startDateTimeString, @NonNull String endDateTimeString, @Nullable MAActivity maActivity, boolean isRally) {
        if (maActivity == null) {
            throw new IllegalArgumentException("toPresentationStampCollectableTerm maActivity null");
        }

        DateTime startDate = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(startDateTimeString);
        DateTime endDate = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(endDateTimeString);

        StringBuilder sb = new StringBuilder();
        if (!isRally) {
            sb.append(maActivity.getStr("stamp_card_collectable_term_prefix")).append(" ");
        } else {
            sb.append(maActivity.getStr("stamp_rally_collectable_term_prefix")).append(" ");
        }
        // Adding one second and subtracting one millisecond tests the last instant of the end
        // second. An end of 23:59:59.000 is checked as 23:59:59.999, so the term still shows as
        // open throughout that final second.
        if (MADateTimeUtil.isFutureDateTime(endDate.plusSeconds(1).minusMillis(1))) {
            // The range reads start, a spaced full-width tilde, then end. The start is shown even
            // if it has not yet begun.
            sb.append(MADateTimeUtil.convertToJSTPresentationDateTimeString(startDate)).append(" \uff5e ").append(MADateTimeUtil.convertToJSTPresentationDateTimeString(endDate));
        } else {
            if (!isRally) {
                sb.append(maActivity.getStr("stamp_card_collectable_term_finished"));
            } else {
                sb.append(maActivity.getStr("stamp_rally_collectable_term_finished"));
            }
        }

        return sb.toString();
    }

    /**
     * 保持スタンプ数表示文字列変換処理
     */
    @NonNull
    public static String toPointString(int point, @Nullable MAActivity maActivity) {
        if (maActivity == null) {
            throw new IllegalArgumentException("toPointString maActivity null");
        }

        // The number comes first, then the unit text; for example, 12 is followed by the
        // units_of_stamp text.
        return point + maActivity.getStr("units_of_stamp");
    }

    /**
     * 達成回数文字列変換処理
     */
    @Nullable
    public static String toPresentationAlreadyCompletedCount(int count, @NonNull String name, @Nullable MAActivity maActivity) {
        if (maActivity == null) {
            throw new IllegalArgumentException("toPointString maActivity null");
        }
        // A negative count yields null, which callers must handle; zero still produces text.
        if (0 > count) {
            return null;
        }

        // Example: count 3 and name N give the prefix, then "N 3", then the suffix.
        return maActivity.getStr("stamp_card_completed_count_prefix") + name + " " + count + maActivity.getStr("stamp_card_completed_count_suffix");
    }

    /**
     *景品交換文字列変換処理
     */
    @NonNull
    public static String toPrizeExchangeString(int exchangeCount, int willBeAbleExchangeAfter, boolean isRally, @Nullable MAActivity maActivity) {
        if (maActivity == null) {
            throw new IllegalArgumentException("toPointString maActivity null");
        }

        StringBuilder sb;

        // With no exchanges available, the text shows willBeAbleExchangeAfter instead, for example
        // 5 between the rally or card prefix and suffix. Any non-zero count, including a negative
        // one, uses the exchangeable-times text.
        if (exchangeCount == 0) {
            sb = new StringBuilder();
            if (isRally){
                sb.append(maActivity.getStr("stamp_rally_will_be_able_to_exchange_after_prefix"));
                sb.append(willBeAbleExchangeAfter);
                sb.append(maActivity.getStr("stamp_rally_will_be_able_to_exchange_after_suffix"));
            } else {
                sb.append(maActivity.getStr("stamp_card_will_be_able_to_exchange_after_prefix"));
                sb.append(willBeAbleExchangeAfter);
                sb.append(maActivity.getStr("stamp_card_will_be_able_to_exchange_after_suffix"));
            }
        } else {
            sb = new StringBuilder();
            sb.append(maActivity.getStr("prize_exchangable_number_of_times_prefix"));
            sb.append(exchangeCount);
            sb.append(maActivity.getStr("prize_exchangable_number_of_times_suffix"));
        }
        return sb.toString();
    }

    /**
     * FAB表示非表示設定処理
     */
    public static void setFabVisibility(@NonNull FloatingActionButton floatingActionButton, boolean visibly) {
        // Showing rebuilds the layout params from scratch before show() runs. The new params
        // anchor the button to the bottom-end corner of R.id.app_bar, with fab_margin on all four
        // sides.
        if (visibly) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT,
                    CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            params.anchorGravity = Gravity.BOTTOM | GravityCompat.END;
            params.setAnchorId(R.id.app_bar);
            // getDimension returns pixels as a float, and the cast truncates, so 16.8 becomes 16.
            int float_margin = (int) floatingActionButton.getContext().getResources().getDimension(R.dimen.fab_margin);
            params.setMargins(float_margin, float_margin, float_margin, float_margin);
            floatingActionButton.setLayoutParams(params);

            floatingActionButton.show();
        } else {
            // Assumes the button's parent is a CoordinatorLayout; otherwise this cast throws
            // ClassCastException. Setting the anchor to View.NO_ID detaches the button from the
            // app bar before hide().
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) floatingActionButton.getLayoutParams();
            params.setAnchorId(View.NO_ID);
            floatingActionButton.setLayoutParams(params);

            floatingActionButton.hide();
        }
    }
}
