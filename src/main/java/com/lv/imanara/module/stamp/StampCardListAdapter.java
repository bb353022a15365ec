/*
 * Supplies list rows for stamp cards, each with a header image loaded through Glide and the card
 * title. getView inflates the row layout only when no recycled view is passed. It looks up the
 * row's child views once into a ViewHolder stored as the view's tag, and fixes the title and
 * image-container colours at that point. Each later call only rebinds the background colour, image
 * and title for the card at that position.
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
import com.lv.imanara.core.maapi.result.entity.StampCard;

import java.util.ArrayList;

public class StampCardListAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference; getCount, getItem and getView all index into it, so a
     * position beyond its size throws IndexOutOfBoundsException.
     */
    private final ArrayList<StampCard> listData;
    private final LayoutInflater layoutInflater;

    public StampCardListAdapter(Context context, ArrayList<StampCard> listData) {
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StampCard stampcard = listData.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.rowdata_stampcard_list, null);
            holder = new ViewHolder();

            holder.stampcardTitle = (TextView) convertView.findViewById(R.id.stampcard_title);
            holder.stampCardImage = (ImageView) convertView.findViewById(R.id.stampcard_image);
            holder.stampcardListItemLayout = (LinearLayout) convertView.findViewById(R.id.stampcard_list_item_layout);

            // The title colour and image backgrounds come from ModuleSettingManager colour keys
            // and are the same for every card, so they are set once at inflation rather than on
            // each bind.
            holder.stampcardTitle.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT));
            holder.stampCardImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            convertView.findViewById(R.id.stampcard_image_wrapper).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_CONTAINER_VIEW_BACKGROUND));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null card nothing is rebound, so a recycled row keeps the previous card's image
        // and title.
        if (stampcard != null) {
            holder.stampcardListItemLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

            // Glide starts from the row's own context and loads into the cached ImageView; because
            // the target is the same view, Glide drops any request still pending for the row's
            // previous card.
            MAGlideApp.with(convertView.getContext())
                    .load(stampcard.headerImage)
                    .into(holder.stampCardImage);
            holder.stampcardTitle.setText(stampcard.cardTitle);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView stampcardTitle;
        ImageView stampCardImage;
        LinearLayout stampcardListItemLayout;
    }

}
