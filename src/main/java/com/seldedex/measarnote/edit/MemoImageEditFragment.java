/*
 * Edits a single memo image. It loads the image's scale and comment items in the background and
 * hands them to a MeasARNoteSurfaceView, then routes toolbar, header and footer presses to close,
 * help, save, add-arrow and add-note actions. Item touches come back through the two touch
 * callbacks, which track one focused item and place a floating balloon menu with Edit and Remove
 * buttons near it. Edit opens an inline text panel, shifts the surface view, and commits on Save
 * or Done or reverts on Cancel. Saving renders the surface to a bitmap, hands a copy to a
 * thumbnail service through a keyed shared map, saves the memo, and waits for a completion
 * broadcast before dismissing the progress dialog.
 */
package com.seldedex.measarnote.edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.seldedex.measarnote.BitmapSaveService;
import com.seldedex.measarnote.EditMenuItem;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.ThumbnailBitmapSaveService;
import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.FragmentMemoImageEditBinding;
import com.seldedex.measarnote.edit.item.CommentText;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.edit.item.ScaleText;
import com.seldedex.measarnote.edit.item.ScaleTextUnit;
import com.seldedex.measarnote.edit.item.Task;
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
import com.seldedex.measarnote.settings.ScaleSetting;
import com.seldedex.measarnote.utility.DisplayUtil;
import com.seldedex.measarnote.utility.HeaderFooterButtonType;
import com.seldedex.measarnote.utility.ToolbarButtonType;
import com.seldedex.measarnote.utility.ViewExporter;
import com.seldedex.measarnote.viewer.MemoImageViewerButton;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Each implemented interface is served by a method below: surface lifecycle, header and footer
 * clicks, the two item touch callbacks, and the surface view's layout callback used to keep the
 * shifted position.
 */
public class MemoImageEditFragment extends Fragment implements SurfaceHolder.Callback,
                                                               MemoImageEditHeaderFooterView.OnClickListener,
                                                               Item.ScaleTextOnTouchListener,
                                                               Item.CommentTextOnTouchListener,
        MeasARNoteSurfaceView.OnLayoutListener {

    // CallBack
    public interface MemoImageEditFragmentListener {
        /**
         * Receives the index of this fragment's image in the sorted image list, as found by
         * getImagePosition, which falls back to 0 when no id matches.
         */
        void onRequestEditorClose(int imagePosition);
        void onRequestEditorShowHelp();
        /**
         * Called once per configured right-side action on every resume, always after
         * onRequestClearEditorToolbar, so the host's toolbar holds only the buttons from the
         * latest resume.
         */
        void onRequestAddEditorToolbarView(View view);
        void onRequestClearEditorToolbar();
    }

    /**
     * The position is stored in the arguments bundle rather than a field so it survives fragment
     * recreation; onCreate reads it back.
     */
    public static MemoImageEditFragment createInstance(int position) {
        final MemoImageEditFragment f = new MemoImageEditFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt(KEY_POSITION, position);
        f.setArguments(arguments);
        return f;
    }

    // ViewBinding
    private FragmentMemoImageEditBinding binding;

    // Settings
    @Inject MeasARNoteMemoImage measARNoteMemoImage;
    /**
     * All injected fields are null until onAttach runs the Dagger injection, and onCreateView
     * depends on them being set.
     */
    @Inject ImageViewEditSetting imageViewEditSetting;
    @Inject GlobalSetting globalSetting;
    @Inject DirectorySetting directorySetting;
    @Inject ImageSetting imageSetting;
    @Inject CommentSetting commentSetting;
    @Inject ScaleSetting scaleSetting;
    @Inject EditMenuViewSetting editMenuViewSetting;
    /**
     * Read from the background thread in LoadItemTask to fetch the items stored for this image's
     * id.
     */
    @Inject MeasARNoteMemo measARNoteMemo;


    /**
     * Position of this page in the ViewPager
     */
    private int position;
    /**
     * The MemoImage associated with this page
     */
    private MemoImage image;

    // Helpers
    private Dialog balloonMenuView;
    /**
     * Non-null only from showSaveDialog until the save-complete broadcast dismisses it; the
     * receiver ignores broadcasts while this is null.
     */
    private ProgressDialog saveProgress;

    /**
     * Registered on the application context in onCreateView and unregistered in onDestroyView;
     * stays null when no context was available at creation.
     */
    private OnCompleteSaveImageReceiver receiver;

    // Privates
    private static final String KEY_POSITION = "KEY_POSITION";
    /**
     * Milliseconds before drawing restarts after the edit panel hides; a third of it (100 ms) also
     * delays showing the soft keyboard.
     */
    private static final int RESUME_EDIT_DELAY_TIME = 300;
    /**
     * Milliseconds movePrimaryView waits before shifting the surface view, so it uses heights
     * measured at that later time.
     */
    private static final int IMAGE_MOVE_DELAY_TIME = 700;
    /**
     * Milliseconds the header buttons stay hidden in redrawUpperButtonViews before becoming
     * visible again.
     */
    private static final int REDRAW_DELAY_TIME = 1000;
    /**
     * False while the edit panel wants the surface view shifted; the delayed move checks it so a
     * hide that happens first cancels the move, and onLayout reapplies the shift while it is
     * false.
     */
    private boolean canMoveMemoImageView = true;
    /**
     * Screen size in pixels, refreshed in onAttach; used for balloon placement and the shift
     * distance.
     */
    private Point displayPoint = new Point();

    private static final int DEFAULT_POSITION = 0;

    // Ballon Dialog
    private Item currentFocusItem = null;

    /**
     * Last scale item touched while already focused; the Edit panel, Cancel and updateMemoValue
     * read and write it.
     */
    private ScaleText scaleText = null;
    /**
     * Unit of the scale item when Edit opened; Cancel restores it and updateMemoValue compares
     * against it to detect a unit change.
     */
    private ScaleTextUnit initialUnit;
    /**
     * Last comment item touched while already focused; read by the Edit panel and updateMemoValue.
     */
    private CommentText commentText = null;
    /**
     * Screen region of the last balloon anchor; getFloatingMenuView reads it for padding and
     * movePrimaryView for the shift, so a touch callback must set it first.
     */
    private AnnotationTouchPosition touchPosition;

    /**
     * Held while a bitmap export is pending and cleared in the render callback once the thumbnail
     * is dispatched.
     */
    private ViewExporter exporter = null;

    public MemoImageEditFragment() {
        // Required empty public constructor
    }

    /**
     * Only reads the page position here; views and injected settings are handled in onAttach and
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if(arguments != null) {
            // A missing key yields DEFAULT_POSITION, the first image.
            position = arguments.getInt(KEY_POSITION, DEFAULT_POSITION);
        }
    }

    /**
     * Builds the editor UI in order: settings-driven header and footer, surface view callbacks,
     * the edit panel, then the image lookup, the save receiver and the background item load.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_memo_image_edit, container, false);



        // Colours come from the injected settings, which onAttach has already filled in by this
        // point.
        this.binding.viewContent.setBackgroundColor(imageViewEditSetting.getBackgroundColor());

        this.binding.viewerHeader.setup(imageViewEditSetting, MemoImageEditHeaderFooterView.ViewType.HEADER);
        this.binding.viewerFooter.setup(imageViewEditSetting, MemoImageEditHeaderFooterView.ViewType.FOOTER);
        this.binding.viewerHeader.setListener(this);
        this.binding.viewerFooter.setListener(this);

        // Registering the holder callback lets surfaceCreated and surfaceDestroyed start, stop and
        // reload drawing.
        this.binding.memoImageView.getHolder().addCallback(this);
        this.binding.memoImageView.setOnLayoutListener(this);
        // Marks the surface view as editable, and onLayout below is registered for its layout
        // callback.
        this.binding.memoImageView.setEditable(true);

        // Wires the edit panel's buttons, focus handling and unit buttons once per view creation.
        this.setupEditMenu();

        // position must be a valid index into the sorted list; the same list is searched again by
        // id when closing.
        this.image = measARNoteMemoImage.getSortedImages().get(position);



        // The receiver is only created when a context exists, which is why onDestroyView checks it
        // for null.
        if(getContext() != null) {
            this.receiver = new OnCompleteSaveImageReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(OnCompleteSaveImageReceiver.ACTION_SAVE_IMAGE_COMPLETE);

            // Registered on the application context, so it must be unregistered on that same
            // context in onDestroyView.
            getContext().getApplicationContext().registerReceiver(this.receiver, intentFilter, Context.RECEIVER_EXPORTED);
        }


        // Started after image is assigned, because the task reads image's id in the background and
        // its path afterwards.
        new LoadItemTask(this.binding.imageLoadProgress, this.binding.memoImageView).execute();

        return this.binding.getRoot();
    }

    /**
     * Injection happens here because onAttach runs before onCreate and onCreateView, which use the
     * injected settings.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Injects
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this);

        // Screen dimensions are captured per attach and feed all balloon and shift calculations.
        displayPoint = DisplayUtil.getScreenDimensions(context);
    }

    /**
     * Reports the editor screen, sets the title, and rebuilds the host toolbar from the settings
     * on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        ScreenReceiver.sendBroadcast(getContext(), Screen.MemoEditor);


        final String screenTitle = imageViewEditSetting.getScreenTitle();
        getActivity().setTitle(screenTitle);

        // getActivity returns null when the fragment is detached, and then no toolbar is built.
        final MemoImageEditFragmentListener listener = (MemoImageEditFragmentListener) getActivity();
        if(listener == null) {
            return;
        }
        // Clearing first keeps the toolbar from collecting duplicate buttons across repeated
        // resumes.
        listener.onRequestClearEditorToolbar();

        final List<ToolbarButtonType.Editor> footerActions = imageViewEditSetting.getToolbarRightActions();
        for(ToolbarButtonType.Editor action : footerActions) {
            final MemoImageViewerButton btn = new MemoImageViewerButton(getContext());
            final String btnText = imageViewEditSetting.provideToolbarActionText(action);
            // An empty label means the action is drawn as an icon; when the drawable lookup
            // throws, the button falls back to showing its (empty) text.
            if(TextUtils.isEmpty(btnText)) {
                final Drawable btnDrawable;
                try {
                    btnDrawable = getResources().getDrawable(imageViewEditSetting.provideToolbarActionDrawableResource(action), null);
                    btn.setImageDrawable(btnDrawable);
                    btn.hideButtonText();
                    btn.showButtonImage();
                }
                catch (Exception e) {
                    // Fallback path: the button is switched to text mode even though the label
                    // here is empty.
                    btn.setButtonText(btnText);
                    btn.hideButtonImage();
                    btn.showButtonText();
                }
            }
            else {
                // A non-empty label takes precedence over any icon and also takes the configured
                // text colour.
                btn.setButtonText(btnText);
                btn.setButtonTextColor(imageViewEditSetting.getToolbarButtonTextColor());
                btn.hideButtonImage();
                btn.showButtonText();
            }

            btn.setBackgroundColor(Color.TRANSPARENT);
            // The lambda captures this iteration's action, so each button triggers its own action.
            btn.setOnClickListener(v -> {
                MemoImageEditFragment.this.handleToolbarAction(action);
            });

            listener.onRequestAddEditorToolbarView(btn);
        }
    }

    /**
     * A fresh layout pass puts the surface view back at its laid-out position, so while a shift is
     * wanted and the edit panel is visible the shift is reapplied.
     */
    @Override
    public void onLayout() {
        if(this.canMoveMemoImageView == false && this.binding.editMemoView.getVisibility() == View.VISIBLE) {
            this.movePrimaryView();
        }
    }

    /**
     * Stops drawing while paused; surfaceCreated or hiddenEditMemoView restart it.
     */
    @Override
    public void onPause() {
        super.onPause();

        this.binding.memoImageView.stop();
    }

    /**
     * Unregisters from the application context it was registered on and clears the field, so a
     * second call does nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(this.receiver != null && getContext() != null) {
            getContext().getApplicationContext().unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    // SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        // When start returns false and an image path has already been set, the bitmap is reloaded
        // with the progress bar shown and drawing starts once it arrives; before LoadItemTask sets
        // the path, its own load handles starting.
        if(binding.memoImageView.start() == false && binding.memoImageView.getImagePath() != null) {
            binding.imageLoadProgress.setVisibility(View.VISIBLE);
            //noinspection deprecation
            binding.memoImageView.load(new MeasARNoteSurfaceView.ImageLoadListener() {
                @Override
                public void onLoadBitmap() {
                    binding.imageLoadProgress.setVisibility(View.GONE);
                    binding.memoImageView.start();
                }
            });
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Discarding the bitmap here is why surfaceCreated may need to reload it when the surface
     * comes back.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.binding.memoImageView.stop();
        this.binding.memoImageView.discardBitmap();
    }

    // Common
    public void requestCloseEditor() {
        // With no unsaved changes the editor closes at once; otherwise a confirm dialog decides.
        if(!this.binding.memoImageView.hasUnsavedChanges()) {
            closeEditor();
            return;
        }

        final Context context = getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // アラートダイアログのタイトルを設定します
        builder.setTitle(R.string.mn_04_confirm_dialog_title_discard_edit);
        // アラートダイアログのメッセージを設定します
        builder.setMessage(R.string.mn_04_confirm_dialog_message_discard_edit);
        // アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
        builder.setPositiveButton(R.string.mn_string_ok, (dialog, which) -> {
            // OK discards the edits by closing without saving.
            EventReceiver.sendBroadcast(context, Event.MemoEdit.BackOk);
            closeEditor();
        });
        // アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
        builder.setNegativeButton(getString(R.string.mn_string_cancel), (dialog, which) -> {
            EventReceiver.sendBroadcast(context, Event.MemoEdit.BackCancel);
            dialog.dismiss();
        });

        // 上記で設定したアラートダイアログを表示します
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    // ScaleTextOnTouchListener
    @Override
    public void onTouchScaleText(ScaleText item, int focus) {
        // Focus logic. The first touch only takes focus. A later touch on the focused item
        // releases focus unless the item reports ALREADY_FOCUS. A touch on an item that reports
        // ALREADY_FOCUS shows the balloon again at the item's current center.
        if(this.currentFocusItem == null) {
            this.currentFocusItem = item;
            if (focus != Task.ALREADY_FOCUS) {
                return;
            }
        } else {
            if (focus != Task.ALREADY_FOCUS) {

                if (this.currentFocusItem.equals(item)) {
                    this.currentFocusItem = null;
                }
                return;
            }

            // ツマミを動かすとバルーン画面を再表示
            {
                // The item's center is truncated to whole pixels before region lookup and offset
                // math.
                int positionX = (int) item.getCenter().x;
                int positionY = (int) item.getCenter().y;

                // Balloon offsets are kept as numeric strings in resources and parsed as floats on
                // each touch.
                float marginTopX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_top_x));
                float marginTopY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_top_y));
                float marginBottomX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_bottom_x));
                float marginBottomY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_bottom_y));

                int displayWidth = displayPoint.x;
                int displayHeight = displayPoint.y;

                // The region is computed against the screen height minus the toolbar when the
                // toolbar is shown.
                touchPosition = AnnotationTouchPosition.getTouchPosition(positionX, positionY, displayWidth, getDisplayHeightExcludeToolbar(displayHeight));

                // The layout id is chosen by the region's ordinal, so the configured background
                // list must follow the enum's declaration order.
                int layout_id = editMenuViewSetting.getBackgroundImages().get(touchPosition.ordinal());

                // Top regions put the balloon below the marker, bottom ones above it; left ones
                // offset rightward, right ones leftward. Example: center (200, 300), marginTopX
                // 40, marginTopY 60 in LEFT_TOP gives (240, 360). A region not listed here shows
                // no balloon.
                switch (touchPosition) {
                    case TOUCH_POSITION_LEFT_TOP:
                        showBalloonDialog(positionX + marginTopX, positionY + marginTopY, layout_id);
                        break;
                    case TOUCH_POSITION_RIGHT_TOP:
                        showBalloonDialog(positionX - marginTopX, positionY + marginTopY, layout_id);
                        break;
                    case TOUCH_POSITION_LEFT_BOTTOM:
                    case TOUCH_POSITION_LEFT_MOST_BOTTOM:
                        showBalloonDialog(positionX + marginBottomX, positionY - marginBottomY, layout_id);
                        break;
                    case TOUCH_POSITION_RIGHT_BOTTOM:
                    case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                        showBalloonDialog(positionX - marginBottomX, positionY - marginBottomY, layout_id);
                        break;
                }
                // Focus is reaffirmed on the touched item, so the next ALREADY_FOCUS touch
                // repositions the balloon again.
                this.currentFocusItem = item;
            }
        }
        // scaleText is assigned only when the item was already focused. The Edit and Cancel
        // handlers read this field, not currentFocusItem.
        this.scaleText = item;
    }

    /**
     * Follows the same focus rules as onTouchScaleText; it differs only in the comment-specific
     * margin resources and fixed balloon layouts.
     */
    @Override
    public void onTouchCommentText(CommentText item, int focus) {
        if(this.currentFocusItem == null) {
            this.currentFocusItem = item;
            if (focus != Task.ALREADY_FOCUS) {
                return;
            }
        } else {
            if (focus != Task.ALREADY_FOCUS) {

                if (this.currentFocusItem.equals(item)) {
                    this.currentFocusItem = null;
                }
                return;
            }

            // ツマミを動かすとバルーン画面を再表示
            {
                // The center is read once and reused for both coordinates.
                PointF center = item.getCenter();

                int positionX = (int) center.x;
                int positionY = (int) center.y;

                float marginTopX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_top_x));
                float marginTopY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_top_y));
                float marginBottomX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_bottom_x));
                float marginBottomY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_bottom_y));
                int displayWidth = displayPoint.x;
                int displayHeight = displayPoint.y;

                touchPosition = AnnotationTouchPosition.getTouchPosition(positionX, positionY, displayWidth, getDisplayHeightExcludeToolbar(displayHeight));
                // Layouts are fixed per region here instead of coming from the edit menu settings
                // used for scale items.
                switch (touchPosition) {
                    case TOUCH_POSITION_LEFT_TOP:
                        showBalloonDialog(positionX + marginTopX, positionY + marginTopY, R.layout.memo_view_ballon_left_top);
                        break;
                    case TOUCH_POSITION_RIGHT_TOP:
                        showBalloonDialog(positionX - marginTopX, positionY + marginTopY, R.layout.memo_view_ballon_right_top);
                        break;
                    case TOUCH_POSITION_LEFT_BOTTOM:
                    case TOUCH_POSITION_LEFT_MOST_BOTTOM:
                        showBalloonDialog(positionX + marginBottomX, positionY - marginBottomY, R.layout.memo_view_ballon_left_bottom);
                        break;
                    case TOUCH_POSITION_RIGHT_BOTTOM:
                    case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                        showBalloonDialog(positionX - marginBottomX, positionY - marginBottomY, R.layout.memo_view_ballon_right_bottom);
                        break;
                }
                this.currentFocusItem = item;
            }
        }
        // Kept for the Edit panel and updateMemoValue, which read commentText rather than
        // currentFocusItem.
        this.commentText = item;
    }

    // ---
    private int getDisplayHeightExcludeToolbar(int height) {
        // Subtracts the material action bar height when the toolbar is shown; showBalloonDialog
        // also passes half the screen height through this, so the full bar height comes off the
        // center too.
        if(imageViewEditSetting.getShowToolbar()) {
            return height - getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        }
        else {
            return height;
        }
    }

    /**
     * A dialog window is placed relative to the screen center, so the marker point is converted
     * into an offset from that center.
     */
    private void showBalloonDialog(float markerX, float markerY, int layout_id) {
        // The menu is built first, which needs touchPosition already set by the calling touch
        // callback.
        LinearLayout layout = getFloatingMenuView(layout_id);

        // Only one balloon is kept on screen; a visible earlier one is dismissed before the new
        // one replaces the field.
        if (balloonMenuView != null && balloonMenuView.isShowing()) {
            balloonMenuView.dismiss();
        }
        balloonMenuView = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);

        // Without a window no offsets can be applied, so nothing is shown.
        if (balloonMenuView.getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams windowManagerLayoutParams = balloonMenuView.getWindow().getAttributes();
        // Example: a 1080x2160 screen with a 168 px toolbar gives center (540, 912); a marker at
        // (240, 360) becomes window offset (-300, -552).
        int displayCenterX = displayPoint.x / 2;
        int displayCenterY = getDisplayHeightExcludeToolbar(displayPoint.y / 2);

        windowManagerLayoutParams.x = (int) markerX - displayCenterX;
        windowManagerLayoutParams.y = (int) markerY - displayCenterY;

        balloonMenuView.setContentView(layout);

        balloonMenuView.getWindow().setAttributes(windowManagerLayoutParams);
        balloonMenuView.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping outside cancels the balloon; the focus state is left unchanged.
        balloonMenuView.setCanceledOnTouchOutside(true);
        balloonMenuView.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // Clearing FLAG_DIM_BEHIND keeps the image under the translucent balloon undimmed.
        balloonMenuView.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        balloonMenuView.show();
    }

    /**
     * Inflates the balloon background, adds Edit and Remove buttons when the settings list them,
     * and styles every button the same way.
     */
    private LinearLayout getFloatingMenuView(int backgroundId) {
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root of each balloon layout is cast to LinearLayout, so every layout passed in must
        // have one as its root.
        LinearLayout layout = (LinearLayout) inflater.inflate(backgroundId, null);

        layout.setGravity(Gravity.CENTER_VERTICAL);

        final Rect padding = editMenuViewSetting.getPadding();
        switch (touchPosition) {
            case TOUCH_POSITION_LEFT_TOP:
            case TOUCH_POSITION_RIGHT_TOP:
                // Top balloons keep the inflated layout's own top padding and take the other three
                // sides from the settings.
                layout.setPadding(padding.left, layout.getPaddingTop(), padding.right, padding.bottom);
                break;

            case TOUCH_POSITION_LEFT_BOTTOM:
            case TOUCH_POSITION_LEFT_MOST_BOTTOM:
            case TOUCH_POSITION_RIGHT_BOTTOM:
            case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                // Bottom balloons take all four sides from the settings and add 72 px to the
                // bottom.
                layout.setPadding(padding.left, padding.top, padding.right, padding.bottom + 72);
                break;
        }

        // Collected so the styling loop can treat the first and last button differently.
        List<Button> buttons = new ArrayList<Button>();
        final List<EditMenuItem> menuItems = editMenuViewSetting.getEditMenuItems();
        if(menuItems.contains(EditMenuItem.Edit)) {
            final Button btnEdit = new Button(context);
            buttons.add(btnEdit);
            layout.addView(btnEdit);
            btnEdit.setText(getString(R.string.mn_settings_edit_menu_edit));
            btnEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismisses the balloon, blocks surface touches and stops drawing while the
                    // text panel is open; hiddenEditMemoView undoes both.
                    balloonMenuView.dismiss();

                    // 編集時の処理

                    // TouchEventを止める
                    binding.memoImageView.setTouchable(false);

                    binding.memoImageView.stop();

                    // The kind of panel is chosen from currentFocusItem, while the values shown
                    // come from scaleText or commentText.
                    if (currentFocusItem instanceof ScaleText) {
                        binding.viewEditMemo.editMenu.editMemoEditText.setSingleLine(true);
                        binding.viewEditMemo.editMenu.editMemoEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        binding.viewEditMemo.editMenu.editMemoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

                        // Scale values are numeric, single line, and capped at the configured
                        // length.
                        InputFilter maxLengthFilter = new InputFilter.LengthFilter(scaleSetting.getMaxTextLength());
                        InputFilter firstLetterZeroFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // Rejects a leading 0 typed in front of existing digits, and any
                                // insertion after position 0 when the text starts with 0. Example:
                                // "5" plus "0" at the start is refused; "0" plus "7" at the end is
                                // refused; an empty field accepts "0". Returning null accepts the
                                // input unchanged.
                                if (dstart == 0 && dest.length() != 0 && source.toString().startsWith("0")) {
                                    return "";
                                }
                                if (dstart != 0 && dest.toString().startsWith("0")) {
                                    return "";
                                }
                                return null;
                            }
                        };

                        binding.viewEditMemo.editMenu.editMemoEditText.setFilters(new InputFilter[]{maxLengthFilter, firstLetterZeroFilter});

                        //テキスト入力枠に値を表示
                        if (scaleSetting.getInitialText().equals(scaleText.getText())) {
                            binding.viewEditMemo.editMenu.editMemoEditText.setText(null);
                        } else {
                            binding.viewEditMemo.editMenu.editMemoEditText.setText(scaleText.getText());
                        }

                        //ボタンに値を表示
                        binding.viewEditMemo.editMenu.editMemoBtnUnit.setVisibility(View.VISIBLE);
                        // The unit button shows the item's current unit, and the matching entry in
                        // the unit list is marked selected.
                        binding.viewEditMemo.editMenu.editMemoBtnUnit.setText(scaleText.getUnit().getStringResourceId());

                        setUnitButton(scaleText.getUnit());
                        // Captured before any unit button is pressed, because unit buttons change
                        // the item immediately.
                        initialUnit = scaleText.getUnit();

                        // Done on the keyboard commits the same way as the Save button.
                        binding.viewEditMemo.editMenu.editMemoEditText.setOnEditorActionListener((textView, actionId, event) -> {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                //完了ボタンで実行する処理
                                updateMemoValue();
                                return true;
                            }
                            return false;
                        });
                    } else if (currentFocusItem instanceof CommentText) {
                        // Comments are multi-line free text capped at the comment length, and
                        // Enter inserts new lines instead of acting.
                        binding.viewEditMemo.editMenu.editMemoEditText.setSingleLine(false);
                        binding.viewEditMemo.editMenu.editMemoEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        binding.viewEditMemo.editMenu.editMemoEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

                        InputFilter maxLengthFilter = new InputFilter.LengthFilter(commentSetting.getMaxTextLength());
                        binding.viewEditMemo.editMenu.editMemoEditText.setFilters(new InputFilter[]{maxLengthFilter});

                        //テキスト入力枠に値を表示
                        if (TextUtils.equals(commentSetting.getInitialText(), commentText.getComment())) {
                            binding.viewEditMemo.editMenu.editMemoEditText.setText(null);
                        } else {
                            binding.viewEditMemo.editMenu.editMemoEditText.setText(commentText.getComment());
                        }

                        //単位用ボタン非表示
                        binding.viewEditMemo.editMenu.editMemoBtnUnit.setVisibility(View.GONE);
                        // Removes the Done handler a previous scale edit may have left on the
                        // shared field.
                        binding.viewEditMemo.editMenu.editMemoEditText.setOnEditorActionListener(null);
                    }

                    // Showing the panel and requesting focus lets the focus listener bring up the
                    // keyboard.
                    binding.editMemoView.setVisibility(View.VISIBLE);
                    // フォーカス設定
                    binding.viewEditMemo.editMenu.editMemoEditText.requestFocus();

                    //メモ画像用Viewを移動
                    movePrimaryView();
                }
            });
        }

        // Remove reports the item kind with the image id before deleting it from the surface view.
        if(menuItems.contains(EditMenuItem.Remove)) {
            final Button btnRemove = new Button(context);
            buttons.add(btnRemove);
            layout.addView(btnRemove);
            btnRemove.setText(getString(R.string.mn_settings_edit_menu_remove));
            //Buttonクリック時の処理
            btnRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 削除処理

                    if(currentFocusItem instanceof ScaleText) {
                        // The event payload is the image id as text; the item itself is not
                        // identified.
                        EventReceiver.sendEvent(Event.MemoEdit.RemoveArrow, String.valueOf(MemoImageEditFragment.this.image.getImageId()));
                    } else if(currentFocusItem instanceof CommentText) {
                        EventReceiver.sendEvent(Event.MemoEdit.RemoveNote, String.valueOf(MemoImageEditFragment.this.image.getImageId()));
                    }

                    // Deletion is carried out by the surface view; this fragment passes no item.
                    binding.memoImageView.deleteItem();
                    balloonMenuView.dismiss();
                }
            });
        }

        // Every button gets the same colours, size and rounded pressed and normal backgrounds from
        // the menu settings.
        for(Button button : buttons) {
            button.setTextColor(editMenuViewSetting.getButtonTitleColor());
            button.setTextSize(editMenuViewSetting.getButtonTitleFontSize());
            // Set Background Color
            StateListDrawable drawable = new StateListDrawable();

            final GradientDrawable highlightDrawable = new GradientDrawable();
            highlightDrawable.setShape(GradientDrawable.RECTANGLE);
            // Eight values are the x and y radii of the four corners, all 8 px.
            highlightDrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
            highlightDrawable.setColor(editMenuViewSetting.getButtonBackgroundHighlightColor());
            highlightDrawable.setStroke(editMenuViewSetting.getBorderWidth(), editMenuViewSetting.getButtonBorderColor());

            // The pressed state is added first because a state list uses the first matching entry,
            // and the empty set that follows matches any state.
            drawable.addState(new int[] { android.R.attr.state_pressed }, highlightDrawable);

            final GradientDrawable normalDrawable = new GradientDrawable();
            normalDrawable.setShape(GradientDrawable.RECTANGLE);
            normalDrawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
            normalDrawable.setColor(editMenuViewSetting.getButtonBackgroundColor());
            normalDrawable.setStroke(editMenuViewSetting.getBorderWidth(), editMenuViewSetting.getButtonBorderColor());

            drawable.addState(new int[]{}, normalDrawable);

            button.setBackground(drawable);
            // Removing the state list animator drops the default press elevation animation.
            button.setStateListAnimator(null);

            // Set Layout
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            // A configured width of 0 gives the button weight 1, so zero-width buttons share the
            // row equally.
            layoutParams.width = editMenuViewSetting.getButtonSize().getWidth();
            layoutParams.height = editMenuViewSetting.getButtonSize().getHeight();

            if(layoutParams.width == 0) {
                layoutParams.weight = 1;
            }

            // The first button has no start margin and each later one gets the configured spacing;
            // with a single button both margins are 0.
            if(button == buttons.get(0)) {
                layoutParams.setMarginStart(0);
            } else {
                layoutParams.setMarginStart(editMenuViewSetting.getSpacing());
            }

            if(button == buttons.get(buttons.size()-1)) {
                layoutParams.setMarginEnd(0);
            }

            button.setLayoutParams(layoutParams);
            button.requestLayout();
        }


        return layout;
    }

    /**
     * Wires the inline edit panel once: unit toggle, text colour, keyboard on focus, Save, Cancel,
     * and one button per allowed unit.
     */
    private void setupEditMenu() {
        Context context = getContext();

        //単位ボタンを本文下部に追加
        binding.viewEditMemo.editMenu.editMemoBtnUnit.setOnClickListener(v -> {
            // Toggles the unit list; when opening, its width is set to the unit button's width
            // plus 6 px.
            if (binding.viewEditMemo.editMenu.editMemoAreaUnit.isShown()) {
                binding.viewEditMemo.editMenu.editMemoAreaUnit.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams llparams =
                        binding.viewEditMemo.editMenu.editMemoAreaUnit.getLayoutParams();
                llparams.width = binding.viewEditMemo.editMenu.editMemoBtnUnit.getWidth() +6 ; //余白6px
                binding.viewEditMemo.editMenu.editMemoAreaUnit.setLayoutParams(llparams);
                binding.viewEditMemo.editMenu.editMemoAreaUnit.setVisibility(View.VISIBLE);
            }
        });

        //編集テキスト枠
        int textColor;
        // The scale text colour is used for the field in both scale and comment editing.
        textColor = scaleSetting.getTextColor();
        this.binding.viewEditMemo.editMenu.editMemoEditText.setTextColor(textColor);//テキスト色

        // Focus gain shows the keyboard after a short delay; focus loss hides it and redraws the
        // header buttons.
        this.binding.viewEditMemo.editMenu.editMemoEditText.setOnFocusChangeListener((v, hasFocus) -> {

            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }
            if (hasFocus) {
                // 300 / 3 gives a 100 ms delay before the keyboard is requested.
                binding.viewEditMemo.editMenu.editMemoEditText.postDelayed(() -> {
                    //キーボードを表示
                    manager.showSoftInput(binding.viewEditMemo.editMenu.editMemoEditText, 0);

                }, RESUME_EDIT_DELAY_TIME / 3);

            } else {
                //キーボードを隠す
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //フォーカスがはずれたタイミングでメモ画像の上部ボタン類描画処理
                redrawUpperButtonViews();
            }
        });

        //保存ボタン
        binding.viewEditMemo.editMenu.editMemoBtnSave.setOnClickListener(v -> {
            // Save commits through the same path as the keyboard Done action.
            updateMemoValue();
        });

        //キャンセルボタン
        binding.viewEditMemo.editMenu.editMemoBtnCancel.setOnClickListener(v -> {
            //表示していた目盛りの単位に戻す
            if(this.currentFocusItem != null) {
                // Unit buttons change the item immediately, so Cancel restores the unit captured
                // when Edit opened; typed text is only written on Save, so nothing else needs
                // undoing.
                if (this.currentFocusItem instanceof ScaleText) {
                    //単位をもとに戻す
                    setUnitButton(initialUnit);
                    binding.viewEditMemo.editMenu.editMemoBtnUnit.setText(initialUnit.getStringResourceId());
                    scaleText.setUnit(initialUnit);
                }
            }
            // Cancel closes the panel without sending any edit event.
            hiddenEditMemoView();
        });

        // One button is created per allowed unit and added to the unit list.
        List<ScaleTextUnit> units = scaleSetting.getAllowableTextUnits();
        for (ScaleTextUnit unit: units) {
            Button btn = (Button) getLayoutInflater().inflate(R.layout.memo_view_edit_button, null);

            LinearLayout.LayoutParams llparams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//パラメータ
            // 3 dp converted to pixels and rounded up; at density 2.625 this is 7.875, giving 8
            // px.
            int margin = BigDecimal.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()))
                    .setScale(0, RoundingMode.UP)
                    .intValue();//切り上げ
            llparams.setMargins(margin, margin, margin, margin);

            btn.setLayoutParams(llparams);
            binding.viewEditMemo.editMenu.editMemoAreaUnit.addView(btn);
            btn.setText(getContext().getResources().getString(unit.getStringResourceId()));

            // Picking a unit marks it selected, updates the unit button label, writes the unit to
            // the item by tag name and closes the list.
            btn.setOnClickListener(v -> {
                setUnitButton(unit);
                binding.viewEditMemo.editMenu.editMemoBtnUnit.setText(getContext().getResources().getString(unit.getStringResourceId()));
                scaleText.setUnit(unit.getTagName());
                binding.viewEditMemo.editMenu.editMemoAreaUnit.setVisibility(View.GONE);
            });
        }
    }

    // --
    private void handleToolbarAction(ToolbarButtonType.Editor action) {
        // Maps each toolbar action to the same handler that the header and footer buttons use in
        // onClick.
        switch (action) {
            case CLOSE:
                requestCloseEditor();
                break;
            case SHOW_HELP:
                showHelp();
                break;
            case SAVE:
                requestSaveMemoImage();
                break;
            case ADD_ARROW:
                addArrow();
                break;
            case ADD_NOTE:
                addNote();
                break;
        }
    }

    @Override
    public void onClick(HeaderFooterButtonType.Editor buttonType) {
        // Mirrors handleToolbarAction for header and footer buttons.
        switch (buttonType) {
            case CLOSE:
                requestCloseEditor();
                break;
            case SHOW_HELP:
                showHelp();
                break;
            case SAVE:
                requestSaveMemoImage();
                break;
            case ADD_ARROW:
                addArrow();
                break;
            case ADD_NOTE:
                addNote();
                break;
        }
    }

    /**
     * Reports the image's index by id, so a different list order since creation still yields the
     * right index.
     */
    private void closeEditor() {
        final MemoImageEditFragmentListener listener = (MemoImageEditFragmentListener) getActivity();
        if(listener == null) {
            return;
        }
        listener.onRequestEditorClose(this.getImagePosition(this.image));
    }

    private void showHelp() {
        final MemoImageEditFragmentListener listener = (MemoImageEditFragmentListener) getActivity();
        if(listener == null) {
            return;
        }
        listener.onRequestEditorShowHelp();
    }

    /**
     * Sends the Save event, then asks for confirmation; OK shows the progress dialog and starts
     * the export.
     */
    private void requestSaveMemoImage() {
        final Context context = getContext();
        EventReceiver.sendBroadcast(context, Event.MemoEdit.Save);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

        // アラートダイアログのタイトルを設定します
        builder.setTitle(R.string.mn_04_confirm_dialog_title_save_image);
        // アラートダイアログのメッセージを設定します
        builder.setMessage(R.string.mn_04_confirm_dialog_message_save_image);
        // アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
        builder.setPositiveButton(getString(R.string.mn_string_ok), (dialog, which) -> {

            // The progress dialog must exist before the export so the completion receiver finds it
            // to dismiss and close.
            showSaveDialog();
            updateThumbnailImage();

        });
        // アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
        builder.setNegativeButton(getString(R.string.mn_string_cancel), (dialog, which) -> {
            // Cancel only records the event; the dialog closes by itself.
            EventReceiver.sendBroadcast(context, Event.MemoEdit.SaveCancel);
            // 何もしない
        });

        // 上記で設定したアラートダイアログを表示します
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The Size event is sent on every press; a scale is only added below the configured maximum,
     * so with a maximum of 3 and 3 scales nothing is added.
     */
    private void addArrow() {
        EventReceiver.sendBroadcast(getContext(), Event.MemoEdit.Size);

        if(this.binding.memoImageView.getScaleCount() < this.scaleSetting.getMaxNumberOfScales()) {
            this.binding.memoImageView.addScale(MemoImageEditFragment.this);
            // The add event carries the image id as text.
            EventReceiver.sendEvent(Event.MemoEdit.AddArrow, String.valueOf(MemoImageEditFragment.this.image.getImageId()));
        }
    }

    /**
     * Same pattern as addArrow, bounded by the configured maximum number of comments.
     */
    private void addNote() {
        EventReceiver.sendBroadcast(getContext(), Event.MemoEdit.Comment);

        if(this.binding.memoImageView.getCommentCount() < this.commentSetting.getMaxNumberOfComments()) {
            this.binding.memoImageView.addComment(MemoImageEditFragment.this);
            EventReceiver.sendEvent(Event.MemoEdit.AddNote, String.valueOf(MemoImageEditFragment.this.image.getImageId()));
        }
    }

    /**
     * Linear search by image id through the sorted list; returns 0 when none matches.
     */
    private int getImagePosition(MemoImage memoImage) {
        final List<MemoImage> images = this.measARNoteMemoImage.getSortedImages();

        for(int i = 0; i < images.size(); i++) {
            MemoImage mi = images.get(i);
            if(mi.getImageId() == memoImage.getImageId()) {
                return i;
            }
        }
        return 0;
    }

    // 保存ダイアログ
    public class OnCompleteSaveImageReceiver extends BroadcastReceiver {
        /**
         * Only this action is added to the filter at registration, so onReceive handles just these
         * broadcasts.
         */
        public static final String ACTION_SAVE_IMAGE_COMPLETE = "ACTION_SAVE_IMAGE_COMPLETE";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving when no save was started here are ignored.
            if(saveProgress == null) {
                return;
            }
            if(saveProgress != null && saveProgress.isShowing()) {
                saveProgress.dismiss();
                saveProgress = null;
            }

            // Closing after save is optional and decided by the editor setting.
            if(imageViewEditSetting.getCloseAfterSave()) {
                closeEditor();
            }
        }
    }

    /**
     * Non-cancelable spinner that stays until the completion broadcast dismisses it.
     */
    private void showSaveDialog() {
        final Context context = getContext();
        saveProgress = new ProgressDialog(context);
        saveProgress.setMessage(getString(R.string.mn_04_dialog_message_save_memo_image));
        saveProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        saveProgress.setCanceledOnTouchOutside(false);
        saveProgress.setCancelable(false);
        saveProgress.show();
    }

    /**
     * Renders the surface at its current surface frame size and turns the result into a thumbnail
     * saved by a background service.
     */
    private void updateThumbnailImage() {
        String path = this.image.getThumbnailPath();

        final SurfaceHolder holder = this.binding.memoImageView.getHolder();
        final int width = holder.getSurfaceFrame().width();
        final int height = holder.getSurfaceFrame().height();

        exporter = new ViewExporter(this.binding.memoImageView, width, height, new ViewExporter.ViewExporterListener() {
            @Override
            public void onRenderExportBitmap(Bitmap bitmap) {
                // The rendered bitmap is copied and recycled at once; the copy is then copied
                // again as a mutable ARGB_8888 bitmap for the service.
                Bitmap bmpThumb = Bitmap.createBitmap(bitmap);
                bitmap.recycle();

                // サムネイル作成
               Intent intent = new Intent(getContext(), ThumbnailBitmapSaveService.class);
               // The thumbnail goes to the image's thumbnail path.
               intent.putExtra(BitmapSaveService.PARAM_FILE_PATH, path);

               // Bitmapの受け渡しのために、一時的にコレクションに格納しKeyを渡す

               long key = System.currentTimeMillis();
               // The map is shared across threads, so inserts lock on it; the service receives
               // only the key through the intent.
               synchronized (BitmapSaveService.TARGET_BITMAP) {
                   BitmapSaveService.TARGET_BITMAP.put(key, bmpThumb.copy(Bitmap.Config.ARGB_8888, true));
               }
               intent.putExtra(BitmapSaveService.PARAM_BITMAP_KEY, key);
               // The service now owns the map entry and finds it by the key extra.
               getContext().startService(intent);

               // Only the local copy is recycled; the service keeps its own separate copy from the
               // map.
               bmpThumb.recycle();

                // サムネイル画像のキャッシュを破棄
                Picasso.get().invalidate("file://" + path);

                // The memo itself is saved after the thumbnail work is dispatched, not after it
                // finishes.
                MemoImageEditFragment.this.onUpdateThumbnailImage();

                // Clears the reference so a later save creates a fresh exporter.
                exporter = null;
            }
        });
        // Rendering is requested after the listener is set; the callback above then runs with the
        // bitmap.
        exporter.exportBitmap();
    }

    // メモを保存してイベントを送信
    private void onUpdateThumbnailImage() {
        // Persists the current items for this image id and then reports SaveOk.
        binding.memoImageView.saveMemo(this.image.getImageId());

        EventReceiver.sendEvent(Event.MemoEdit.SaveOk, String.valueOf(this.image.getImageId()));
    }

    /**
     * Writes the panel text to the edited item, sends an edit event only when something changed,
     * and always closes the panel.
     */
    private void updateMemoValue() {
        boolean isUpdate = false;

        if (this.currentFocusItem instanceof ScaleText) {
            // Value before the write, used to detect a change.
            String beforeValue = scaleText.getText();

            // An empty field restores the placeholder initial text instead of storing an empty
            // value.
            if (TextUtils.isEmpty(binding.viewEditMemo.editMenu.editMemoEditText.getText().toString())) {
                scaleText.setText(scaleSetting.getInitialText());
            } else {
                scaleText.setText(binding.viewEditMemo.editMenu.editMemoEditText.getText().toString());
            }
            // 値や単位の変更があった場合
            if (!(TextUtils.equals(beforeValue, scaleText.getText()) &&
                    TextUtils.equals(initialUnit.getTagName(), scaleText.getUnit().getTagName()))) {
                // Either a value change or a unit change counts. Example: text unchanged but unit
                // moved from cm to mm sets isUpdate.
                isUpdate = true;
            }

        } else if (this.currentFocusItem instanceof CommentText) {
            String beforeValue = commentText.getComment();

            // Comments are stored as typed, including empty text.
            this.commentText.setComment(this.binding.viewEditMemo.editMenu.editMemoEditText.getText().toString());

            //コメントの変更があった場合
            if (!TextUtils.equals(beforeValue, commentText.getComment()))
                isUpdate = true;
        }

        // 目盛、注釈の更新があった場合のみ処理する
        if (isUpdate) {
            // Edit events carry the image id, and no event is sent when nothing changed.
            if(this.currentFocusItem instanceof ScaleText) {
                EventReceiver.sendEvent(Event.MemoEdit.EditArrow, String.valueOf(MemoImageEditFragment.this.image.getImageId()));
            } else if(this.currentFocusItem instanceof CommentText) {
                EventReceiver.sendEvent(Event.MemoEdit.EditNote, String.valueOf(MemoImageEditFragment.this.image.getImageId()));
            }
        }

        // Closing also returns the image to its place and restarts drawing.
        hiddenEditMemoView();
    }

    /**
     * Shifts the surface view vertically so the edited item stays visible with the edit panel
     * open.
     */
    private void movePrimaryView() {
        // The item's center is read now; the shift itself runs later.
        final PointF toucedPoint = this.currentFocusItem.getCenterCoordinate();

        //メモ画像用viewを移動
        this.canMoveMemoImageView = false;

        // Runs after the move delay; a hide in between sets the flag back to true and the move is
        // skipped.
        this.binding.memoImageView.postDelayed(() -> {
            if(canMoveMemoImageView) return;
            float moveOffset = 0f;
            final PointF movedPoint = new PointF();

            if (touchPosition == AnnotationTouchPosition.TOUCH_POSITION_LEFT_TOP ||
                    touchPosition == AnnotationTouchPosition.TOUCH_POSITION_RIGHT_TOP) {
                // moveOffset is in pixels. Example: a usable height of 1888 and a view height
                // of 1600 give moveDistance 288, so movedPoint.y = 800 + 576 = 1376. A touch at y
                // 300 then shifts the image down by 1076.
                int moveDistance = getDisplayHeightExcludeToolbar(displayPoint.y) - binding.memoImageView.getHeight();
                movedPoint.y = binding.memoImageView.getHeight()/2f + moveDistance * 2;
                moveOffset = movedPoint.y - toucedPoint.y;
            } else if (touchPosition == AnnotationTouchPosition.TOUCH_POSITION_LEFT_MOST_BOTTOM ||
                    touchPosition == AnnotationTouchPosition.TOUCH_POSITION_RIGHT_MOST_BOTTOM) {
                // Items in the lowest regions shift the image up by the panel's height; plain
                // bottom regions keep offset 0.
                moveOffset = -binding.editMemoView.getHeight();
            }
            // Repositions the view directly, which a later layout pass undoes; onLayout reapplies
            // it while needed.
            binding.memoImageView.layout(
                    0,
                    (int)moveOffset,//ムーブ幅
                    0 + binding.memoImageView.getWidth(),
                    (int)moveOffset + binding.memoImageView.getHeight()
            );

        }, IMAGE_MOVE_DELAY_TIME);
    }

    /**
     * Hides the panel and unit list, puts the image back, re-enables touch, and restarts drawing
     * after the resume delay.
     */
    private void hiddenEditMemoView() {
        binding.editMemoView.setVisibility(View.GONE);
        binding.viewEditMemo.editMenu.editMemoAreaUnit.setVisibility(View.GONE);
        returnPrimaryView();

        binding.memoImageView.setTouchable(true);
        binding.memoImageView.postDelayed(() -> {
            binding.memoImageView.start();
        }, RESUME_EDIT_DELAY_TIME);
    }

    /**
     * Puts the surface view back at the top and marks the shift as no longer wanted.
     */
    private void returnPrimaryView() {

        // 表示位置を移動
        binding.memoImageView.layout(0,
                0,
                0 + binding.memoImageView.getWidth(),
                0 + binding.memoImageView.getHeight());
        canMoveMemoImageView = true;
    }

    /**
     * 上部ボタン描画処理（一旦非表示にし、一定時間後に再表示する）
     */
    private void redrawUpperButtonViews() {
        // Hides every header child, then makes the same views visible again after the redraw
        // delay.
        List<View> buttonList = new ArrayList<>();
        for(int i = 0; i < binding.viewerHeader.getChildCount(); i++) {
            buttonList.add(binding.viewerHeader.getChildAt(i));
        }
        for(View v : buttonList) {
            v.setVisibility(View.GONE);
        }
        binding.viewerHeader.postDelayed(() -> {
            for(View v : buttonList) {
                v.setVisibility(View.VISIBLE);
            }
        }, REDRAW_DELAY_TIME);
    }

    /**
     * 単位変更ボタンのバックグラウンドを選択状態に設定する
     */
    private void setUnitButton(ScaleTextUnit unit) {
        // Buttons are matched by their displayed text, so the label from the unit's string
        // resource must equal a unit button's text.
        String unitText = getContext().getResources().getString(unit.getStringResourceId());

        for (int i = 0; i < binding.viewEditMemo.editMenu.editMemoAreaUnit.getChildCount(); i++) {
            Button b = (Button) binding.viewEditMemo.editMenu.editMemoAreaUnit.getChildAt(i);
            if (unitText.equals(b.getText().toString())) {
                b.setSelected(true);
            } else {
                b.setSelected(false);
            }
        }
    }


    /**
     * タスクのロード
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadItemTask extends AsyncTask<Integer, Void, ArrayList<Task>> {

        /**
         * Loads the image's items off the main thread, attaches this fragment as their touch
         * listener, then passes them to the surface view and loads the bitmap.
         */
        private final MeasARNoteSurfaceView surfaceView;
        private final ProgressBar progress;

        LoadItemTask(ProgressBar progress, MeasARNoteSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress bar while items load.
            this.surfaceView.postInvalidate();
            this.progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Task> doInBackground(Integer... unused) {

            // Items come from storage by image id; listeners are set here so touches on loaded
            // items reach this fragment's callbacks.
            ArrayList<Task> items = measARNoteMemo.getItems(MemoImageEditFragment.this.image.getImageId());

            for(Task item : items) {
                if(item instanceof ScaleText) {
                    ((ScaleText) item).setListener(MemoImageEditFragment.this);
                }
                if(item instanceof CommentText) {
                    ((CommentText) item).setListener(MemoImageEditFragment.this);
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<Task> items) {
            // The path and items are set before load so the bitmap and items are ready when
            // drawing starts.
            this.surfaceView.setImagePath(image.getPath());
            this.surfaceView.setItemList(items);

            // Touch is enabled only once items are in place.
            this.surfaceView.setTouchable(true);

            this.surfaceView.load(new MeasARNoteSurfaceView.ImageLoadListener() {
                @Override
                public void onLoadBitmap() {
                    // Once the bitmap is ready the spinner hides and drawing begins.
                    progress.setVisibility(View.GONE);
                    surfaceView.start();
                }

            });
        }
    }
}
