/*
 * Binds a list of calendar event items (Item) into cards in a RecyclerView, one rowdata_events
 * card per item. onBindViewHolder fills each card from its item: a short date and a full period
 * built by toShortDate and toPeriodText through EventUtil, the title, an optional location and
 * description, a detail button shown only when the description holds a link, and an optional image
 * loaded by file id. Taps on the buttons and the image are passed, with the bound Item, to the
 * OnEventListSelectedListener given at construction. The list can be swapped with setItems, and
 * theme colors come from ModuleSettingManager both when a holder is created and on each bind.
 */
package com.lv.imanara.module.eventlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.googleapi.entity.Item;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class EventListRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Backing list, which may be null; getItemCount then reports 0 and binding does nothing.
     */
    private ArrayList<Item> mItems;
    /**
     * May be null; every click handler checks it before forwarding, so taps are then ignored.
     */
    private final OnEventListSelectedListener mOnEventListSelectedListener;
    /**
     * Used as the context for image loading in onBindViewHolder.
     */
    private final MAActivity mMAActivity;

    public EventListRecyclerViewAdapter(ArrayList<Item> items,
                                 OnEventListSelectedListener listener, MAActivity mMAActivity) {
        mItems = items;
        this.mOnEventListSelectedListener = listener;
        this.mMAActivity = mMAActivity;

    }

    /**
     * Only the reference is replaced; the RecyclerView redraws only after the caller sends a
     * notify call on this adapter.
     */
    public void setItems(ArrayList<Item> items) {
        mItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; every row
        // uses the same layout, so viewType plays no part.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowdata_events, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // With a null list, a recycled card keeps whatever it last showed.
        if (mItems == null) return;

        final Item item = mItems.get(position);

        final ViewHolder viewHolder = (ViewHolder) holder;

        // カード背景色
        viewHolder.card.setCardBackgroundColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // 短い日付を設定
        viewHolder.shortDateLabel.setText(toShortDate(item));
        viewHolder.shortDateLabel.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        // タイトルを設定
        if (item.summary != null && !"".equals(item.summary)) {
            viewHolder.titleTextLabel.setText(item.summary);
        } else {
            // A null or empty summary gets a fixed placeholder title instead.
            viewHolder.titleTextLabel.setText("(タイトルなし)");
        }
        viewHolder.titleTextLabel.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
        // 日時を設定
        viewHolder.periodTextLabel.setText(toPeriodText(item));
        viewHolder.periodTextLabel.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        // 場所を設定
        // 場所があれば表示、なければ非表示 かつ 地図ボタン表示/非表示
        viewHolder.locationTextLayout.setVisibility(
                item.location == null || item.location.length() <= 0 ? View.GONE : View.VISIBLE);
        // The text is set even when the layout is hidden, so a null location clears text left over
        // from a recycled card.
        viewHolder.locationTextLabel.setText(item.location);
        viewHolder.locationTextLabel.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));
        // 場所ボタンを設定
        viewHolder.locationButton.setTag(position);
        viewHolder.locationButton.setText(LiteralManager.getInstance()
                .getStr("eventlist_location_label_text"));
        viewHolder.locationButton.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_ACCENT));
        // The lambda captures this bind's item, not the position stored in the tag, so a recycled
        // card forwards the item bound to it last; each bind replaces the listener.
        viewHolder.locationButton.setOnClickListener(v -> {
            if (null != mOnEventListSelectedListener) {
                mOnEventListSelectedListener.onLocationButtonClick(item);
            }
        });

        // 説明文を設定
        // 説明文があれば表示、なければ非表示
        if (item.description != null && item.description.length() > 0) {
            // The layout depends on the raw description, but the label below depends on the
            // description with links removed, so a description that is only a link keeps the
            // layout visible with its label hidden.
            viewHolder.descriptionTextLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.descriptionTextLayout.setVisibility(View.GONE);
        }
        viewHolder.descriptionTextLabel.setVisibility(
                EventUtil.removeLinkFromDescription(item.description).length() > 0 ? View.VISIBLE : View.GONE);
        viewHolder.descriptionTextLabel.setText(EventUtil
                .removeLinkFromDescription(item.description));
        viewHolder.descriptionTextLabel.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        // カレンダー追加ボタンを設定
        viewHolder.addCalendarButton.setTag(position);
        viewHolder.addCalendarButton.setText(LiteralManager.getInstance()
                .getStr("eventlist_add_calendar_label_text"));
        viewHolder.addCalendarButton.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_ACCENT));
        viewHolder.addCalendarButton.setOnClickListener(v -> {
            if (null != mOnEventListSelectedListener) {
                mOnEventListSelectedListener.onAddCalendarButtonClick(item);
            }
        });

        // Event Information
        viewHolder.eventDetailButton.setTag(position);
        viewHolder.eventDetailButton.setText(LiteralManager.getInstance()
                .getStr("eventlist_detail_label_text"));
        viewHolder.eventDetailButton.setTextColor(CoreUtil
                .createColorCode(ModuleSettingManager.COLOR_ACCENT));
        // The detail button appears only when a non-blank link can be extracted from the
        // description; its listener is attached either way.
        viewHolder.eventDetailButton.setVisibility(
                EventUtil.extractLinkFromDescription(item.description).trim().length() > 0 ?
                View.VISIBLE : View.GONE);
        // Logs the extracted link for every row that is bound.
        LogUtil.d("Link::::" + EventUtil.
                extractLinkFromDescription(item.description).trim());
        viewHolder.eventDetailButton.setOnClickListener(v -> {
            if (null != mOnEventListSelectedListener) {
                mOnEventListSelectedListener.onDetailButtonClick(item);
            }
        });

        // 画像取得
        if (null != EventUtil.extractImageFileId(item)) {
            // error() shows no_image_benefit when loading fails, so a bad id still fills the frame
            // with a placeholder.
            viewHolder.eventImageFrame.setVisibility(View.VISIBLE);
            // http://docs.google.com/uc?id=[image file id]の形式で取得できる
            MAGlideApp.with(mMAActivity)
                    .load("http://docs.google.com/uc?id="
                            + EventUtil.extractImageFileId(item))
                    .error(R.drawable.no_image_benefit)
                    .into(viewHolder.eventImage);

            // イメージクリックリスナー
            viewHolder.eventImage.setTag(position);
            viewHolder.eventImage.setOnClickListener(v -> {
                if (null != mOnEventListSelectedListener) {
                    mOnEventListSelectedListener.onImageClick(item);
                }
            });
        } else {
            // Hiding the whole frame also makes unreachable any image listener left from an
            // earlier bind of this card.
            viewHolder.eventImageFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView does not request any binds.
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * Builds the compact date. A timed boundary is parsed as RFC 3339 and an all-day one as
     * yyyyMMdd, and equal start and end strings collapse to one. Both item.start and item.end must
     * be non-null.
     */
    private String toShortDate(Item item) {
        String sDateStr = null;
        String eDateStr = null;
        // 開始日
        if (null != item.start.dateTime) {
            sDateStr = EventUtil.toShortStringForPresentation(
                    EventUtil.toDateFromRFC3339String(item.start.dateTime));
        } else if (null != item.start.date) {
            sDateStr = EventUtil.toShortStringForPresentation(
                    EventUtil.toDateFromyyyyMMddString(item.start.date));
        }
        // 終了日
        if (null != item.end.dateTime) {
            eDateStr = EventUtil.toShortStringForPresentation(
                    EventUtil.toDateFromRFC3339String(item.end.dateTime));
        } else if (null != item.end.date) {
            // The all-day end date is taken as exclusive, so one minute is subtracted. With start
            // date D and end date D+1, the end becomes 23:59 on D, both short strings match, and
            // only D is shown.
            eDateStr = EventUtil.toShortStringForPresentation(
                    (EventUtil.toDateFromyyyyMMddString(item.end.date)).minusMinutes(1));
        }

        // A range appears only when the strings differ. For example, an all-day event with end
        // date D+2 becomes D and D+1 joined by " - ".
        if (sDateStr.equals(eDateStr)) {
            return sDateStr;
        } else {
            return sDateStr + " - " + eDateStr;
        }
    }

    /**
     * Builds the full period line. The second argument to toStringForPresentation is true exactly
     * when the value came from a date-only field. The third argument is true when the end falls on
     * the start's calendar day, which reads sDate, so the start block must run first.
     */
    private String toPeriodText(Item item) {
        String periodStr = null;
        DateTime sDate = null;
        String sDateStr = null;
        DateTime eDate = null;
        String eDateStr = null;
        if (null != item.start.dateTime) {
            sDate = EventUtil.toDateFromRFC3339String(item.start.dateTime);
            sDateStr = EventUtil.toStringForPresentation(sDate,
                    false, false);
        } else if (null != item.start.date) {
            sDate = EventUtil.toDateFromyyyyMMddString(item.start.date);
            sDateStr = EventUtil.toStringForPresentation(sDate,
                    true, false);
        }
        if (null != item.end.dateTime) {
            eDate = EventUtil.toDateFromRFC3339String(item.end.dateTime);
            // withTimeAtStartOfDay drops the time of day, so 10:00 and 18:00 on the same day
            // compare equal and give true.
            eDateStr = EventUtil.toStringForPresentation(eDate,
                    false, sDate.withTimeAtStartOfDay().equals(eDate.withTimeAtStartOfDay()));
        } else if (null != item.end.date) {
            // This is the same one-minute shift as in toShortDate, so an end date of D+1 counts as
            // the same day as a start on D.
            eDate = EventUtil.toDateFromyyyyMMddString(item.end.date).minusMinutes(1);
            eDateStr = EventUtil.toStringForPresentation(eDate,
                    true, sDate.withTimeAtStartOfDay().equals(eDate.withTimeAtStartOfDay()));
        }

        // An end string identical to the start, or an empty one, leaves only the start in the
        // result.
        if (sDateStr.equals(eDateStr) || "".equals(eDateStr)) {
            periodStr = sDateStr;
        } else {
            periodStr = sDateStr + " - " + eDateStr;
        }
        return periodStr;
    }

    /**
     * Holds a card's views, looked up once per inflated row. The colors set here stay fixed for
     * the row, while the card background is set again on every bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        final TextView shortDateLabel;
        final TextView titleTextLabel;
        final TextView periodTextLabel;
        final TextView locationTextLabel;
        final LinearLayout locationTextLayout;
        final Button locationButton;
        final TextView descriptionTextLabel;
        final LinearLayout descriptionTextLayout;
        final Button addCalendarButton;
        final Button eventDetailButton;
        final ImageView eventImage;
        final FrameLayout eventImageFrame;
        final CardView card;

        ViewHolder(View view) {
            super(view);
            shortDateLabel = view.findViewById(R.id.event_short_date);
            titleTextLabel = view.findViewById(R.id.event_title_label);
            periodTextLabel = view.findViewById(R.id.event_period_label);
            locationTextLabel = view.findViewById(R.id.event_location_label);
            locationTextLayout = view.findViewById(R.id.event_location_layout);
            locationButton = view.findViewById(R.id.event_location_button);
            descriptionTextLabel = view.findViewById(R.id.event_description_label);
            descriptionTextLayout = view.findViewById(R.id.event_description_layout);
            addCalendarButton = view.findViewById(R.id.add_calendar_button);
            eventDetailButton = view.findViewById(R.id.event_detail_button);
            eventImage = view.findViewById(R.id.event_image);
            eventImageFrame = view.findViewById(R.id.event_image_frame);
            card = view.findViewById(R.id.cardview_events);

            card.setCardBackgroundColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            eventImageFrame.setBackgroundColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME));
            eventImage.setBackgroundColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
            // The border view is not kept in a field because only its color is set, once, here.
            view.findViewById(R.id.event_list_border)
                    .setBackgroundColor(CoreUtil.createColorCode(
                            ModuleSettingManager.COLOR_NORMAL_BORDER));
        }
    }

    /**
     * Callbacks for the four tappable parts of a card, each receiving the Item bound to that card.
     */
    interface OnEventListSelectedListener {
        void onLocationButtonClick(Item item);

        void onAddCalendarButtonClick(Item item);

        void onDetailButtonClick(Item item);

        void onImageClick(Item item);
    }
}
