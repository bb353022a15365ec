/*
 * Binds InfoData items to rowdata_appinfo_item rows for the news list, showing each item's created
 * text and title in colors from ModuleSettingManager. The owner supplies the list reference
 * through the constructor or setInfoDataList and must call notifyDataSetChanged after a swap. A
 * tap anywhere on a row's layout passes that row's InfoData to OnNewsListSelectedListener.
 */
package com.lv.imanara.module.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.module.data.InfoData;

import java.util.ArrayList;

/**
 * お知らせリストアダプタ.
 */
public class NewsListRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * お知らせリストデータ.
     */
    private ArrayList<InfoData> mInfoDataList;

    /**
     * May be null; the row click handler checks before calling it.
     */
    private final OnNewsListSelectedListener mOnNewsListSelectedListener;

    /**
     * Viewホルダー
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout layout;
        final TextView createdText;
        final TextView titleText;
        final View border;

        /**
         * ビューホルダーコンストラクタ
         *
         * @param itemView 行に適用するビュー
         */
        ViewHolder(View itemView){
            super(itemView);

            // Views are looked up once per holder and reused each time a row is rebound.
            layout = (LinearLayout)itemView.findViewById(R.id.appinfo_layout);
            createdText = (TextView)itemView.findViewById(R.id.created_text);
            titleText = (TextView)itemView.findViewById(R.id.title_text);
            border = itemView.findViewById(R.id.border);
        }
    }

    /**
     * アダプタコンストラクタ
     *
     * @param infoDataList          インフォリスト
     * @param onNewsListSelectedListener    お知らせ選択リスナー
     */
    public NewsListRecyclerViewAdapter(ArrayList<InfoData> infoDataList, OnNewsListSelectedListener onNewsListSelectedListener){
        super();
        // Keeps the given reference as is; a null list yields zero items until setInfoDataList
        // supplies one.
        this.mInfoDataList = infoDataList;
        mOnNewsListSelectedListener = onNewsListSelectedListener;
    }

    /**
     * インフォデータを設定する。
     *
     * @param infoDataList 設定するインフォデータ
     */
    public void setInfoDataList(ArrayList<InfoData> infoDataList) {
        mInfoDataList = infoDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.rowdata_appinfo_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards the null case; getItemCount already returns 0 for it, so binding is not requested
        // then.
        if (mInfoDataList == null) {return;}

        final InfoData infoData = mInfoDataList.get(position);

        ViewHolder itemHolder = (ViewHolder)holder;

        itemHolder.layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));
        // A new listener per bind captures this row's infoData, so a recycled holder reports the
        // item currently bound, not an earlier one.
        itemHolder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mOnNewsListSelectedListener != null) {
                    mOnNewsListSelectedListener.onDetailButtonClick(infoData);
                }
            }
        }
        );

        itemHolder.border.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));

        itemHolder.createdText.setText(infoData.getCreated());
        itemHolder.createdText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB));

        itemHolder.titleText.setText(infoData.getTitle());
        itemHolder.titleText.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

    }

    @Override
    public int getItemCount() {

        // Null counts as empty, so the RecyclerView shows no rows rather than failing before data
        // is set.
        if (mInfoDataList == null) {return 0;}

        return mInfoDataList.size();
    }

    /**
     * Package-private callback, implemented here by NewsActivity, called with the tapped row's
     * data.
     */
    interface OnNewsListSelectedListener {
        /**
         * お知らせ情報選択時通知.
         *
         * @param infoData    選択したデータ
         */
        void onDetailButtonClick(InfoData infoData);
    }
}
