/*
 * Builds shop cards for a list, one per ShopInfo. Each card shows a thumbnail, the names, an
 * address or distance line chosen by module settings, and business hours; when the shop has a
 * limited coupon it also shows the discount text, the remaining count and a live countdown.
 * getView goes through getContentView into initCell, which inflates the layout chosen by
 * AdapterTypeValue and builds a ViewHolder when it is given no view, then fills the holder's views
 * from the item. Each holder owns one CountDownTimer: initCouponTime replaces it, and the
 * attach-state listener set in initHolder cancels it on detach and rebuilds it on reattach from
 * the coupon kept in the holder.
 */
package com.lv.imanara.module.coupon.shop;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.manager.IfLiteral;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.base.util.TimeUtil;
import com.lv.imanara.core.maapi.result.entity.LimitedCoupon;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.lv.imanara.core.module.data.ModuleSettingData;

public class ShopCouponAdapter extends ArrayAdapter<ShopInfo> implements IfLiteral {

    private final LayoutInflater inflater;

    /**
     * Layout id and view type for this adapter, looked up once from the constructor's position
     * argument; both stay fixed for every card this adapter builds.
     */
    private final AdapterTypeValue value;

    /**
     * Set by callers in this package; when it equals WINDOW_MY_COUPON the remaining-coupon count
     * and its icon are hidden, and any other value lets the count show.
     */
    int windowType;

    static final int WINDOW_FAVORITE = 0;

    private static final int WINDOW_MY_COUPON = 1;

    /**
     * The base adapter gets resource id 0 because getView inflates its own layout; position
     * selects the AdapterTypeValue, not a list row.
     */
    ShopCouponAdapter(Context c, int position) {
        super(c, 0);
        value = new AdapterTypeManager().getAdapterValue(position);
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView offered by the list is not passed on, so the cell is built by
        // getContentView from the item alone.
        return getContentView(getItem(position));
    }

    /**
     * Passed as the view to initCell by getContentView; while it is null, every call inflates a
     * fresh layout and builds a new ViewHolder.
     */
    private View shopView;

    View getContentView(ShopInfo shopInfo) {
        return initCell(shopView, shopInfo);
    }

    /**
     * Returns the given view, or a newly inflated one when it is null, filled from item; a null
     * item leaves only the background colour set. Holder fields are null-checked wherever the
     * chosen card layout may lack that view.
     */
    private View initCell(View view, ShopInfo item) {
        ViewHolder viewHolder;

        ModuleSettingData moduleSettingData = ModuleSettingManager.getInstance().getShop();

        if (view == null) {
            view = inflater.inflate(value.getCardViewLayoutId(), null);

            viewHolder = initHolder(view);

            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // View types 0 and 1 both use the container background colour; any other type leaves the
        // thumbnail base uncoloured.
        switch (value.getViewType()) {
            case 0:
                viewHolder.imgBase.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
                break;
            case 1:
                viewHolder.imgBase.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
                break;
        }

        if (item != null) {

            // A non-empty thumbnail URL is loaded with the placeholder as its error fallback, so a
            // broken URL still shows the placeholder; a null or empty one loads the placeholder
            // directly.
            if (item.getShopThumbnailImage() != null && !"".equals(item.getShopThumbnailImage())) {
                viewHolder.imgBase.setVisibility(View.VISIBLE);
                MAGlideApp.with(getContext()).load(item.getShopThumbnailImage()).error(R.drawable.no_image_menu_detail).into(viewHolder.img);
            } else {
                MAGlideApp
                        .with(getContext())
                        .load(R.drawable.no_image_menu_detail).into(viewHolder.img);
            }

            viewHolder.shopName.setText(item.getCompanyName());

            if (viewHolder.businessHours != null) {
                // Hours show only when the shop has an open time and the setting is on; the coupon
                // block further down may hide them again.
                if (!TextUtils.isEmpty(item.getOpenTime()) && moduleSettingData.getBoolean("banner_show_business_hours")) {
                    viewHolder.businessHours.setVisibility(View.VISIBLE);
                    viewHolder.businessHours.setText(item.getOpenTime());
                } else {
                    viewHolder.businessHours.setVisibility(View.GONE);
                }
            }

            viewHolder.distance.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

            // The setting picks one of three modes. "distance" shows the distance and falls back
            // to the address when there is no distance text; "address" shows only the address; any
            // other value hides both. The place icon is visible whenever either line is.
            if ("distance".equals(moduleSettingData.getString("banner_show_shop_address"))) {
                if (!TextUtils.isEmpty(item.getDistanceForPresentation())) {
                    viewHolder.distance.setVisibility(View.VISIBLE);
                    viewHolder.distance.setText(item.getDistanceForPresentation());

                    viewHolder.addressIcon.setVisibility(View.VISIBLE);
                    viewHolder.address.setVisibility(View.GONE);

                } else {
                    // 距離が表示するデータない
                    viewHolder.distance.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(item.getAddress())) {
                        // アドレス表示設定がある
                        viewHolder.address.setVisibility(View.VISIBLE);
                        viewHolder.address.setText(item.getAddress());

                        viewHolder.addressIcon.setVisibility(View.VISIBLE);

                    } else {
                        // 距離もアドレス表示データがない
                        viewHolder.address.setVisibility(View.GONE);
                        //　アイコン不要
                        viewHolder.addressIcon.setVisibility(View.GONE);
                    }
                }
            } else if ("address".equals(moduleSettingData.getString("banner_show_shop_address"))) {
                // 距離表示ない
                viewHolder.distance.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(item.getAddress())) {
                    // アドレス表示設定がある
                    viewHolder.address.setVisibility(View.VISIBLE);
                    viewHolder.address.setText(item.getAddress());

                    viewHolder.addressIcon.setVisibility(View.VISIBLE);
                } else {
                    // 距離もアドレス表示データがない
                    viewHolder.address.setVisibility(View.GONE);
                    //　アイコン不要
                    viewHolder.addressIcon.setVisibility(View.GONE);
                }
            } else {
                // 距離表示ない
                viewHolder.distance.setVisibility(View.GONE);

                // アドレス表示設定ない
                viewHolder.address.setVisibility(View.GONE);

                //　アイコン不要
                viewHolder.addressIcon.setVisibility(View.GONE);
            }

            // Runs after the address block, so turning off the business name also hides the place
            // icon even when a distance or address is showing.
            if (viewHolder.businessName != null) {
                if (moduleSettingData.getBoolean("banner_show_business_name")) {
                    viewHolder.businessName.setVisibility(View.VISIBLE);
                    viewHolder.businessName.setText(item.getBusinessName());
                } else {
                    viewHolder.businessName.setVisibility(View.GONE);
                    viewHolder.addressIcon.setVisibility(View.GONE);
                }
            }

            LimitedCoupon limitedCoupon = item.getLimitedCoupon();

            if (limitedCoupon != null) {

                if (viewHolder.discountWordText != null) {
                    viewHolder.discountWordText.setText(limitedCoupon.getDiscountValue());
                    viewHolder.discountWordText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
                }

                // Called on every bind; initCouponTime cancels any timer already on this holder
                // before starting a new one, so a reused holder never runs two countdowns.
                initCouponTime(limitedCoupon, viewHolder);

                if (viewHolder.couponRemainText != null) {
                    // On the my-coupon window both the count and its icon are hidden; otherwise
                    // only the text is set here and the icon's visibility is not touched.
                    if (windowType == WINDOW_MY_COUPON) {
                        viewHolder.couponRemainText.setVisibility(View.GONE);
                        viewHolder.couponLimitIcon.setVisibility(View.GONE);
                    } else {
                        viewHolder.couponRemainText.setText(getLastSheet(limitedCoupon));
                    }
                }
            }

            // Coupon state decides the final layout. With a coupon, the name gets one line, the
            // coupon block shows, and business hours are hidden even if they were made visible
            // above. Without one, the name gets two lines and hours follow the same rule as
            // before.
            if (item.hasLimitedCoupon()){
                // クーポン有り
                viewHolder.shopName.setMaxLines(1);
                viewHolder.couponBlock.setVisibility(View.VISIBLE);
                if (viewHolder.businessHours != null) {
                    viewHolder.businessHours.setVisibility(View.GONE);
                }
            } else {
                viewHolder.shopName.setMaxLines(2);

                // クーポンない
                if (viewHolder.businessHours == null) {
                    // this card layout has no business hours view
                } else if (!TextUtils.isEmpty(item.getOpenTime()) && moduleSettingData.getBoolean("banner_show_business_hours")) {
                    viewHolder.businessHours.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.businessHours.setVisibility(View.GONE);
                }

                viewHolder.couponBlock.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * クーポン残り枚数
     *
     * @param coupon LimitedCoupon
     * @return 残り枚数
     */
    private String getLastSheet(LimitedCoupon coupon) {
        return coupon.generateLastSheetName();
    }

    /**
     * Replaces the holder's countdown with one running from now until the coupon's end time,
     * ticking every 1000 ms, and stores the coupon so the attach listener can restart it. When the
     * remaining time is zero or less, CountDownTimer calls onFinish on start without ticking.
     */
    private void initCouponTime(LimitedCoupon coupon, ViewHolder textViewHolder) {

        if (textViewHolder.couponTimer != null) {
            textViewHolder.couponTimer.cancel();
        }
        textViewHolder.coupon = coupon;

        long time =
                TimeUtil.getRemainTimeMillis(coupon.getCouponTo());
        CountDownTimer timer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Before the coupon's start time, each tick shows the coupon's own limit text;
                // once the start time is reached or past, it shows the formatted time left.
                if (!MADateTimeUtil.isFutureDateTime(MADateTimeUtil.convertFromJSTyyyyMMddHHmm(coupon.getCouponFrom()))) {
                    textViewHolder.limitTimeText.setText(TimeUtil.getLimitTimeOut(millisUntilFinished));
                } else {
                    textViewHolder.limitTimeText.setText(coupon.getLimitTimeText());
                }
            }

            @Override
            public void onFinish() {
                // Shown when the countdown ends, including straight away when no time remained at
                // start.
                textViewHolder.limitTimeText.setText(LiteralManager.getInstance().getStr("banner_limit_out"));
            }

        };
        textViewHolder.couponTimer = timer;
        timer.start();
    }

    /**
     * Returns null for a null view. Otherwise it binds each view by id, applies theme colours once
     * per inflated layout, and registers the attach listener that ties the countdown's life to the
     * view's time in a window.
     */
    private ViewHolder initHolder(View view) {

        if (view == null) {
            return null;
        }

        ViewHolder viewHolder = new ViewHolder();

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts only after the detach handler has cleared the timer and a coupon was
                // bound; a first attach after binding already has a running timer and is skipped.
                if (viewHolder.couponTimer == null && viewHolder.coupon != null) {
                    initCouponTime(viewHolder.coupon, viewHolder);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (viewHolder.couponTimer != null) {
                    // Cancelling stops ticks that would write into a view no longer in a window;
                    // nulling the field is what tells the attach handler to restart.
                    viewHolder.couponTimer.cancel();
                    viewHolder.couponTimer = null;
                }
            }
        });

        viewHolder.img = view.findViewById(R.id.img);
        viewHolder.shopName = view.findViewById(R.id.shop_name);
        viewHolder.businessName = view.findViewById(R.id.business_name);
        viewHolder.limitTimeText = view.findViewById(R.id.limit_time);
        viewHolder.couponRemainText = view.findViewById(R.id.coupon_limit);
        viewHolder.discountWordText = view.findViewById(R.id.discount_word);
        viewHolder.address = view.findViewById(R.id.shopAddress);
        viewHolder.businessHours = view.findViewById(R.id.businessHours);

        viewHolder.shopBlock = view.findViewById(R.id.shop_layout);
        viewHolder.couponBlock = view.findViewById(R.id.coupon_layout);

        viewHolder.imgBase = view.findViewById(R.id.img_base);
        viewHolder.cardView = view.findViewById(R.id.cardview);

        viewHolder.distance = view.findViewById(R.id.distance);
        viewHolder.addressIcon = view.findViewById(R.id.distance_icon);
        viewHolder.couponLimitIcon = view.findViewById(R.id.coupon_limit_icon);


        if (viewHolder.shopName != null) {
            viewHolder.shopName.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        }

        if (viewHolder.businessName != null) {
            viewHolder.businessName.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        }

        if (viewHolder.businessHours != null) {
            viewHolder.businessHours.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        }

        if (viewHolder.address != null) {
            viewHolder.address.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        }

        if (viewHolder.discountWordText != null) {
            viewHolder.discountWordText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        }

        if (viewHolder.cardView != null) {
            // The cardview id may point at a CardView, coloured through setCardBackgroundColor, or
            // at a plain FrameLayout, coloured directly.
            if (viewHolder.cardView instanceof CardView) {
                ((CardView) viewHolder.cardView).setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            } else {
                viewHolder.cardView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            }
        }

        if (viewHolder.limitTimeText != null) {
            viewHolder.limitTimeText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        }

        if (viewHolder.couponRemainText != null) {
            viewHolder.couponRemainText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        }

        if (viewHolder.addressIcon != null) {
            // The place icon is wrapped and tinted with SRC_IN so only its shape takes the
            // sub-text colour.
            Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_place_black_18dp));
            DrawableCompat.setTint(d, CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_IN);
            viewHolder.addressIcon.setImageDrawable(d);
        }

        // セパレーター
        View separator = view.findViewById(R.id.cardview_shop_separator);
        if (separator != null) {
            separator.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        }

        // 枠線
        View border = view.findViewById(R.id.cardview_shop_border_last);
        if (border != null) {
            border.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        }

        return viewHolder;
    }

    /**
     * Per-view state kept in the view's tag: the bound child views, plus the running countdown and
     * the coupon it counts down, shared by initCouponTime and the attach listener.
     */
    class ViewHolder {
        ImageView img;
        TextView shopName;
        TextView businessName;
        TextView address;
        TextView limitTimeText;
        TextView couponRemainText;
        TextView discountWordText;
        TextView businessHours;
        LinearLayout shopBlock;
        LinearLayout couponBlock;
        FrameLayout imgBase;
        FrameLayout cardView;
        TextView distance;
        ImageView addressIcon;
        ImageView couponLimitIcon;
        CountDownTimer couponTimer;
        LimitedCoupon coupon;
    }

}
