/*
 * Shows memo images as ViewPager pages, one per MemoImage in a list shared with the caller. Each
 * page is inflated fresh, decoded from the item's thumbnail path and tagged with its MemoImage so
 * later code can find the item from the view. setPrimaryItem tracks the current page and sends a
 * MovePos broadcast when it changes. removeView rebuilds every page after deleting an item from
 * the list.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvafen.R;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.utility.ExifUtil;

import java.util.ArrayList;

public class MemoImageAdapter extends PagerAdapter {
    private final Activity activity;
    /**
     * Held by reference, so removeView also shortens the list the caller passed in.
     */
    private final ArrayList<MemoImage> imagePaths;
    // -2 means no primary item has been set yet
    private int mPrimaryPos = -2;
    public MemoImageAdapter(Activity activity,ArrayList<MemoImage> imagePaths){
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container,int position){
        View viewLayout=((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.memo_image_layout,container,false);

        MemoImage memoImage = this.imagePaths.get(position);

        final ImageView imageView=(ImageView)viewLayout.findViewById(R.id.pagerImageView);
        imageView.setTag(memoImage);
        String path = memoImage.getThumbnailPath();
        // Decodes the thumbnail file, passes the path with the bitmap to ExifUtil.rotateBitmap,
        // and shows the bitmap it returns.
        imageView.setImageBitmap(ExifUtil.rotateBitmap(path, BitmapFactory.decodeFile(path)));
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on any data change, so no
        // page keeps a stale item after a removal.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,@NonNull Object obj){
        return view==obj;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container,int position,@NonNull Object object){
        container.removeView((View)object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        // Only a real change of page broadcasts; the first call and repeated calls for the same
        // position send nothing.
        if (this.mPrimaryPos != -2 && this.mPrimaryPos != position) {
            EventReceiver.sendBroadcast(this.activity, Event.MemoView.MovePos);
        }

        this.mPrimaryPos = position;
    }
    public int getPrimaryPosition() {
        // Reports the first page, 0, until some page has become primary.
        return ((this.mPrimaryPos == -2) ? 0 : this.mPrimaryPos);
    }

    /**
     * Detaching first lets ViewPager destroy its current pages before the list shrinks;
     * re-attaching rebuilds from the shorter list, e.g. 3 items with pos 1 become 2 pages. pos
     * must be in range or ArrayList.remove throws.
     */
    public void removeView(ViewPager viewPager,int pos){
        // resetAdapter
        viewPager.setAdapter(null);

        // remove obj
        this.imagePaths.remove(pos);

        viewPager.setAdapter(this);
    }
}
