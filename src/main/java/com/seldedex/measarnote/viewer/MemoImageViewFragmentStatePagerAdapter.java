/*
 * Pages through a list of memo images, with one MemoImageViewFragment per image, and registers
 * itself as each fragment's removal listener. The instantiated flags run parallel to the list and
 * record which positions have had a fragment created by getItem since the last reset. When a
 * fragment reports a deletion, the image is removed from the list, every flag is reset and the
 * pager is notified. getItemPosition then returns POSITION_NONE for every existing page, so each
 * page is built again.
 */
package com.seldedex.measarnote.viewer;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.seldedex.measarnote.adapter.MemoImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MemoImageViewFragmentStatePagerAdapter extends FragmentStatePagerAdapter implements MemoImageViewFragment.MemoImageViewFragmentListener {


    /**
     * One flag per image position, set when getItem builds that page and all reset by
     * onRemoveMemoImage.
     */
    private List<Boolean> instantiated;
    private final List<MemoImage> images;

    @SuppressWarnings("deprecation")
    public MemoImageViewFragmentStatePagerAdapter(List<MemoImage> images, final @NonNull FragmentManager fm, int behavior) {
        super(Objects.requireNonNull(fm), behavior);

        // The list is stored by reference, so the removal in onRemoveMemoImage also changes the
        // caller's list.
        this.images = images;
        this.instantiated = new ArrayList<>(images.size());
        for (int i = 0; i < images.size(); i++) {
            this.instantiated.add(false);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        final MemoImageViewFragment fragment = MemoImageViewFragment.createInstance(images.get(position));
        // Wires the fragment's delete confirmation back to onRemoveMemoImage.
        fragment.listener = this;
        instantiated.set(position, true);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public int getImageId(int position) {
        return images.get(position).getImageId();
    }

    /**
     * Example with three images: deleting the middle one leaves two, with both flags false.
     * notifyDataSetChanged then asks for each existing fragment's position and gets POSITION_NONE,
     * including for the deleted fragment whose id is no longer in the list. The pager destroys
     * those pages, and getItem rebuilds them and sets the flags back to true.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (!(object instanceof MemoImageViewFragment)) {
            return super.getItemPosition(object);
        }
        final int imageId = ((MemoImageViewFragment) object).getImageId();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getImageId() == imageId) {
                return instantiated.get(i) ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void onRemoveMemoImage(final int memoImageId) {
        // -1 means not found; an id that is not in the list leaves the adapter unchanged.
        int removePosition = -1;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getImageId() == memoImageId) {
                removePosition = i;
                break;
            }
        }

        if (removePosition < 0) {
            return;
        }
        images.remove(removePosition);
        // The flags are rebuilt to the new list size, all false, so that every current page is
        // rebuilt.
        instantiated.clear();
        for (int i = 0; i < images.size(); i++) {
            this.instantiated.add(false);
        }
        notifyDataSetChanged();
    }
}
