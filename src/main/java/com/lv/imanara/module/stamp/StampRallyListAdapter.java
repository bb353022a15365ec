/*
 * Supplies list rows for stamp rallies, reusing the stamp card row layout to show each rally's
 * header image and title. getView inflates a row only when there is no recycled view, caches its
 * child views in a ViewHolder kept as the tag, and sets the image-container colours at that point.
 * On every call it then rebinds the background, the Glide-loaded image and the rally title for
 * that position.
 */
package com.lv.imanara.module.stamp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.StampRally;

import java.util.ArrayList;

public class StampRallyListAdapter extends BaseAdapter {
    /**
     * Stored as passed, so it is the same list the caller holds and edits; indexing past its size
     * throws IndexOutOfBoundsException.
     */
    private final ArrayList<StampRally> listData;
    private final LayoutInflater layoutInflater;

    public StampRallyListAdapter(Context context, ArrayList<StampRally> listData) {
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StampRally stampRally = listData.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.rowdata_stampcard_list, null);
            holder = new ViewHolder();

            holder.stampcardTitle = (TextView) convertView.findViewById(R.id.stampcard_title);
            holder.stampCardImage = (ImageView) convertView.findViewById(R.id.stampcard_image);
            holder.stampcardListItemLayout = (LinearLayout) convertView.findViewById(R.id.stampcard_list_item_layout);

            // Unlike the stamp card adapter, this one sets no title text colour, so the title
            // keeps the colour given by the row layout.
            holder.stampCardImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            convertView.findViewById(R.id.stampcard_image_wrapper).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null rally skips binding, leaving a recycled row with its earlier contents.
        if (stampRally != null) {
            holder.stampcardListItemLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

            // Loading into the holder's cached ImageView lets Glide replace any request still
            // pending from the row's last rally.
            MAGlideApp.with(convertView.getContext())
                    .load(stampRally.headerImage)
                    .into(holder.stampCardImage);
            holder.stampcardTitle.setText(stampRally.rallyTitle);
        }
        return convertView;
    }

    /**
     * The field names follow the stamp card layout ids they are looked up from, since both
     * adapters share that layout.
     */
    static class ViewHolder {
        TextView stampcardTitle;
        ImageView stampCardImage;
        LinearLayout stampcardListItemLayout;
    }
}
