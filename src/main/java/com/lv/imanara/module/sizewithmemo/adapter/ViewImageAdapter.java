/*
 * Fills a grid with one cell per MemoImage, sizing each new cell from GridSetting. Action items
 * show the action view and load no image. Other items show a progress bar while Picasso loads the
 * thumbnail file, resized to ImageSetting's thumbnail size. Both settings come from the Dagger
 * component built in the constructor.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.dortalor.databinding.MemoImageAdapterLayoutBinding;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

 /* grid adapter for memo images */
public class ViewImageAdapter extends BaseAdapter{
    private final Activity activity;
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next redraw.
     */
    private final ArrayList<MemoImage> imagePaths;

    @Inject
    ImageSetting mImageSetting;
    @Inject
    GridSetting mGridSetting;

    public ViewImageAdapter(Activity activity, ArrayList<MemoImage> imagePaths) {
        // Must run before any getView call, since getView reads both injected settings.
        DaggerSizeWithMemoComponent.builder()
                .context(activity)
                .build()
                .inject(this);
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoImageAdapterLayoutBinding holder = null;
        View view = null;

        // Only freshly inflated cells are sized and get the binding stored as their tag; recycled
        // cells keep that size and binding.
        if (convertView == null) {
            final MemoImageAdapterLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.memo_image_adapter_layout, parent, false);
            // Width and height come from two separate getImageGridSize calls on each new cell.
            final int size = this.mGridSetting.getImageGridSize(this.activity).getWidth();
            binding.idViewGridAdapter.getLayoutParams().width = size;
            binding.idViewGridAdapter.getLayoutParams().height = this.mGridSetting.getImageGridSize(this.activity).getHeight();
            view = binding.getRoot();
            holder = binding;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemoImageAdapterLayoutBinding) view.getTag();
        }

        final MemoImage memoImage = this.imagePaths.get(position);
        if (memoImage.isAction()) {
            holder.idActionViewGridAdapter.setVisibility(View.VISIBLE);
            holder.idProgressBarGridAdapter.setVisibility(View.GONE);

        } else {
            holder.idActionViewGridAdapter.setVisibility(View.GONE);
            holder.idProgressBarGridAdapter.setVisibility(View.VISIBLE);

            final String path = memoImage.getThumbnailPath();
            // A final copy is needed because the anonymous Callback captures it.
            final MemoImageAdapterLayoutBinding finalHolder = holder;

            // Success and error both hide the progress bar, so a failed load never leaves the
            // spinner running.
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {
                    finalHolder.idProgressBarGridAdapter.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    finalHolder.idProgressBarGridAdapter.setVisibility(View.GONE);
                }
            };

            Picasso.with(this.activity)
                    .load("file://" + path)
                    .resize(this.mImageSetting.getThumbnailSize().getWidth(), this.mImageSetting.getThumbnailSize().getHeight())
                    .centerCrop()
                    .into(holder.idImageViewGridAdapter, callback);
        }
        return view;
    }
}
