/*
 * Binds a list of PushHistory records into card rows of a RecyclerView, inflating one row layout
 * per item. Each bind shows or hides the push title, message, send date and image depending on
 * whether those fields are empty. It sizes the image frame from the window width and an aspect
 * ratio, and colours views from ModuleSettingManager constants. isShowDetailLabel uses the item's
 * trans value and the direct-launch settings to decide whether a detail button appears, and a tap
 * hands the bound item to the OnPushHistorySelectedListener given to the constructor. A null list
 * gives zero rows.
 */
package com.lv.imanara.module.pushbox;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.result.entity.PushHistory;
import com.lv.imanara.core.module.data.ModuleSettingData;

import java.util.ArrayList;
import org.joda.time.DateTime;

public class PushBoxRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by getItemCount and onBindViewHolder; null means no rows, and
     * setPushHistoryList can swap it.
     */
    private ArrayList<PushHistory> mPushHistoryList;
    /**
     * Activity whose WindowManager supplies the window width used to size push images.
     */
    private final MAActivity mMAActivity;
    /**
     * Receives the PushHistory of the row whose detail button is tapped.
     */
    private final OnPushHistorySelectedListener mOnPushHistorySelectedListener;

    public PushBoxRecyclerViewAdapter(MAActivity maActivity, ArrayList<PushHistory> pushHistoryList,
                                      @NonNull OnPushHistorySelectedListener onPushHistorySelectedListener
    ) {
        this.mMAActivity = maActivity;
        this.mPushHistoryList = pushHistoryList;
        this.mOnPushHistorySelectedListener = onPushHistorySelectedListener;
    }

    /**
     * Only replaces the reference and does not notify the adapter, so the caller refreshes the
     * RecyclerView afterwards for the new rows to appear.
     */
    public void setPushHistoryList(ArrayList<PushHistory> pushHistoryList) {
        this.mPushHistoryList = pushHistoryList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowdata_push_box_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // For a null list getItemCount reports zero rows, and this guard leaves the holder
        // untouched if a bind happens anyway.
        if (mPushHistoryList != null) {
            final PushHistory item = mPushHistoryList.get(position);
            // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
            ViewHolder viewHolder = (ViewHolder) holder;
            // Holders are recycled between positions, so colour and visibility are set on every
            // bind and in both branches below; otherwise a previous item's state would show
            // through.
            viewHolder.mCardView.setCardBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            if (TextUtils.isEmpty(item.pushTitle)) {
                viewHolder.mPushBoxPushTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mPushBoxPushTitle.setText(item.pushTitle);
                viewHolder.mPushBoxPushTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
                viewHolder.mPushBoxPushTitle.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.message)) {
                viewHolder.mPushBoxTitle.setVisibility(View.GONE);
            } else {
                viewHolder.mPushBoxTitle.setVisibility(View.VISIBLE);
                viewHolder.mPushBoxTitle.setText(item.message);
                viewHolder.mPushBoxTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            }
            // The raw sendDate string goes through MADateTimeUtil into a DateTime and back out as
            // the display string for the row.
            if (TextUtils.isEmpty(item.sendDate)) {
                viewHolder.mReleaseDay.setVisibility(View.GONE);
            } else {
                viewHolder.mReleaseDay.setVisibility(View.VISIBLE);
                DateTime date = MADateTimeUtil.convertFromJSTyyyyMMddHHmmss(item.sendDate);
                String pushDate = MADateTimeUtil.convertToJSTPresentationDateString(date);
                viewHolder.mReleaseDay.setText(pushDate);
                viewHolder.mReleaseDay.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
            }

            // Without an image URL both the frame and the image are hidden, so the card shrinks to
            // its text.
            if (TextUtils.isEmpty(item.imageUrl)) {
                viewHolder.mImageFrame.setVisibility(View.GONE);
                viewHolder.mPushImage.setVisibility(View.GONE);
            } else {
                final int IMAGE_MARGIN = 64;
                // Default ratio used when imageAspectRatio is empty or not a number; a parse
                // failure is swallowed and leaves 1.33.
                double aspectRatio = 1.33;
                if (!TextUtils.isEmpty(item.imageAspectRatio)) {
                    try {
                        aspectRatio = Double.parseDouble(item.imageAspectRatio);
                    } catch (NumberFormatException ignore) {}
                }

                // Androidのバージョンにより分岐させる
                Point size = new Point();  // 表示領域サイズ
                // From API 31 (S) the window bounds come from WindowMetrics, and before that from
                // Display.getSize; both fill size in pixels, and only the width is used below.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android12(API31)以上
                    WindowMetrics windowMetrics = mMAActivity.getWindowManager().getCurrentWindowMetrics();
                    Rect rect = windowMetrics.getBounds();
                    size.x = Math.abs(rect.right - rect.left);    // 横幅(px)
                    size.y = Math.abs(rect.bottom - rect.top);    // 縦幅(px)
                } else {
                    // Android11(API30)以前
                    mMAActivity.getWindowManager().getDefaultDisplay().getSize(size);
                }
                // Window width divided by the aspect ratio, minus IMAGE_MARGIN, then rounded: a
                // 1080 px wide window with ratio 1.33 gives 1080 / 1.33 = 812.03, minus 64 =
                // 748.03, so 748.
                int pushImageHeight = (int) Math.round(size.x / aspectRatio - (IMAGE_MARGIN));
                // Applied as a minimum height, so the frame keeps at least this height even while
                // the image is still empty.
                viewHolder.mImageFrame.setMinimumHeight(pushImageHeight);
                viewHolder.mImageFrame.setVisibility(View.VISIBLE);

                viewHolder.mPushImage.setVisibility(View.VISIBLE);
                // FIT_XY stretches the loaded bitmap to fill the view whatever its own
                // proportions.
                viewHolder.mPushImage.setScaleType(ImageView.ScaleType.FIT_XY);
                // Clears the drawable left from the holder's previous item so it is not shown
                // while the new load runs.
                viewHolder.mPushImage.setImageDrawable(null);

                // Glide loads asynchronously into the recycled view; if the load fails it shows
                // the no_image_benefit drawable instead.
                MAGlideApp.with(viewHolder.mPushImage.getContext())
                        .load(item.imageUrl)
                        .error(R.drawable.no_image_benefit)
                        .into(viewHolder.mPushImage);
            }
            // The top boundary is hidden here whatever the detail label outcome, and still given
            // the border colour.
            viewHolder.mBoundaryTop.setVisibility(View.GONE);
            viewHolder.mBoundaryTop.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

            // The detail area appears only for trans values that isShowDetailLabel accepts;
            // otherwise the whole area is hidden.
            if (isShowDetailLabel(item.trans)) {
                viewHolder.mDetailLabelArea.setVisibility(View.VISIBLE);
                viewHolder.mDetailButton.setText(LiteralManager.getInstance().getStr("pushbox_detail_label_text"));
                viewHolder.mDetailButton.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
                // The lambda captures this bind's item, and rebinding the holder replaces the
                // listener, so a tap reports the item currently shown.
                viewHolder.mDetailButton.setOnClickListener(v -> {
                    if (mOnPushHistorySelectedListener != null) {
                        mOnPushHistorySelectedListener.OnPushHistorySelected(item);
                    }
                });
            } else {
                viewHolder.mBoundaryTop.setVisibility(View.GONE);
                viewHolder.mDetailLabelArea.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, which keeps onBindViewHolder from indexing into it.
        if (mPushHistoryList == null) return 0;
        return mPushHistoryList.size();
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so later binds reuse these
     * references instead of calling findViewById again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView mPushBoxTitle;

        final TextView mReleaseDay;

        final View mBoundaryTop;

        final LinearLayout mDetailLabelArea;

        final Button mDetailButton;

        final CardView mCardView;
        final TextView mPushBoxPushTitle;
        final ImageView mPushImage;
        final FrameLayout mImageFrame;


        ViewHolder(View itemView) {
            super(itemView);
            mPushBoxTitle = itemView.findViewById(R.id.push_box_title);
            mReleaseDay = itemView.findViewById(R.id.release_day);
            mBoundaryTop = itemView.findViewById(R.id.push_box_boundary_top);
            mDetailLabelArea = itemView.findViewById(R.id.detail_label_area);
            mDetailButton = itemView.findViewById(R.id.detail_button);

            mCardView = itemView.findViewById(R.id.push_box_item_card);
            mPushBoxPushTitle = itemView.findViewById(R.id.push_box_push_title);
            mPushImage = itemView.findViewById(R.id.push_image);
            mImageFrame = itemView.findViewById(R.id.image_frame);
        }
    }

    /**
     * Null, and any value containing "pushbox", give false before the settings are read. The
     * checks then run in order and the first match wins. Some compare with equals, so "news" must
     * match exactly, and others with contains, so any value containing "benefit_store" passes that
     * check. If nothing matches, the value is accepted only when it starts with "http", whatever
     * the feature flags.
     */
    private boolean isShowDetailLabel(String value) {
        if (value == null) {
            return false;
        }

        if (value.contains("pushbox")) {
            return false;
        }

        {
            // Settings are fetched once per call and then queried by key for each feature flag.
            ModuleSettingData setting = ModuleSettingManager.getInstance().getDirectLaunchSetting();

            if (setting.getBoolean("enable_news")
                    && value.equals("news")) {
                return true;
            }

            if (setting.getBoolean("enable_benefit_app")
                    && value.contains("benefit_app")) {
                return true;
            }
            if (setting.getBoolean("enable_benefit_store")
                    && value.contains("benefit_store")) {
                return true;
            }

            // Values containing "benefit_individual" are gated by the same enable_benefit_app flag
            // as benefit_app.
            if (setting.getBoolean("enable_benefit_app")
                    && value.contains("benefit_individual")) {
                return true;
            }

            if (setting.getBoolean("enable_common_coupon")
                    && value.contains("common_coupon")) {
                return true;
            }
            // Shared, individual and active coupon values all depend on the single
            // enable_common_coupon flag.
            if (setting.getBoolean("enable_common_coupon")
                    && value.contains("individual_coupon")) {
                return true;
            }

            if (setting.getBoolean("enable_common_coupon")
                    && value.contains("common_active_coupon")) {
                return true;
            }

            if (setting.getBoolean("enable_common_coupon")
                    && value.contains("individual_active_coupon")) {
                return true;
            }
            if (setting.getBoolean("enable_scratch")
                    && value.equals("scratch")) {
                return true;
            }

            if (setting.getBoolean("enable_eventlist")
                    && value.equals("eventlist")) {
                return true;
            }

            if (setting.getBoolean("enable_calendar")
                    && value.equals("calendar")) {
                return true;
            }

            if (setting.getBoolean("enable_shop_search")
                    && value.equals("shop_search")) {
                return true;
            }

            if (setting.getBoolean("enable_shop_list")
                    && value.equals("shop_list")) {
                return true;
            }

            if (setting.getBoolean("enable_shop_favorite")
                    && value.equals("shop_favorite")) {
                return true;
            }
            if (setting.getBoolean("enable_gallery")
                    && value.equals("gallery")) {
                return true;
            }

            if (setting.getBoolean("enable_member_attribute")
                    && value.equals("memberattribute")) {
                return true;
            }

            if (setting.getBoolean("enable_membership_card")
                    && value.equals("membershipcard")) {
                return true;
            }

            if (setting.getBoolean("enable_multipurpose1")
                    && value.equals("multipurpose1")) {
                return true;
            }
            if (setting.getBoolean("enable_multipurpose2")
                    && value.equals("multipurpose2")) {
                return true;
            }
            if (setting.getBoolean("enable_multipurpose3")
                    && value.equals("multipurpose3")) {
                return true;
            }
            if (setting.getBoolean("enable_multipurpose4")
                    && value.equals("multipurpose4")) {
                return true;
            }
            if (setting.getBoolean("enable_multipurpose5")
                    && value.equals("multipurpose5")) {
                return true;
            }

            if (setting.getBoolean("enable_shop_detail")
                    && value.contains("shop_detail")) {
                return true;
            }

            // Uses contains: with enable_stampcard on, "stamp_rally" returns true here, so the
            // enable_stamprally check below decides it only when enable_stampcard is off.
            if (setting.getBoolean("enable_stampcard")
                    && value.contains("stamp")) {
                return true;
            }

            if (setting.getBoolean("enable_stamprally")
                    && value.contains("stamp_rally")) {
                return true;
            }

            if (setting.getBoolean("enable_checkin")
                    && value.equals("check_in")) {
                return true;
            }

            if (setting.getBoolean("enable_pointcard")
                    && value.equals("pointcard")) {
                return true;
            }

            if (setting.getBoolean("enable_recipt_ocr")
                    && value.equals("receipt_ocr")) {
                return true;
            }

            // 外部ブラウザ
            return value.startsWith("http");
        }
    }

    /**
     * Receives the full PushHistory of the tapped row; the constructor requires a non-null
     * instance, though the click handler still checks for null.
     */
    public interface OnPushHistorySelectedListener {
        void OnPushHistorySelected(PushHistory pushBoxItem);
    }
}
