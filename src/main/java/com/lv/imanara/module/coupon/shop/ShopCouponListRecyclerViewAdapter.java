/*
 * RecyclerView adapter that renders each Shop as a card from fragment_shop_card. The shop module
 * setting controls which of the address, distance, business name and business hours are shown, and
 * a per-row countdown tracks the coupon's end time. onBindViewHolder looks up the shop, wires a
 * click that hands it to the listener and fills the card through initCell. Each ViewHolder owns a
 * CountDownTimer and the Shop last bound to it: binding replaces the timer, and an attach-state
 * listener cancels it on detach and rebuilds it from the stored shop on reattach. Callers of
 * setCouponList must notify the adapter themselves.
 */
package com.lv.imanara.module.coupon.shop;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.maapi.result.entity.Shop;
import com.lv.imanara.core.model.view.component.RoundImageView;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.ArrayList;

public class ShopCouponListRecyclerViewAdapter extends RecyclerView.Adapter implements IfLiteral {

    /**
     * Compared only with VIEWTYPE_MYCOUPON in initCell. Any other value, including VIEWTYPE_NORMAL
     * (0), shows the remaining-sheet text.
     */
    private final int mViewType;
    private final static int VIEWTYPE_NORMAL = 0;

    public final static int VIEWTYPE_MYCOUPON = 1;

    /**
     * Kept as passed in, not copied, so the caller's later edits to the same list show up on the
     * next bind. A null list counts as zero items.
     */
    private ArrayList<Shop> mShopList;
    /**
     * May be null, in which case row clicks do nothing.
     */
    private final CouponListRecyclerViewAdapterInteractionListener mCouponListRecyclerViewAdapterInteractionListener;

    /**
     * Used as the Glide context for loading shop images.
     */
    private final MAActivity mMAActivity;

    public ShopCouponListRecyclerViewAdapter(ArrayList<Shop> couponList,
                                             CouponListRecyclerViewAdapterInteractionListener listener,
                                             MAActivity activity,
                                             int viewType) {
        mShopList = couponList;
        mCouponListRecyclerViewAdapterInteractionListener = listener;
        mMAActivity = activity;
        mViewType = viewType;
    }

    public void setCouponList(ArrayList<Shop> list) {
        // Only swaps the reference. Rows refresh only after the caller calls one of the adapter's
        // notify methods.
        mShopList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is not used, so every row inflates the same card layout. The
        // adapter-level mViewType is what changes the content.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_shop_card, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if(mShopList == null) {
            LogUtil.d("mShopList null");
        }
        final Shop shop = mShopList.get(position);
        final ViewHolder holder = (ViewHolder) viewHolder;

        // At click time the listener reads the list again at the position captured during this
        // bind, rather than using the shop local.
        holder.itemView.setOnClickListener(view -> {
            if (mCouponListRecyclerViewAdapterInteractionListener != null) {
                mCouponListRecyclerViewAdapterInteractionListener.onSeeDetail(mShopList.get(position));
            }
        });

        initCell(holder.itemView, holder, shop);
    }

    private void initCell(View view, ViewHolder holder, Shop shop) {

        // Reads the shop module setting on every bind. A null shop leaves the recycled card
        // exactly as it was.
        ModuleSettingData sdf = ModuleSettingManager.getInstance().getShop();
        if (shop != null) {
            // A non-empty small-image URL makes the image frame visible and loads the image, with
            // a fallback drawable on error. A null or empty URL loads the fallback drawable
            // directly.
            if(shop.getShopImageS() != null && !"".equals(shop.getShopImageS())) {
                holder.mShopImageBase.setVisibility(View.VISIBLE);
                MAGlideApp.with(mMAActivity).load(shop.getShopImageS()).error(R.drawable.no_image_menu_detail).into(holder.mShopImage);
            } else {
                MAGlideApp.with(mMAActivity).load(R.drawable.no_image_menu_detail).into(holder.mShopImage);
            }
            holder.mShopName.setText(shop.getCompanyName());
            holder.mShopName.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            if(holder.mShopBusinessHours != null) {
                if (!TextUtils.isEmpty(shop.getOpenTime()) && sdf.getBoolean("banner_show_business_hours")) {
                    holder.mShopBusinessHours.setVisibility(View.VISIBLE);
                    holder.mShopBusinessHours.setText(shop.getOpenTime());
                } else {
                    holder.mShopBusinessHours.setVisibility(View.GONE);
                }
            }
            holder.mShopDistance.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            // With the setting "distance", the distance is shown when its text is non-empty, and
            // the address is used otherwise. For example, an empty distance with a non-empty
            // address shows the address and its icon. With "address", only the address is shown,
            // and any other value hides all three.
            if ("distance".equals(sdf.getString("banner_show_shop_address"))) {
                // 距離表示の場合
                if(!TextUtils.isEmpty(shop.getDistanceForPresentation())) {
                    holder.mShopDistance.setVisibility(View.VISIBLE);
                    holder.mShopDistance.setText(shop.getDistanceForPresentation());
                    holder.mShopDistanceIcon.setVisibility(View.VISIBLE);
                    holder.mShopDistanceIcon.setVisibility(View.GONE);
                } else {
                    holder.mShopDistance.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(shop.getAddress())) {
                        holder.mShopAddress.setVisibility(View.VISIBLE);
                        holder.mShopAddress.setText(shop.getAddress());
                        holder.mShopDistanceIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.mShopAddress.setVisibility(View.GONE);
                        holder.mShopDistanceIcon.setVisibility(View.GONE);
                    }
                }
            } else if ("address".equals(sdf.getString("banner_show_shop_address"))) {
                // 住所表示の場合
                holder.mShopDistance.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(shop.getAddress())) {
                    holder.mShopAddress.setVisibility(View.VISIBLE);
                    holder.mShopAddress.setText(shop.getAddress());
                    holder.mShopDistanceIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mShopAddress.setVisibility(View.GONE);
                    holder.mShopDistanceIcon.setVisibility(View.GONE);
                }
            } else {
                // 非表示の場合
                holder.mShopDistance.setVisibility(View.GONE);
                holder.mShopAddress.setVisibility(View.GONE);
                holder.mShopDistanceIcon.setVisibility(View.GONE);
            }

            if (holder.mShopBusinessName != null) {
                // Hiding the business name also hides the distance icon, which overrides the
                // choice made in the address block above.
                if (sdf.getBoolean("banner_show_business_name")) {
                    holder.mShopBusinessName.setVisibility(View.VISIBLE);
                    holder.mShopBusinessName.setText(shop.getBusinessName());
                } else {
                    holder.mShopBusinessName.setVisibility(View.GONE);
                    holder.mShopDistanceIcon.setVisibility(View.GONE);
                }
            }
            if(holder.mShopDiscountWord != null) {
                // Sets the discount text and colours it with the accent colour on every bind.
                holder.mShopDiscountWord.setText(shop.getDiscountValue());
                holder.mShopDiscountWord.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }

            // Each call replaces the row's timer with one that ticks every second until couponTo.
            initCouponTime(shop, holder);

            if(holder.mShopCouponLimit != null) {
                // The adapter's view type never changes, so every row gets the same branch. The
                // non-MYCOUPON branch sets only the text, and visibility comes from the layout.
                if(mViewType == VIEWTYPE_MYCOUPON) {
                    // タイプがマイクーポンの場合は表示しない
                    holder.mShopCouponLimit.setVisibility(View.GONE);
                    holder.mShopCouponLimitIcon.setVisibility(View.GONE);
                } else {
                    holder.mShopCouponLimit.setText(getLastSheet(shop));
                    // タイプがマイクーポン以外の場合は表示する
                }
            }

            // Both branches set the coupon layout and business-hours visibility, so a recycled row
            // never keeps the previous shop's state. The name gets one line when the coupon block
            // is shown and two lines when it is not.
            if(shop.hasLimitedCoupon()) {
                holder.mShopName.setMaxLines(1);
                holder.mShopCouponLayout.setVisibility(View.VISIBLE);
                // 時限クーポンがある場合は営業時間について表示しない
                holder.mShopBusinessHours.setVisibility(View.GONE);

            }
            else {
                holder.mShopName.setMaxLines(2);

                if (!TextUtils.isEmpty(shop.getOpenTime())
                    && sdf.getBoolean("banner_show_business_hours")) {
                    holder.mShopBusinessHours.setVisibility(View.VISIBLE);
                } else {
                    holder.mShopBusinessHours.setVisibility(View.GONE);
                }

                holder.mShopCouponLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initCouponTime(Shop shop, final ViewHolder holder) {

        // The remaining time until couponTo becomes the length of the countdown.
        long remainTimeMillis = TimeUtil.getRemainTimeMillis(shop.getCouponTo());

        if (holder.mCouponTimer != null) {
            // Cancelling the old timer first means a recycled holder never has two timers writing
            // to the same TextView.
            holder.mCouponTimer.cancel();
        }
        // Stored so that the attach listener can rebuild the timer after the row comes back on
        // screen.
        holder.mShop = shop;

        // 残り時間更新
        holder.mCouponTimer = new CountDownTimer(remainTimeMillis, 1000L){
            @Override
            public void onTick(long millisUntilFinished) {
                // Before couponFrom, the shop's own limit-time text is shown. From couponFrom on,
                // the live countdown replaces it.
                if(!MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(shop.getCouponFrom()))) {
                    holder.mShopLimitTime.setText(TimeUtil.getLimitTimeOut(millisUntilFinished));
                } else {
                    holder.mShopLimitTime.setText(shop.getLimitTimeText());
                }
            }
            @Override
            public void onFinish() {
                // Once the end time is reached, the text switches to the configured limit-out
                // literal.
                holder.mShopLimitTime.setText(getLiteralStrLimitOut());
            }
        }.start();
    }

    private String getLastSheet(Shop shop) {
        // The remaining-sheet label comes entirely from the Shop entity.
        return shop.generateLastSheetName();
    }

    /** 時間切れの文言 */
    private String getLiteralStrLimitOut() {
        // Looked up each time a timer finishes, so the current literal is used.
        return LiteralManager.getInstance().getStr("banner_limit_out");
    }

    @Override
    public int getItemCount() {

        // A null list reports no rows, so RecyclerView asks for no bindings.
        if(mShopList == null) {
            return 0;
        }
        return mShopList.size();
    }

    /**
     * An inner class, so that the attach listener can call the adapter's initCouponTime. Several
     * views are null-checked before use, both here and in initCell.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final FrameLayout mShopCardView;
        final RoundImageView mShopImage;
        final TextView mShopName;
        final TextView mShopBusinessName;
        final ImageView mShopDistanceIcon;
        final TextView mShopDistance;
        final TextView mShopAddress;
        final TextView mShopBusinessHours;
        final TextView mShopDiscountWord;
        final ImageView mShopLimitTimeIcon;
        final TextView mShopLimitTime;
        final ImageView mShopCouponLimitIcon;
        final TextView mShopCouponLimit;
        final LinearLayout mShopCouponLayout;
        final FrameLayout mShopImageBase;
        /**
         * Null before the first bind and after a detach, and set by initCouponTime. The attach
         * listener uses null to mean "recreate".
         */
        CountDownTimer mCouponTimer;
        /**
         * The shop from the latest bind. It is kept across detach so that reattaching restores the
         * countdown.
         */
        Shop mShop;

        ViewHolder(View view) {
            super(view);

            // The timer stops while the row is off the window and starts again when it returns.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // A holder attached before its first bind has no shop and starts nothing. A
                    // timer that is still set is left running.
                    if (mCouponTimer == null && mShop != null) {
                        initCouponTime(mShop, ViewHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mCouponTimer != null) {
                        mCouponTimer.cancel();
                        // Nulling the timer after cancelling tells the next attach to build a new
                        // one.
                        mCouponTimer = null;
                    }
                }
            });

            mShopCardView = view.findViewById(R.id.cardview);
            mShopImage = view.findViewById(R.id.img);
            mShopName = (TextView) view.findViewById(R.id.shop_name);
            mShopBusinessName = (TextView) view.findViewById(R.id.business_name);
            mShopDistanceIcon = (ImageView) view.findViewById(R.id.distance_icon);
            mShopDistance = (TextView) view.findViewById(R.id.distance);
            mShopAddress = (TextView) view.findViewById(R.id.shopAddress);
            mShopBusinessHours = (TextView) view.findViewById(R.id.businessHours);
            mShopDiscountWord = (TextView) view.findViewById(R.id.discount_word);
            mShopLimitTimeIcon = (ImageView) view.findViewById(R.id.limit_time_icon);
            mShopLimitTime = (TextView) view.findViewById(R.id.limit_time);
            mShopCouponLimitIcon = (ImageView) view.findViewById(R.id.coupon_limit_icon);
            mShopCouponLimit = (TextView) view.findViewById(R.id.coupon_limit);
            mShopCouponLayout = view.findViewById(R.id.coupon_layout);
            mShopImageBase = view.findViewById(R.id.img_base);

            // 色設定
            if (mShopCardView != null) {
                mShopCardView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            }
            if (mShopBusinessName != null) {
                mShopBusinessName.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
            if (mShopAddress != null) {
                mShopAddress.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
            if (mShopBusinessHours != null) {
                mShopBusinessHours.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }
            if (mShopDiscountWord != null) {
                mShopDiscountWord.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if (mShopLimitTime != null) {
                mShopLimitTime.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if(mShopCouponLimit != null) {
                mShopCouponLimit.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            }
            if (mShopImageBase != null) {
                mShopImageBase.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
            }
        }
    }

    /**
     * Receives the shop of the tapped row, read from the list at click time.
     */
    public interface CouponListRecyclerViewAdapterInteractionListener {
        void onSeeDetail(Shop shop);
    }
}
