/*
 * Feeds category rows to a ListView, one rowdata_event_type_select row per ModuleSettingListItem.
 * getView reuses recycled rows through a ViewHolder kept in the tag, and fills each row with an
 * icon looked up from the item's id, the item's name, and a check mark from AlertConditionUtil for
 * that name. That name is the same key the selecting activity toggles on tap.
 */
package com.lv.imanara.module.eventlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvafen.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

/**
 * イベント種類選択リストアダプタ
 *
 */
public class EventTypeSelectListAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount and getView call into it directly.
     */
    private final ArrayList<ModuleSettingListItem> listData;
    private final LayoutInflater layoutInflater;

    public EventTypeSelectListAdapter(Context context,
                                      ArrayList<ModuleSettingListItem> listData) {
        this.listData = listData;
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
        // Row ids are positions, so they do not stay tied to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ModuleSettingListItem data = listData.get(position);

        if (null == convertView) {
            // Inflated without a parent, so the row root's layout attributes are not resolved
            // against the ListView.
            convertView = layoutInflater.inflate(R.layout.rowdata_event_type_select,
                    null);
            holder = new ViewHolder();
            holder.eventTypeLayout = convertView.findViewById(R.id.event_type_layout);
            holder.eventTypeSelectCheckedText = convertView
                    .findViewById(R.id.event_type_select_checkedtextview);
            holder.eventTypeIcon = convertView
                    .findViewById(R.id.event_type_icon);

            // The border needs its color only once, so it is set at inflation and not kept in the
            // holder.
            convertView.findViewById(R.id.event_type_select_border)
                    .setBackgroundColor(CoreUtil.createColorCode(
                            ModuleSettingManager.COLOR_NORMAL_BORDER));

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as the tag set above.
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves a recycled row showing its previous item.
        if (null != data) {
            holder.eventTypeLayout.setBackgroundColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

            // The icon resource is found by passing the item's id and a drawable R class to
            // EventUtil.getId.
            holder.eventTypeIcon.setImageResource(
                    EventUtil.getId(data.getId(), com.dortalor.R.drawable.class));
            holder.eventTypeSelectCheckedText.setText(data.getName());
            holder.eventTypeSelectCheckedText.setTextColor(CoreUtil
                    .createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            // The check mark is read again on every getView, so scrolling back to a row shows the
            // latest toggle.
            boolean checked = AlertConditionUtil.isAlertEnabled(data.getName());
            holder.eventTypeSelectCheckedText.setChecked(checked);
        }
        return convertView;
    }

    /**
     * Caches the three views a row updates, so findViewById runs only at inflation.
     */
    static class ViewHolder {
        LinearLayout eventTypeLayout;
        CheckedTextView eventTypeSelectCheckedText;
        ImageView eventTypeIcon;
    }
}
