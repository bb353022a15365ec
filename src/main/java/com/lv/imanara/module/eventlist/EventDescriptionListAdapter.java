/*
 * Supplies list rows that each show an icon and a name for one module setting item, coloured with
 * ModuleSettingManager's normal theme colours. getView inflates a row only when it is not handed a
 * recycled view, and caches that row's child views in a ViewHolder kept as the view's tag. On
 * every call it then rebinds the icon, label and colours from the item at that position. getCount,
 * getItem and getItemId all read the same list the caller passed in.
 */
package com.lv.imanara.module.eventlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.ModuleSettingListItem;

import java.util.ArrayList;

public class EventDescriptionListAdapter extends BaseAdapter {

	/**
	 * Kept by reference rather than copied, so the caller's later edits show up once the adapter
	 * is told to refresh; an index past its size makes get throw IndexOutOfBoundsException.
	 */
	private final ArrayList<ModuleSettingListItem> listData;
	private final LayoutInflater layoutInflater;

	public EventDescriptionListAdapter(Context context, ArrayList<ModuleSettingListItem> listData) {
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
		// The position doubles as the row id, so a given item's id shifts whenever items before it
		// are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ModuleSettingListItem list = listData.get(position);

		EventDescriptionListAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.rowdata_event_description, null);

			holder = new EventDescriptionListAdapter.ViewHolder();
			holder.eventDescriptionIcon = (ImageView) convertView.findViewById(R.id.event_description_icon);
			holder.eventDescriptionLabel = (TextView) convertView.findViewById(R.id.event_description_label);
			holder.eventDescriptionLayout = (LinearLayout) convertView.findViewById(R.id.event_description_layout);

            // The border colour is set only when the row is first inflated, because a recycled row
            // already carries it; background and text colours are reapplied on every bind.
            convertView.findViewById(R.id.event_description_border).setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

			convertView.setTag(holder);
		} else {
			holder = (EventDescriptionListAdapter.ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row keeps showing whatever item it last
		// displayed.
		if (list != null) {

            holder.eventDescriptionLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

			// The icon is looked up by the item's id in com.dortalor.R.drawable, not in the
			// app's own R.
			holder.eventDescriptionIcon.setImageResource(EventUtil.getId(list.getId(), com.dortalor.R.drawable.class));
			holder.eventDescriptionLabel.setText(list.getName());

            holder.eventDescriptionLabel.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

		}
		return convertView;
	}

	/**
	 * Saves a findViewById lookup on every bind; one holder is created per inflated row and
	 * fetched back through getTag.
	 */
	static class ViewHolder {
		ImageView eventDescriptionIcon;
		TextView eventDescriptionLabel;
		LinearLayout eventDescriptionLayout;
	}

}
