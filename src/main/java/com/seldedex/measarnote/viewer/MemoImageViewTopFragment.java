/*
 * Shows the memo images in a ViewPager, with a header, a footer and toolbar buttons, and sends the
 * user's actions on to the hosting activity or to the page that is showing. onAttach injects the
 * settings and repositories, onCreate restores the page index from saved state or from arguments,
 * and onCreateView builds the pager from the sorted images and jumps to that index. Toolbar
 * buttons are rebuilt on every onResume from ImageViewSetting. Header, footer and toolbar clicks
 * all resolve to close, help, edit, export or remove. Export and remove are carried out by the
 * child fragment whose image id matches the current page.
 */
package com.seldedex.measarnote.viewer;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seldedex.measarnote.R;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.FragmentMemoImageViewTopBinding;
import com.seldedex.measarnote.receiver.Event;
import com.seldedex.measarnote.receiver.EventReceiver;
import com.seldedex.measarnote.receiver.Screen;
import com.seldedex.measarnote.receiver.ScreenReceiver;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ImageViewSetting;
import com.seldedex.measarnote.settings.ScaleSetting;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ToolbarButtonType;

import javax.inject.Inject;

/**
 * The hosting activity must implement MemoImageViewTopFragmentListener, because every action casts
 * getActivity() to it, and a cast of an activity that does not implement it throws
 * ClassCastException.
 */
public final class MemoImageViewTopFragment extends Fragment implements MemoImageViewerHeaderFooterView.OnClickListener {
    private static final String TAG = "MemoImageViewTopFragment";
    /**
     * The same key is used both for the creation arguments and for the saved instance state, so
     * either source can fill position.
     */
    private static final String KEY_POSITION = "KEY_POSITION";
    private static final int DEFAULT_POSITION = 0;
    private FragmentMemoImageViewTopBinding binding;
    private MemoImageViewFragmentStatePagerAdapter pagerAdapter;
    /**
     * The page index to open; it is only read when the view is created, and later swipes are read
     * from the pager, not from this field.
     */
    private int position = DEFAULT_POSITION;
    @Inject
    GlobalSetting globalSetting;
    @Inject
    DirectorySetting directorySetting;
    @Inject
    ImageSetting imageSetting;
    @Inject
    ImageViewSetting imageViewSetting;
    @Inject
    ImageViewEditSetting imageViewEditSetting;
    @Inject
    ScaleSetting scaleSetting;
    @Inject
    CommentSetting commentSetting;
    @Inject
    EditMenuViewSetting editMenuViewSetting;
    @Inject
    MeasARNoteMemoImage measARNoteMemoImage;
    @Inject
    MeasARNoteMemo measARNoteMemo;

    /**
     * An interface for listening of MemoImageViewTopFragment events.
     */
    public interface MemoImageViewTopFragmentListener {
        /**
         * Requests to add the view to the Viewer toolbar.
         *
         * @param view The view to be added.
         */
        void onRequestAddViewerToolbarView(View view);

        /**
         * Requests to clear the current viewer toolbar.
         */
        void onRequestClearViewerToolbar();

        /**
         * Requests to close the viewer.
         */
        void onRequestViewerClose();

        /**
         * Requests to show the viewer help screen.
         */
        void onRequestViewerShowHelp();

        /**
         * Requests to show the viewer editor for the image at the specified position.
         *
         * @param position The position of memo image.
         */
        void onRequestViewerEdit(int position);
    }

    /**
     * Puts the start index into the argument bundle rather than a field, so the index survives the
     * framework re-creating the fragment.
     */
    public static MemoImageViewTopFragment createInstance(int position) {
        MemoImageViewTopFragment fragment = new MemoImageViewTopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so after a rotation the user returns to the page
        // they had swiped to and not to the page first requested.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(KEY_POSITION, DEFAULT_POSITION);
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt(KEY_POSITION, DEFAULT_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes false for attachToParent because the fragment manager adds the returned root view
        // to the container itself.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_memo_image_view_top, container, false);
        // set up background color
        binding.viewContent.setBackgroundColor(imageViewSetting.getBackgroundColor());
        // set up viewpager
        pagerAdapter = new MemoImageViewFragmentStatePagerAdapter(
                measARNoteMemoImage.getSortedImages(),
                getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        binding.imagePager.setAdapter(pagerAdapter);
        // When the adapter reports a change and holds no pages, for example after the last image
        // is removed, the observer treats it as a CLOSE click so the viewer is never left empty.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if(pagerAdapter.getCount() == 0) {
                    onClick(HeaderFooterButtonType.Viewer.CLOSE);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        // set up header and footer views
        binding.viewerHeader.setup(imageViewSetting, MemoImageViewerHeaderFooterView.ViewType.HEADER);
        binding.viewerFooter.setup(imageViewSetting, MemoImageViewerHeaderFooterView.ViewType.FOOTER);
        // set up listener
        binding.viewerHeader.setListener(this);
        binding.viewerFooter.setListener(this);
        // set up position of the image
        binding.imagePager.setCurrentItem(position, false);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a new component from the attach context on every attach and injects into this
        // instance, replacing any values set before.
        DaggerMeasARNoteComponent.builder()
                .context(context)
                .build()
                .inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Broadcasts the screen change and sets the title on each resume, so returning from
        // another screen reports the viewer again.
        ScreenReceiver.sendBroadcast(getContext(), Screen.MemoViewer);
        getActivity().setTitle(imageViewSetting.getScreenTitle());
        // If the fragment is no longer attached, getActivity() returns null, and the toolbar is
        // then left untouched.
        MemoImageViewTopFragmentListener listener = (MemoImageViewTopFragmentListener) getActivity();
        if (listener == null) {
            return;
        }
        // The toolbar is cleared first so that each resume rebuilds the buttons instead of adding
        // a second copy after the first.
        listener.onRequestClearViewerToolbar();
        for (final ToolbarButtonType.Viewer type : imageViewSetting.getToolbarRightActions()) {
            MemoImageViewerButton button = new MemoImageViewerButton(getContext());
            String text = imageViewSetting.provideToolbarActionText(type);
            // An empty label asks for an image button; if loading the drawable throws, the button
            // falls back to its text view and the image is hidden.
            if (TextUtils.isEmpty(text)) {
                try {
                    button.setImageDrawable(getResources().getDrawable(imageViewSetting.provideToolbarActionDrawableResource(type)));
                    button.hideButtonText();
                    button.showButtonImage();
                } catch (Exception e) {
                    button.setButtonText(text);
                    button.hideButtonImage();
                    button.showButtonText();
                }
            } else {
                button.setButtonText(text);
                button.setButtonTextColor(imageViewSetting.getToolbarButtonTextColor());
                button.hideButtonImage();
                button.showButtonText();
            }
            button.setBackgroundColor(Color.TRANSPARENT);
            // The lambda captures the enum value of this loop pass, so each button sends its own
            // action whatever page is showing at click time.
            button.setOnClickListener(v -> handleToolbarAction(type));
            listener.onRequestAddViewerToolbarView(button);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager's current item, not the position field, so swipes made after creation
        // are kept across re-creation.
        outState.putInt(KEY_POSITION, binding.imagePager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads the pager index at click time and uses the same action mapping as onClick; an enum
     * value not listed in the switch does nothing.
     */
    private void handleToolbarAction(ToolbarButtonType.Viewer type) {
        MemoImageViewTopFragmentListener listener = (MemoImageViewTopFragmentListener) getActivity();
        if (listener == null) {
            return;
        }
        int position = binding.imagePager.getCurrentItem();
        switch (type) {
            case CLOSE:
                listener.onRequestViewerClose();
                break;
            case SHOW_HELP:
                listener.onRequestViewerShowHelp();
                break;
            case EDIT:
                listener.onRequestViewerEdit(position);
                break;
            case EXPORT:
                exportCurrentMemoImage();
                break;
            case REMOVE:
                removeCurrentMemoImage();
                break;
        }
    }

    /**
     * Handles header and footer buttons, and the empty-adapter observer also calls it with CLOSE.
     */
    @Override
    public void onClick(HeaderFooterButtonType.Viewer type) {
        MemoImageViewTopFragmentListener listener = (MemoImageViewTopFragmentListener) getActivity();
        if (listener == null) {
            return;
        }
        int position = binding.imagePager.getCurrentItem();
        switch (type) {
            case CLOSE:
                listener.onRequestViewerClose();
                break;
            case SHOW_HELP:
                listener.onRequestViewerShowHelp();
                break;
            case EDIT:
                listener.onRequestViewerEdit(position);
                break;
            case EXPORT:
                exportCurrentMemoImage();
                break;
            case REMOVE:
                removeCurrentMemoImage();
                break;
        }
    }

    private void exportCurrentMemoImage() {
        // The event is broadcast before the child fragment is looked up, so it is sent even when
        // no matching page is found and nothing is exported.
        EventReceiver.sendBroadcast(getContext(), Event.MemoView.Save);
        final MemoImageViewFragment currentFragment = getCurrentChildFragment();
        if (currentFragment == null) {
            return;
        }
        currentFragment.requestExportImage();
    }

    private void removeCurrentMemoImage() {
        // As with export, the Delete event is sent first, and removal then depends on finding the
        // current page's fragment.
        EventReceiver.sendBroadcast(getContext(), Event.MemoView.Delete);
        final MemoImageViewFragment currentFragment = getCurrentChildFragment();
        if (currentFragment == null) {
            return;
        }
        currentFragment.requestRemoveMemoImage();
    }

    /**
     * Matches by image id rather than list order, because the child fragment manager holds only
     * the pages the pager has built. Example: if the current item 2 maps to image id 17, the
     * fragment whose getImageId() is 17 is returned, and null is returned if that page is not yet
     * built.
     */
    private MemoImageViewFragment getCurrentChildFragment() {
        int imageId = pagerAdapter.getImageId(binding.imagePager.getCurrentItem());
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof MemoImageViewFragment) {
                final MemoImageViewFragment currentFragment = (MemoImageViewFragment) fragment;
                if (currentFragment.getImageId() == imageId) {
                    return currentFragment;
                }
            }
        }
        return null;
    }
}
