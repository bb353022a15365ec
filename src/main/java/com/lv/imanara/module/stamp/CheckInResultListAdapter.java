/*
 * Binds check-in results to list rows, keeping the list passed in by reference. A row is inflated
 * only when no recycled view is offered; its child views are looked up once, tinted with module
 * setting colours and cached in a ViewHolder set as the view's tag. Each getView call then rebinds
 * image, title and stamp count from the entry at that position.
 */
package com.lv.imanara.module.stamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.CheckInResult;

import java.util.ArrayList;
import java.util.List;

public class CheckInResultListAdapter extends BaseAdapter {

    private final ArrayList<CheckInResult> listData;
    private final LayoutInflater layoutInflater;

    /**
     * Caches a row's child views so recycled rows skip findViewById; stored as the row's tag.
     */
    static class ViewHolder {
        TextView checkInResultTitle;
        TextView checkInResultValue;
        ImageView checkInResultImage;
        LinearLayout checkInResultListItemLayout;
        FrameLayout checkInResultImageFrameLayout;
    }

    /**
     * The list must actually be an ArrayList, since it is cast directly and the cast fails
     * otherwise.
     */
    public CheckInResultListAdapter(Context context, List<CheckInResult> gotCouponList) {
        this.listData = (ArrayList<CheckInResult>) gotCouponList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions, so they shift if entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckInResult data = listData.get(position);

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent; colours are set only here, on creation, because they are
            // the same for every row and survive recycling.
            convertView = layoutInflater.inflate(R.layout.rowdata_checkinresult_list, null);
            holder = new ViewHolder();
            holder.checkInResultTitle = (TextView) convertView.findViewById(R.id.check_in_result_title);
            holder.checkInResultImage = (ImageView) convertView.findViewById(R.id.check_in_result_image);
            holder.checkInResultValue = (TextView) convertView.findViewById(R.id.check_in_result_value);
            holder.checkInResultListItemLayout = (LinearLayout) convertView.findViewById(R.id.check_in_result_list_item_layout);
            holder.checkInResultImageFrameLayout = (FrameLayout) convertView.findViewById(R.id.check_in_result_image_frame);
            holder.checkInResultValue.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            holder.checkInResultTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            holder.checkInResultImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));
            holder.checkInResultImageFrameLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry is skipped, leaving the row in its inflated state or as last bound.
        if (data != null) {
            holder.checkInResultImageFrameLayout.setVisibility(View.VISIBLE);
            holder.checkInResultListItemLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
            // An image is loaded on both branches so a recycled row never keeps the previous
            // entry's picture.
            if (data.headerImage != null) {
                MAGlideApp.with(convertView.getContext()).load(data.headerImage).into(holder.checkInResultImage);
            } else {
                MAGlideApp.with(convertView.getContext()).load(R.drawable.no_image_common_coupon).into(holder.checkInResultImage);
            }
            holder.checkInResultTitle.setText(data.cardTitle);
            // E.g. addStampCount 3 shows "+3"; zero or negative hides the field, and visibility is
            // set on both branches because a recycled row may have been hidden or shown before.
            if (data.addStampCount > 0) {
                holder.checkInResultValue.setVisibility(View.VISIBLE);
                holder.checkInResultValue.setText("+" + data.addStampCount);
            } else {
                holder.checkInResultValue.setVisibility(View.GONE);
            }

        }

        return convertView;
    }
}
