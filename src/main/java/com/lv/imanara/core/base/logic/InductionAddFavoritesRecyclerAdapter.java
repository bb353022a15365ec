/*
 * Shows a list of shops as rows inflated from nearest_shop_item and reports which row the user
 * taps. For each row, the shop's company name and display distance are wrapped in an
 * InductionAddFavoritesData and handed to the row's data binding. The adapter keeps the caller's
 * list by reference, so the caller must notify the adapter after changing it. Taps are forwarded
 * to ShopSelectCallback as the row's current adapter position.
 */
package com.lv.imanara.core.base.logic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garvafen.R;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.maapi.result.entity.ShopInfo;
import com.dortalor.databinding.NearestShopItemBinding;

import java.util.List;

public class InductionAddFavoritesRecyclerAdapter extends RecyclerView.Adapter<InductionAddFavoritesRecyclerAdapter.ViewHolder> {


    private final ShopSelectCallback mCallback;

    private final List<ShopInfo> mShopList;

    public InductionAddFavoritesRecyclerAdapter(List<ShopInfo> shopList , ShopSelectCallback callback) {
        this.mShopList = shopList;
        mCallback = callback;
    }


    @Override
    public int getItemCount() {
        return mShopList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nearest_shop_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind builds a new InductionAddFavoritesData for the row, so the bound state always
        // follows the current list entry.
        ShopInfo shopInfo = mShopList.get(position);
        InductionAddFavoritesData shopListItem = new InductionAddFavoritesData(shopInfo.getCompanyName(), shopInfo.getDistanceForPresentation());

        // A null distance is passed to the constructor first and then replaced, so the row shows
        // an empty distance text instead of null.
        if(shopInfo.getDistanceForPresentation() == null){
            shopListItem.setShopDistance("");
        }
        holder.mBinding.setShopData(shopListItem);

        // 店舗クリック
        holder.mBinding.nearestShopLayout.setOnClickListener(v -> mCallback.onSelected(holder.getAdapterPosition()));


    }


    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the adapter position of the tapped row. The listener reads it at click time, so
     * RecyclerView.NO_POSITION (-1) can arrive if the holder is no longer bound.
     */
    public interface ShopSelectCallback {
        void onSelected(int selIndex);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final NearestShopItemBinding mBinding;
        ViewHolder(final View itemView) {
            super(itemView);
            // Binds the already-inflated row view and keeps the typed NearestShopItemBinding, so
            // onBindViewHolder can set shop data without another lookup.
            mBinding = DataBindingUtil.bind(itemView);

            // The border color is set once per holder rather than on every bind, because it does
            // not depend on the row's data.
            mBinding.nearestShopBorder.setBackgroundColor(CoreUtil.createColorCode("FFE0E0E0"));
        }

        public ViewDataBinding getBinding() {
            return mBinding;
        }
    }
}
