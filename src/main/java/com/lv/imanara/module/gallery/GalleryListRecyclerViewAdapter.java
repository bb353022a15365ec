/*
 * Binds the items of one menu layer to rows of a single layout, showing each item's name. If any
 * item in the list has an image, every row gets a thumbnail slot. setMenuDataList replaces the
 * list and works out the thumbnail mode again, and rows whose item has a next layer report taps to
 * the listener with the item and its position.
 */
package com.lv.imanara.module.gallery;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.AbstractMenuData;

import java.util.ArrayList;

/**
 * 商品選択ページの表示をサポートするためのRecyclerViewのアダプタクラスです。
 */
public class GalleryListRecyclerViewAdapter extends RecyclerView.Adapter {

    /*-----------------------------------------------------------------*\
        local variables
    \*-----------------------------------------------------------------*/

    private final MAActivity mMAActivity;
    /**
     * Receives taps with the item and its bound position; when it is null, taps do nothing.
     */
    private final OnGalleryListSelectedListener mOnGalleryListSelectedListener;

    private ArrayList<AbstractMenuData> mMenuDataList;
    /**
     * Thumbnail mode for the whole current list, one of the two constants below; it is worked out
     * only in the constructor and in setMenuDataList.
     */
    private int menuType;
    private static final int LIST_WITH_THUMBNAIL = 0;
    private static final int LIST_WITHOUT_THUMBNAIL = 1;

    /*-----------------------------------------------------------------*\
        inner class: OnGalleryListSelectedListener
    \*-----------------------------------------------------------------*/

    interface OnGalleryListSelectedListener {

        /**
         * index is the adapter position at the time the row was bound.
         */
        void onDetailButtonClick(AbstractMenuData menuData, int index);
    }

    /*-----------------------------------------------------------------*\
        inner class: ViewHolder
    \*-----------------------------------------------------------------*/

    private class ViewHolder extends RecyclerView.ViewHolder {

        final TextView messageText;
        final ImageView sumImage;
        final LinearLayout listLayout;
        final View border;

        ViewHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.message_text);
            sumImage = (ImageView) itemView.findViewById(R.id.sum_img);
            listLayout = (LinearLayout) itemView.findViewById(R.id.list_layout);
            border = itemView.findViewById(R.id.border);
        }
    }

    /*-----------------------------------------------------------------*\
        method
    \*-----------------------------------------------------------------*/

    public GalleryListRecyclerViewAdapter(ArrayList<AbstractMenuData> menuDataList, OnGalleryListSelectedListener onGalleryListSelectedListener, MAActivity maActivity) {
        mMenuDataList = menuDataList;
        mOnGalleryListSelectedListener = onGalleryListSelectedListener;
        mMAActivity = maActivity;
        // A null list gives zero rows and the mode without thumbnails.
        menuType = getMenuListType(menuDataList);
    }

    public void setMenuDataList(ArrayList<AbstractMenuData> menuDataList) {
        mMenuDataList = menuDataList;
        menuType = getMenuListType(menuDataList);
    }

    /**
     * Returns LIST_WITH_THUMBNAIL as soon as one item has a non-empty image. For example, images
     * of empty, set and empty put a thumbnail slot on all three rows. A null list, or one where
     * every image is empty, gives LIST_WITHOUT_THUMBNAIL.
     */
    private int getMenuListType(ArrayList<AbstractMenuData> menuDataList) {
        if (menuDataList != null) {
            for (AbstractMenuData menuData : menuDataList) {
                if (!TextUtils.isEmpty(menuData.getImage())) {
                    return LIST_WITH_THUMBNAIL;
                }
            }
            return LIST_WITHOUT_THUMBNAIL;
        } else {
            return LIST_WITHOUT_THUMBNAIL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, because every row uses the same layout; the thumbnail mode is
        // applied at bind time.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowdata_menu_list_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // getItemCount returns 0 for a null list, so binding is not normally reached in that case.
        if (null == mMenuDataList) {
            return;
        }

        final AbstractMenuData data = mMenuDataList.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.messageText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

        // 画像有無にかかわらずサムネイル外枠の背景色をセットする
        viewHolder.sumImage.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_DARK_BACKGROUND));

        // セルの境界色設定
        viewHolder.border.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

        // セルの背景色設定
        viewHolder.listLayout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // Holders are reused, so a row without a next layer has its listener cleared; otherwise
        // the listener of an item bound earlier to this holder would still fire.
        if (data.hasNextLayer()) {
            viewHolder.listLayout.setOnClickListener(view -> {
                if (mOnGalleryListSelectedListener != null) {
                    mOnGalleryListSelectedListener.onDetailButtonClick(data, position);
                }
            });
        } else {
            viewHolder.listLayout.setOnClickListener(null);
        }

        viewHolder.messageText.setText(data.getMenuName());

        if (menuType == LIST_WITH_THUMBNAIL) {
            viewHolder.sumImage.setVisibility(View.VISIBLE);
            // In thumbnail mode, an item without an image shows the no_image drawable, so the slot
            // is never blank; a failed load falls back to the same drawable.
            if (TextUtils.isEmpty(data.getImage())) {
                MAGlideApp.with(mMAActivity).load(R.drawable.no_image).into(viewHolder.sumImage);
            } else {
                MAGlideApp.with(mMAActivity).load(data.getImage()).error(R.drawable.no_image).into(viewHolder.sumImage);
            }
        } else {
            // 画像なし一覧レイアウトの場合画像非表示とする
            viewHolder.sumImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from running.
        if (mMenuDataList == null) {
            return 0;
        } else {
            return mMenuDataList.size();
        }
    }
}
