/*
 * Shows a pager of saved memo images and lets the user switch one image into an annotation editor
 * drawn on a surface view, where scale labels and comment notes can be added, edited, deleted,
 * saved or exported. The mode field decides which button bars, toolbar items and close action are
 * active, and switchMode is the single place that flips it. Entering edit mode loads the image's
 * items on a background task, wires this activity in as their touch listener and swaps the pager
 * for the surface view. Touches on an item open a floating balloon menu whose position and layout
 * depend on which screen region the item sits in; its Edit button opens an inline text panel and
 * shifts the image so the item stays visible. Edits mark the session dirty through a local
 * broadcast, and saving or exporting renders the surface to a bitmap handed to a background
 * service.
 */
package com.lv.imanara.module.sizewithmemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garvafen.R;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImageAdapter;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import com.lv.imanara.module.sizewithmemo.edit.item.CommentText;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.edit.item.ScaleText;
import com.lv.imanara.module.sizewithmemo.edit.item.ScaleTextUnit;
import com.lv.imanara.module.sizewithmemo.edit.item.Task;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.Screen;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;
import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;
import com.lv.imanara.module.sizewithmemo.utility.ViewExporter;
import com.dortalor.databinding.ActivityMemoEditBinding;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Acts as the click handler for every generated toolbar button, as the touch listener for scale
 * and comment items, and as the layout listener of the editing surface so a shifted image can be
 * re-shifted after relayout.
 */
public class MemoActivity extends MAActivity implements View.OnClickListener,
        Item.ScaleTextOnTouchListener, Item.CommentTextOnTouchListener,
        SizeWithMemoSurfaceView.OnLayoutListener {

    /**
     * Index of the single image id passed to LoadItemTask.execute; only the first vararg is read.
     */
    private static final int IMAGE_ID_INDEX = 0;

    /**
     * The six touch-position codes classify an item's screen region in getTouchPosition, choose
     * balloon offsets and padding, and also index the background image list from the edit-menu
     * settings, so that list needs an entry for each code from 0 to 5 in this order.
     */
    public static final int TOUCH_POSITION_LEFT_TOP = 0;
    public static final int TOUCH_POSITION_LEFT_BOTTOM = 1;
    public static final int TOUCH_POSITION_RIGHT_TOP = 2;
    public static final int TOUCH_POSITION_RIGHT_BOTTOM = 3;
    public static final int TOUCH_POSITION_LEFT_MOST_BOTTOM = 4;
    public static final int TOUCH_POSITION_RIGHT_MOST_BOTTOM = 5;
    /**
     * Milliseconds to wait after opening the text panel before shifting the image, giving the
     * panel and keyboard time to appear.
     */
    private static final int IMAGE_MOVE_DELAY_TIME = 700;
    /**
     * Milliseconds the edit-mode upper buttons stay hidden after the text field loses focus before
     * being shown again.
     */
    private static final int REDRAW_DELAY_TIME = 1000;

    /**
     * Pager position used when the launching intent carries no "image_position" extra.
     */
    public static final int INITIAL_POSITION = 0;

    private ActivityMemoEditBinding mBinding;

    /**
     * Backing list for the pager adapter, filled once in onCreateCalled; pager positions index
     * straight into it, so removals must go through the adapter to keep the two in step.
     */
    private final ArrayList<MemoImage> mImagePaths = new ArrayList<>();
    private MemoImageAdapter mPageAdapter;

    @Inject
    SizeWithMemo mSizeWithMemo;
    @Inject
    SizeMemoImage mSizeMemoImage;
    @Inject
    EditMenuViewSetting mEditMenuViewSetting;
    @Inject
    GlobalSetting mGlobalSetting;
    @Inject
    ImageSetting mImageSetting;
    @Inject
    ImageViewSetting mImageViewSetting;
    @Inject
    ImageViewEditSetting mImageViewEditSetting;
    @Inject
    ScaleSetting mScaleSetting;
    @Inject
    CommentSetting mCommentSetting;
    @Inject
    DirectorySetting mDirectorySetting;

    /**
     * Current screen mode; starts in Browse and only switchMode changes it.
     */
    private Mode mMode = Mode.Browse;
    /**
     * Display size in pixels, filled in onCreateCalled and used for balloon placement, region
     * detection and image shifting.
     */
    private Point mDisplayPoint = new Point();
    private OnCompleteSaveImageReceiver mReceiver;
    private SurfaceViewUpdateReceiver mSurfaceViewUpdateReceiver;

    /**
     * Item that last received a touch; the first touch sets it and a later non-move touch on the
     * same item clears it, so only a move with focus already set opens the balloon.
     */
    private Item mCurrentFocusItem = null;
    private Dialog mBalloon;
    /**
     * Region code of the last item that opened a balloon; getFloatingMenuView and movePrimaryView
     * read it afterwards, so it must be set before either runs.
     */
    private int mTouchPosition;
    private ScaleText mScaleText;
    private CommentText mCommentText;
    /**
     * Unit the focused scale label had when its text panel opened; Cancel restores it and
     * updateMemoValue compares against it to detect a change.
     */
    private String mInitialUnit;
    /**
     * Set from the "intent_edit_mode" extra; consumed once in onWindowFocusChanged to open the
     * editor right after launch.
     */
    private boolean mIsEditMode = false;
    /**
     * True once any surface change has been broadcast since the last mode switch or completed
     * save; cancel asks for confirmation only while it is set.
     */
    private boolean mIsDirty = false;
    /**
     * True while a missing thumbnail is being generated for the current image; it blocks cancel
     * and makes the next save-complete broadcast be ignored.
     */
    private boolean mIsInitThumbnail = false;
    private ProgressDialog mProgress;

    /**
     * False while a delayed image shift is pending or applied; returnPrimaryView sets it back so a
     * pending shift is skipped.
     */
    private boolean mCanImageMove = true;

    /**
     * Inflates the binding, injects the settings and repositories, then builds the pager before
     * init, because init and the pager both depend on the injected fields.
     */
    @Override
    public void onCreateCalled(final Bundle savedInstanceState) {

        this.mBinding = DataBindingUtil.setContentView(this, R.layout.activity_memo_edit);

        DaggerSizeWithMemoComponent.builder().context(this).build().inject(this);

        Bundle bundle = getIntent().getExtras();
        int position = INITIAL_POSITION;
        if (bundle != null) {
            // The start position is not range-checked here; it is passed as is to the pager.
            position = bundle.getInt("image_position", INITIAL_POSITION);
            mIsEditMode = bundle.getBoolean("intent_edit_mode", false);
        }
        // The list must be filled before the adapter is created because the adapter is given this
        // list directly.
        populateMemoAdapter();
        mPageAdapter = new MemoImageAdapter(this, mImagePaths);
        mBinding.idPagerMemo.setAdapter(mPageAdapter);
        mBinding.idPagerMemo.setCurrentItem(position);

        init();

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            // Only filled when the window service is available; otherwise the point stays at 0,0
            // and balloon and shift maths work on zero sizes.
            windowManager.getDefaultDisplay().getSize(mDisplayPoint);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenReceiver.sendBroadcast(this, Screen.MemoView);
    }

    /**
     * Unregisters the two receivers registered in init, one from the activity context and one from
     * the local broadcast manager, matching how each was registered.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSurfaceViewUpdateReceiver);
        super.onDestroy();
    }

    /**
     * Opens the editor once when launched in edit mode; the flag is cleared first so later focus
     * changes do nothing, and broken images stay in browse mode.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!mIsEditMode) return;

        mIsEditMode = false;
        if (!mBinding.idSurfaceViewMemo.isBrokenImage()) {
            switchMode();
        }
    }

    /**
     * In edit mode Back first closes the text panel if it is open, otherwise goes through cancel;
     * super is skipped in that case, so the default back handling does not run and the activity
     * stays open.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mMode == Mode.Edit) {
            if (mBinding.editMemoView.getVisibility() == View.VISIBLE) {
                hiddenEditMemoView();
            } else {
                cancel();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Buttons carry their action as a tag, so the tag's enum type decides whether the browse or
     * edit handler runs; an untagged view is only handled when it is the panel's save button.
     */
    @Override
    public void onClick(final View v) {
        if (v.getTag() instanceof ImageViewSetting.Action) {
            onClick((ImageViewSetting.Action) v.getTag());
        } else if (v.getTag() instanceof ImageViewEditSetting.Action) {
            onClick((ImageViewEditSetting.Action) v.getTag());
        } else {
            if (v.getId() == R.id.edit_memo_btn_save) {
                updateMemoValue();
            }
        }
    }

    /**
     * Handles browse-mode actions; each one first sends its analytics event, and edit, remove and
     * export are refused with a message when the current image is broken or not editable.
     */
    private void onClick(ImageViewSetting.Action action) {
        switch (action) {
            case ExitViewer:
                EventReceiver.sendBroadcast(this, Event.MemoView.Back);
                finish();
                break;
            case ShowInfo:
                EventReceiver.sendBroadcast(this, Event.MemoView.HowTo);
                mGlobalSetting.openHowToUsePage(this);
                break;
            case Edit:
                EventReceiver.sendBroadcast(this, Event.MemoView.Edit);
                if (mBinding.idSurfaceViewMemo.isBrokenImage()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
                    builder.setMessage(getString(R.string.str_memoactivity_cannot_edit_broken));
                    builder.setPositiveButton(R.string.scan_common_ok,null);
                    builder.show();
                    break;
                }
                // Editability is read from the image at the pager's current item, not the
                // adapter's primary position used elsewhere.
                if (mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).isEditable()) {
                    switchMode();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
                    builder.setMessage(getString(R.string.str_memoactivity_cannot_edit));
                    builder.setPositiveButton(R.string.scan_common_ok, null);
                    builder.show();
                }
                break;
            case Remove:
                EventReceiver.sendBroadcast(this, Event.MemoView.Delete);
                if (mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).isEditable()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
                    builder.setMessage(getString(R.string.str_memoactivity_delete));
                    // Deletes the stored memo data, then the image and thumbnail files, and sets
                    // RESULT_OK so the caller can refresh.
                    builder.setPositiveButton(getString(R.string.scan_common_ok), (dialog, which) -> {
                        EventReceiver.sendBroadcast(this, Event.MemoView.DeleteOk);
                        mBinding.idSurfaceViewMemo.deleteMemo(mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).getImageId());
                        MemoImage image = mImagePaths.get(mBinding.idPagerMemo.getCurrentItem());
                        File file = new File(image.getPath());
                        File thumbFile = new File(image.getThumbnailPath());
                        file.delete();
                        thumbFile.delete();
                        setResult(RESULT_OK);

                        // The child count is read before the page is removed; with one child the
                        // viewer closes, otherwise the pager is moved without animation to the
                        // same index or, when the last index was removed, to the count before
                        // removal minus one.
                        int tmpSize = mBinding.idPagerMemo.getChildCount();
                        int position = mBinding.idPagerMemo.getCurrentItem();
                        mPageAdapter.removeView(mBinding.idPagerMemo, position);
                        if (tmpSize == 1){
                            finish();
                        } else if (position == tmpSize - 1){
                            mBinding.idPagerMemo.setCurrentItem(tmpSize - 1,false);
                        } else{
                            mBinding.idPagerMemo.setCurrentItem(position, false);
                        }
                    });
                    builder.setNegativeButton(getString(R.string.scan_common_cancel), (dialog, which) -> {
                        EventReceiver.sendBroadcast(this, Event.MemoView.DeleteCancel);
                    });
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
                    builder.setMessage(getString(R.string.str_memoactivity_cannot_delete));
                    builder.setPositiveButton(R.string.scan_common_ok, null);
                    builder.show();
                }
                break;
            case Export:
                EventReceiver.sendBroadcast(this, Event.MemoView.Save);
                if (mBinding.idSurfaceViewMemo.isBrokenImage()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.str_memoactivity_cannot_export_broken));
                    builder.setPositiveButton(R.string.scan_common_ok, null);
                    builder.show();
                    return;
                }

                // Export writes to external storage, so it is refused when the storage is not
                // mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.str_error_export)
                            .setPositiveButton(R.string.scan_common_ok, null)
                            .show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
                builder.setMessage(getString(R.string.str_memoactivity_export));
                builder.setPositiveButton(getString(R.string.scan_common_ok), (dialog, which) -> {
                    EventReceiver.sendBroadcast(this, Event.MemoView.SaveOk);
                    dialog.dismiss();
                    // The surface view can only be rendered once it has a size; in browse mode it
                    // may never have been laid out, so the items are loaded first and the task
                    // exports after it shows the view.
                    if (mBinding.idSurfaceViewMemo.getHeight() > 0 && mBinding.idSurfaceViewMemo.getWidth() > 0) {
                        exportEditingImage();
                    } else {
                        int primaryPosition = mPageAdapter.getPrimaryPosition();
                        new LoadItemTask(this.mBinding.idProgressBarMemo, this.mBinding.idSurfaceViewMemo, true).execute(mImagePaths.get(primaryPosition).getImageId());
                    }
                });
                builder.setNegativeButton(getString(R.string.scan_common_cancel), (dialog, which) -> {
                    EventReceiver.sendBroadcast(this, Event.MemoView.SaveCancel);
                });
                builder.create().show();
                break;
        }
    }

    /**
     * Handles edit-mode actions; while the text panel is open these buttons are ignored when the
     * settings say editor buttons are hidden during annotation editing.
     */
    private void onClick(ImageViewEditSetting.Action action) {
        if (this.mBinding.editMemoView.getVisibility() == View.VISIBLE
                && mImageViewEditSetting.isHideEditorButtonsWhenEditingAnnotation()) {
            return;
        }

        switch (action) {
            case ShowInfo:
                EventReceiver.sendBroadcast(this, Event.MemoEdit.HotTo);
                mGlobalSetting.openHowToUsePage(this);
                break;
            case Save:
                EventReceiver.sendBroadcast(this, Event.MemoEdit.Save);
                AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
                builder.setMessage(getString(R.string.str_memoactivity_save));
                // Shows the blocking progress dialog, writes the thumbnail from the current
                // surface, then saves the memo items; the dialog is dismissed by
                // OnCompleteSaveImageReceiver when the save-complete broadcast arrives.
                builder.setPositiveButton(getString(R.string.scan_common_ok), (dialog, which) -> {
                    EventReceiver.sendBroadcast(this, Event.MemoEdit.SaveOk);
                    showSaveDialog();
                    updateThumbnailImage();
                    mBinding.idSurfaceViewMemo.saveMemo(mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).getImageId());
                });
                builder.setNegativeButton(getString(R.string.scan_common_cancel), (dialog, which) -> {
                    EventReceiver.sendBroadcast(this, Event.MemoEdit.SaveCancel);
                });
                builder.create().show();
                break;
            case Close:
                EventReceiver.sendBroadcast(this, Event.MemoEdit.Back);
                cancel();
                break;
            case AddAnnotationArrow:
                EventReceiver.sendBroadcast(this, Event.MemoEdit.Size);
                // The dirty broadcast is sent before the count check, so pressing add marks the
                // edit dirty even when the scale limit stops a new one being added.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_SURFACE_VIEW_UPDATE"));
                if (this.mBinding.idSurfaceViewMemo.getScaleCount() < this.mScaleSetting.getMaximumNumberOfScale()) {
                    this.mBinding.idSurfaceViewMemo.addScale(this);
                }
                break;
            case AddAnnotationNote:
                EventReceiver.sendBroadcast(this, Event.MemoEdit.Comment);
                // Same order as for scales: the edit is marked dirty before the comment limit is
                // checked.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_SURFACE_VIEW_UPDATE"));
                if (this.mBinding.idSurfaceViewMemo.getCommentCount() < this.mCommentSetting.getMaximumNumberOfComment()) {
                    this.mBinding.idSurfaceViewMemo.addComment(this);
                }
                break;
        }
    }

    /**
     * Copies the panel's text into the focused item; an empty scale value falls back to the
     * configured initial text, while a comment may be left empty.
     */
    private void updateMemoValue() {
        boolean updateFlag = false;
        if (mCurrentFocusItem instanceof ScaleText) {
            String initialText = mScaleText.getText();
            if (TextUtils.isEmpty(mBinding.viewEditMemo.editMemoEditText.getText().toString())) {
                mScaleText.setText(mScaleSetting.getInitialText());
            } else {
                mScaleText.setText(mBinding.viewEditMemo.editMemoEditText.getText().toString());
            }
            // A scale counts as changed when its text or its unit differs from the values captured
            // when the panel opened; for example text "120" to "120" with unit "mm" to "cm" still
            // sets the flag.
            if (!TextUtils.equals(initialText, mScaleText.getText()) || !TextUtils.equals(mInitialUnit, mScaleText.getUnit())) {
                updateFlag = true;
            }
        } else if (mCurrentFocusItem instanceof CommentText) {
            String initialComment = mCommentText.getComment();
            mCommentText.setComment(mBinding.viewEditMemo.editMemoEditText.getText().toString());
            if (!TextUtils.equals(initialComment, mCommentText.getComment())) {
                updateFlag = true;
            }
        }

        if (updateFlag) {
            // Only a real change is broadcast, so the dirty flag is not raised by opening and
            // saving the panel unchanged.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_SURFACE_VIEW_UPDATE"));
        }

        hiddenEditMemoView();
    }

    /**
     * Takes the image list in the order the repository sorts it; pager positions follow that
     * order.
     */
    private void populateMemoAdapter() {

        this.mImagePaths.addAll(this.mSizeMemoImage.getSortedImages());
    }

    /**
     * Registers the save-complete and surface-update receivers, wires the text panel and unit
     * picker, and builds all four button bars from the settings; called once from onCreateCalled
     * after the adapter is set.
     */
    private void init() {

        this.mReceiver = new OnCompleteSaveImageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(OnCompleteSaveImageReceiver.ACTION_SAVE_IMAGE_COMPLETE);
        registerReceiver(this.mReceiver, filter);

        // Any local ACTION_SURFACE_VIEW_UPDATE broadcast from this screen only raises the dirty
        // flag through this callback.
        mSurfaceViewUpdateReceiver = new SurfaceViewUpdateReceiver(() -> this.mIsDirty = true);
        LocalBroadcastManager.getInstance(this).registerReceiver(mSurfaceViewUpdateReceiver,
                new IntentFilter("ACTION_SURFACE_VIEW_UPDATE"));

        this.mBinding.idSurfaceViewMemo.setOnLayoutListener(this);

        // 単位ボタン
        this.mBinding.viewEditMemo.editMemoBtnUnit.setOnClickListener(v -> {
            if (this.mBinding.viewEditMemo.editMemoAreaUnit.isShown()) {
                this.mBinding.viewEditMemo.editMemoAreaUnit.setVisibility(View.GONE);
            } else {
                final ViewGroup.LayoutParams layoutParams = this.mBinding.viewEditMemo.editMemoAreaUnit.getLayoutParams();
                // The unit list is sized six pixels wider than the unit button before being shown.
                layoutParams.width = this.mBinding.viewEditMemo.editMemoBtnUnit.getWidth() + 6;
                this.mBinding.viewEditMemo.editMemoAreaUnit.setLayoutParams(layoutParams);
                this.mBinding.viewEditMemo.editMemoAreaUnit.setVisibility(View.VISIBLE);
            }
        });
        this.mBinding.viewEditMemo.editMemoEditText.setTextColor(this.mScaleSetting.getTextColor());
        this.mBinding.viewEditMemo.editMemoEditText.setOnFocusChangeListener((view, isFocus) -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null == inputMethodManager) {
                return;
            }

            if (isFocus) {
                // Showing the keyboard is deferred 100 ms so it runs after the field has actually
                // taken focus.
                this.mBinding.viewEditMemo.editMemoEditText.postDelayed(() -> inputMethodManager.showSoftInput(this.mBinding.viewEditMemo.editMemoEditText, 0), 100);
            } else {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The edit-mode upper buttons are hidden and shown again a second later once the
                // keyboard goes away.
                redrawUpperButtonViews();
            }
        });
        this.mBinding.viewEditMemo.editMemoBtnSave.setOnClickListener(this);

        // Unit buttons write to the scale label at once, so Cancel puts back the unit captured
        // when the panel opened as well as closing it.
        this.mBinding.viewEditMemo.editMemoBtnCancel.setOnClickListener(v -> {
            if (mCurrentFocusItem instanceof ScaleText) {
                setUnitButton(mInitialUnit);
                this.mBinding.viewEditMemo.editMemoBtnUnit.setText(mInitialUnit);
                this.mScaleText.setUnit(mInitialUnit);
            }
            hiddenEditMemoView();
        });
        // Adds one button per allowed unit to the unit list; clicking one selects it, updates the
        // unit button text and applies the unit to the focused scale immediately.
        for (ScaleTextUnit scaleTextUnit : mScaleSetting.getAllowableTextUnits()) {
            Button editButton = (Button) getLayoutInflater().inflate(R.layout.memo_view_edit_button, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 3 dp to pixels and rounds up, so at a density of 2.625 the margin is 7.875
            // rounded to 8 px.
            int cap = BigDecimal.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics())).setScale(0, RoundingMode.UP).intValue();
            params.setMargins(cap, cap, cap, cap);
            editButton.setLayoutParams(params);
            this.mBinding.viewEditMemo.editMemoAreaUnit.addView(editButton);
            editButton.setText(scaleTextUnit.getButtonText());
            editButton.setOnClickListener(v -> {
                setUnitButton(scaleTextUnit.getString());
                this.mBinding.viewEditMemo.editMemoBtnUnit.setText(scaleTextUnit.getButtonText());
                this.mScaleText.setUnit(scaleTextUnit.getString());
                this.mBinding.viewEditMemo.editMemoAreaUnit.setVisibility(View.GONE);
            });
        }

        // メニューボタン
        setupToolbarButton();
        // Each bar's buttons get their index and the last index so the button layout can tell
        // first, middle and last positions apart.
        int index = 0;
        final int indexLast = mImageViewEditSetting.getUpperButtonAction().size() - 1;
        for (ImageViewEditSetting.Action action : mImageViewEditSetting.getUpperButtonAction()) {
            final MemoEditButtonLayout buttonLayout = MemoEditButtonLayout.create(this, index, indexLast, action, mImageViewEditSetting.getIconImageRes(action));
            buttonLayout.setOnClickListener(this);
            this.mBinding.memoEditEditUpperButtonLayout.addView(buttonLayout);
            index++;
        }
        this.mBinding.memoEditEditUpperButtonLayout.setBackgroundColor(mImageViewEditSetting.getButtonPlaceBackgroundColor());

        index = 0;
        final int indexLast2 = mImageViewEditSetting.getLowerButtonAction().size() - 1;
        for (ImageViewEditSetting.Action action : mImageViewEditSetting.getLowerButtonAction()) {
            final MemoEditButtonLayout buttonLayout = MemoEditButtonLayout.create(this, index, indexLast2, action, mImageViewEditSetting.getIconImageRes(action));
            buttonLayout.setOnClickListener(this);
            this.mBinding.memoEditEditLowerButtonLayout.addView(buttonLayout);
            index++;
        }
        this.mBinding.memoEditEditLowerButtonLayout.setBackgroundColor(mImageViewEditSetting.getButtonPlaceBackgroundColor());

        index = 0;
        final int indexLast3 = mImageViewSetting.getUpperButtonAction().size() - 1;
        for (ImageViewSetting.Action action : mImageViewSetting.getUpperButtonAction()) {
            MemoEditButtonLayout buttonLayout = MemoEditButtonLayout.create(this, index, indexLast3, action, mImageViewSetting.getIconImageRes(action));
            buttonLayout.setOnClickListener(this);
            this.mBinding.memoEditUpperButtonLayout.addView(buttonLayout);
            index++;
        }
        this.mBinding.memoEditUpperButtonLayout.setBackgroundColor(mImageViewSetting.getButtonPlaceBackgroundColor());

        index = 0;
        final int indexLast4 = mImageViewSetting.getLowerButtonAction().size() - 1;
        for (ImageViewSetting.Action action : mImageViewSetting.getLowerButtonAction()) {
            MemoEditButtonLayout buttonLayout = MemoEditButtonLayout.create(this, index, indexLast4, action, mImageViewSetting.getIconImageRes(action));
            buttonLayout.setOnClickListener(this);
            this.mBinding.memoEditLowerButtonLayout.addView(buttonLayout);
            index++;
        }
        this.mBinding.memoEditLowerButtonLayout.setBackgroundColor(mImageViewSetting.getButtonPlaceBackgroundColor());

        this.mBinding.memoEditLayout.setBackgroundColor(mImageViewSetting.getBackgroundColor());

        // Applies the initial Browse-mode visibility once all bars exist.
        updateUpperButtonVisible();
    }

    /**
     * The toolbar close button maps to Close in edit mode and to ExitViewer in browse mode, so it
     * always goes through the same handlers as the bar buttons.
     */
    private void setupToolbarButton() {
        this.mBinding.appbarBase.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND));
        setSupportActionBar(this.mBinding.menuEditToolBar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.mBinding.toolbarCloseButton.setOnClickListener(v -> {
            switch (mMode) {
                case Edit:
                    onClick(ImageViewEditSetting.Action.Close);
                    break;
                case Browse:
                    onClick(ImageViewSetting.Action.ExitViewer);
                    break;
            }
        });
    }

    /**
     * Menu item ids are the hash codes of the action labels added in onCreateOptionsMenu, so
     * matching must use the same getText strings; the first matching label wins and the method
     * always returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == mImageViewSetting.getText(ImageViewSetting.Action.ShowInfo).hashCode()) {
            onClick(ImageViewSetting.Action.ShowInfo);
        } else if (item.getItemId() == mImageViewSetting.getText(ImageViewSetting.Action.Edit).hashCode()) {
            onClick(ImageViewSetting.Action.Edit);
        } else if (item.getItemId() == mImageViewSetting.getText(ImageViewSetting.Action.Export).hashCode()) {
            onClick(ImageViewSetting.Action.Export);
        } else if (item.getItemId() == mImageViewSetting.getText(ImageViewSetting.Action.Remove).hashCode()) {
            onClick(ImageViewSetting.Action.Remove);
        } else if (item.getItemId() == mImageViewEditSetting.getText(ImageViewEditSetting.Action.ShowInfo).hashCode()) {
            onClick(ImageViewEditSetting.Action.ShowInfo);
        } else if (item.getItemId() == mImageViewEditSetting.getText(ImageViewEditSetting.Action.Save).hashCode()) {
            onClick(ImageViewEditSetting.Action.Save);
        } else if (item.getItemId() == mImageViewEditSetting.getText(ImageViewEditSetting.Action.AddAnnotationArrow).hashCode()) {
            onClick(ImageViewEditSetting.Action.AddAnnotationArrow);
        } else if (item.getItemId() == mImageViewEditSetting.getText(ImageViewEditSetting.Action.AddAnnotationNote).hashCode()) {
            onClick(ImageViewEditSetting.Action.AddAnnotationNote);
        }
        return false;
    }

    /**
     * Rebuilt through invalidateOptionsMenu on every mode switch; the close or exit action is
     * skipped because it has its own toolbar button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        switch (mMode) {
            case Edit:
                for (ImageViewEditSetting.Action action : mImageViewEditSetting.getUpperButtonAction()) {
                    if (action == ImageViewEditSetting.Action.Close) continue;
                    menu.add(0, mImageViewEditSetting.getText(action).hashCode(), 0, mImageViewEditSetting.getText(action));
                    menu.findItem(mImageViewEditSetting.getText(action).hashCode()).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                }
                break;
            case Browse:
                for (ImageViewSetting.Action action : mImageViewSetting.getUpperButtonAction()) {
                    if (action == ImageViewSetting.Action.ExitViewer) continue;
                    menu.add(0, mImageViewSetting.getText(action).hashCode(), 0, mImageViewSetting.getText(action));
                    menu.findItem(mImageViewSetting.getText(action).hashCode()).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                }
                break;
        }
        return true;
    }

    /**
     * Picks toolbar or button-bar layout for the current mode; the close button is hidden first
     * and only shown again when toolbar placement is used and the close or exit action is
     * configured.
     */
    private void updateUpperButtonVisible() {
        mBinding.toolbarCloseButton.setVisibility(View.GONE);
        switch (mMode) {
            case Edit:
                if (mImageViewEditSetting.getButtonPlace() == ImageViewEditSetting.ButtonPlace.Toolbar) {
                    this.mBinding.appbar.setVisibility(View.VISIBLE);
                    this.mBinding.memoEditUpperButtonLayout.setVisibility(View.GONE);
                    this.mBinding.memoEditEditUpperButtonLayout.setVisibility(View.GONE);
                    if (mImageViewEditSetting.getUpperButtonAction().contains(ImageViewEditSetting.Action.Close)) {
                        this.mBinding.toolbarCloseButton.setVisibility(View.VISIBLE);
                        this.mBinding.toolbarCloseButton.setText(mImageViewEditSetting.getText(ImageViewEditSetting.Action.Close));
                        this.mBinding.toolbarCloseButton.setTextColor(mImageViewEditSetting.getCloseTextColor());
                    }
                } else {
                    this.mBinding.appbar.setVisibility(View.GONE);
                    this.mBinding.memoEditUpperButtonLayout.setVisibility(View.GONE);
                    this.mBinding.memoEditEditUpperButtonLayout.setVisibility(View.VISIBLE);
                }
                break;
            case Browse:
                if (mImageViewSetting.getButtonPlace() == ImageViewSetting.ButtonPlace.Toolbar) {
                    this.mBinding.appbar.setVisibility(View.VISIBLE);
                    this.mBinding.memoEditUpperButtonLayout.setVisibility(View.GONE);
                    this.mBinding.memoEditEditUpperButtonLayout.setVisibility(View.GONE);
                    if (mImageViewSetting.getUpperButtonAction().contains(ImageViewSetting.Action.ExitViewer)) {
                        this.mBinding.toolbarCloseButton.setVisibility(View.VISIBLE);
                        this.mBinding.toolbarCloseButton.setText(mImageViewSetting.getText(ImageViewSetting.Action.ExitViewer));
                        this.mBinding.toolbarCloseButton.setTextColor(mImageViewSetting.getExitViewerTextColor());
                    }
                } else {
                    this.mBinding.appbar.setVisibility(View.GONE);
                    this.mBinding.memoEditUpperButtonLayout.setVisibility(View.VISIBLE);
                    this.mBinding.memoEditEditUpperButtonLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Marks as selected the unit button whose text equals the given unit; an empty unit is matched
     * against a fixed label instead.
     */
    private void setUnitButton(final String unit) {
        String str = unit;
        if (unit.equals("")) {
            str = "なし";
        }

        for (int index = 0; index < this.mBinding.viewEditMemo.editMemoAreaUnit.getChildCount(); index++) {
            Button button = (Button) this.mBinding.viewEditMemo.editMemoAreaUnit.getChildAt(index);
            if (str.equals(button.getText().toString())) {
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * Flips between browse and edit mode and clears the dirty flag on every switch, then rebuilds
     * the options menu.
     */
    private void switchMode() {
        mIsDirty = false;
        switch (mMode) {
            case Browse:
                mMode = Mode.Edit;
                updateUpperButtonVisible();
                this.mBinding.memoEditLowerButtonLayout.setVisibility(View.GONE);
                this.mBinding.memoEditEditLowerButtonLayout.setVisibility(View.VISIBLE);
                this.mBinding.memoEditLayout.setBackgroundColor(mImageViewEditSetting.getBackgroundColor());
                this.mBinding.idPagerMemo.setSwipeable(false);

                // When the current image has no thumbnail file yet, the session starts dirty and
                // LoadItemTask will generate one after loading.
                String thumbPath = mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).getThumbnailPath();
                if (!new File(thumbPath).exists()) {
                    mIsInitThumbnail = true;
                    mIsDirty = true;
                }

                // Items are loaded for the adapter's primary position while editability and the
                // thumbnail were read from the pager's current item.
                new LoadItemTask(mBinding.idProgressBarMemo, mBinding.idSurfaceViewMemo).execute(mImagePaths.get(mPageAdapter.getPrimaryPosition()).getImageId());
                break;
            case Edit:
                mMode = Mode.Browse;
                updateUpperButtonVisible();
                this.mBinding.memoEditLowerButtonLayout.setVisibility(View.VISIBLE);
                this.mBinding.memoEditEditLowerButtonLayout.setVisibility(View.GONE);
                this.mBinding.memoEditLayout.setBackgroundColor(mImageViewSetting.getBackgroundColor());

                this.mBinding.idPagerMemo.setVisibility(View.VISIBLE);
                // Refreshes the pages so thumbnails written during editing are shown once the
                // pager is visible again.
                mPageAdapter.notifyDataSetChanged();
                this.mBinding.idSurfaceViewMemo.setVisibility(View.GONE);
                this.mBinding.idPagerMemo.setSwipeable(true);
                break;
        }
        invalidateOptionsMenu();
    }

    /**
     * Leaves edit mode, asking first when there are unsaved changes; while a missing thumbnail is
     * being generated it does nothing.
     */
    private void cancel() {
        if (mIsInitThumbnail) return;
        if (!mIsDirty) {
            switchMode();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(MemoActivity.this);
        builder.setMessage(getString(R.string.str_memoactivity_cancel));
        builder.setPositiveButton(getString(R.string.scan_common_ok), (dialog, which) -> {
            EventReceiver.sendBroadcast(this, Event.MemoEdit.BackOk);
            // Discarding reloads the stored items for the current image into the surface before
            // switching back, so the in-memory edits are dropped.
            this.mBinding.idSurfaceViewMemo.reDraw(mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).getImageId(), this);
            switchMode();
        });
        builder.setNegativeButton(getString(R.string.scan_common_cancel), (dialog, which) -> {
            EventReceiver.sendBroadcast(this, Event.MemoEdit.BackCancel);
            dialog.dismiss();
        });
        builder.create().show();
    }

    /**
     * Tracks focus on a scale label and opens its balloon menu; the balloon appears only for a
     * move event while some item already has focus, and every call that gets past the early
     * returns records the label for later editing.
     */
    @Override
    public void onTouchScaleText(final ScaleText scaleText, final int action) {
        if (this.mCurrentFocusItem == null) {
            this.mCurrentFocusItem = scaleText;
            if (action != MotionEvent.ACTION_MOVE) {
                return;
            }
        } else {
            if (action != MotionEvent.ACTION_MOVE) {
                if (this.mCurrentFocusItem.equals(scaleText)) {
                    this.mCurrentFocusItem = null;
                }
                return;
            }

            int scaleTextX = (int) scaleText.getCenter().x;
            int scaleTextY = (int) scaleText.getCenter().y;
            float leftTopX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_top_x));
            float leftTopY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_top_y));
            float bottomX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_bottom_x));
            float bottomY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_position_bottom_y));

            // The region is found from the label centre against the display height without the
            // toolbar, and that region also picks the balloon background from the settings.
            this.mTouchPosition = getTouchPosition(scaleTextX, scaleTextY, mDisplayPoint.x, getDisplayHeightExcludeToolbar(mDisplayPoint.y));
            int backgroundRes = mEditMenuViewSetting.getBackgroundImages().get(mTouchPosition);
            switch (this.mTouchPosition) {
                case TOUCH_POSITION_LEFT_TOP:
                    // Top regions place the balloon below the item and bottom regions above it,
                    // using resource offsets mirrored on the x axis for the right side.
                    showBalloonDialog(scaleTextX + leftTopX, scaleTextY + leftTopY, backgroundRes);
                    break;
                case TOUCH_POSITION_LEFT_BOTTOM:
                    showBalloonDialog(scaleTextX + bottomX, scaleTextY - bottomY, backgroundRes);
                    break;
                case TOUCH_POSITION_RIGHT_TOP:
                    showBalloonDialog(scaleTextX - leftTopX, scaleTextY + leftTopY, backgroundRes);
                    break;
                case TOUCH_POSITION_RIGHT_BOTTOM:
                    showBalloonDialog(scaleTextX - bottomX, scaleTextY - bottomY, backgroundRes);
                    break;
                case TOUCH_POSITION_LEFT_MOST_BOTTOM:
                    showBalloonDialog(scaleTextX + bottomX, scaleTextY - bottomY, backgroundRes);
                    break;
                case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                    showBalloonDialog(scaleTextX - bottomX, scaleTextY - bottomY, backgroundRes);
                    break;
            }
            this.mCurrentFocusItem = scaleText;
        }
        this.mScaleText = scaleText;
    }

    /**
     * Same focus and balloon rules as for scale labels, but the offsets come from the comment
     * resources and the balloon layout is chosen here per region rather than from settings.
     */
    @Override
    public void onTouchCommentText(final CommentText scaleComment, final int action) {
        if (this.mCurrentFocusItem == null) {
            this.mCurrentFocusItem = scaleComment;
            if (action != MotionEvent.ACTION_MOVE) {
                return;
            }
        } else {
            if (action != MotionEvent.ACTION_MOVE) {
                if (this.mCurrentFocusItem.equals(scaleComment)) {
                    this.mCurrentFocusItem = null;
                }
                return;
            }

            PointF center = scaleComment.getCenter();

            int commentX = (int) center.x;
            int commentY = (int) center.y;

            float leftTopX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_top_x));
            float leftTopY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_top_y));
            float bottomX = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_bottom_x));
            float bottomY = Float.parseFloat(getResources().getString(R.string.balloon_dialog_comment_position_bottom_y));

            this.mTouchPosition = getTouchPosition(commentX, commentY, mDisplayPoint.x, getDisplayHeightExcludeToolbar(mDisplayPoint.y));
            switch (this.mTouchPosition) {
                case TOUCH_POSITION_LEFT_TOP:
                    showBalloonDialog(commentX + leftTopX, commentY + leftTopY, R.layout.memo_view_ballon_left_top);
                    break;
                case TOUCH_POSITION_LEFT_BOTTOM:
                    showBalloonDialog(commentX + bottomX, commentY - bottomY, R.layout.memo_view_ballon_left_bottom);
                    break;
                case TOUCH_POSITION_RIGHT_TOP:
                    showBalloonDialog(commentX - leftTopX, commentY + leftTopY, R.layout.memo_view_ballon_right_top);
                    break;
                case TOUCH_POSITION_RIGHT_BOTTOM:
                    showBalloonDialog(commentX - bottomX, commentY - bottomY, R.layout.memo_view_ballon_right_bottom);
                    break;
                case TOUCH_POSITION_LEFT_MOST_BOTTOM:
                    showBalloonDialog(commentX + bottomX, commentY - bottomY, R.layout.memo_view_ballon_left_bottom);
                    break;
                case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                    showBalloonDialog(commentX - bottomX, commentY - bottomY, R.layout.memo_view_ballon_right_bottom);
                    break;
            }
            this.mCurrentFocusItem = scaleComment;
        }

        this.mCommentText = scaleComment;
    }

    /**
     * Closes the text panel and unit list, undoes any image shift and lets the surface take
     * touches again.
     */
    private void hiddenEditMemoView() {

        this.mBinding.editMemoView.setVisibility(View.GONE);
        this.mBinding.viewEditMemo.editMemoAreaUnit.setVisibility(View.GONE);

        returnPrimaryView();

        this.mBinding.idSurfaceViewMemo.setTouchable(true);
    }

    /**
     * Copies the children first so the same views are shown again after the delay even if the
     * layout changes meanwhile.
     */
    private void redrawUpperButtonViews() {
        final List<View> views = new ArrayList<>();
        for (int index = 0; index < this.mBinding.memoEditEditUpperButtonLayout.getChildCount(); index++) {
            views.add(this.mBinding.memoEditEditUpperButtonLayout.getChildAt(index));
        }

        for (final View view : views) {
            view.setVisibility(View.GONE);
        }

        this.mBinding.memoEditEditUpperButtonLayout.postDelayed(() -> {
            for (final View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }, REDRAW_DELAY_TIME);
    }

    /**
     * Opens a translucent balloon dialog at screen point x,y; the window offsets are relative to
     * the screen centre, so with a 1080-wide display an x of 800 becomes 800 - 540 = 260.
     */
    private void showBalloonDialog(final float x, final float y, final int resId) {

        LinearLayout linearLayout = getFloatingMenuView(resId);

        mBalloon = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        if (null == mBalloon.getWindow()) {

            return;
        }

        WindowManager.LayoutParams lp = mBalloon.getWindow().getAttributes();

        int displayX = mDisplayPoint.x / 2;
        // The vertical centre is half the display height, less the action bar height when the
        // toolbar placement is in use.
        int displayY = getDisplayHeightExcludeToolbar(mDisplayPoint.y / 2);

        lp.x = (int) x - displayX;
        lp.y = (int) y - displayY;

        mBalloon.setContentView(linearLayout);
        mBalloon.getWindow().setAttributes(lp);
        mBalloon.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // ダイアログ以外の領域をタップすると消える
        mBalloon.setCanceledOnTouchOutside(true);

        // 背面を暗くしない
        mBalloon.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        mBalloon.show();
    }

    /**
     * Builds the balloon content for the current region, adding Edit and Remove buttons as
     * configured and styling them from the edit-menu settings.
     */
    private LinearLayout getFloatingMenuView(int resourceId) {

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        LinearLayout linearLayout = (LinearLayout)inflater.inflate(resourceId, null);
        Rect padding = mEditMenuViewSetting.getPadding();
        switch (this.mTouchPosition) {
            case TOUCH_POSITION_LEFT_TOP:
                // Top regions keep the layout's own top padding and take the other sides from the
                // settings; every other region takes all four sides from the settings.
                linearLayout.setPadding(padding.left, linearLayout.getPaddingTop(), padding.right, padding.bottom);
                break;
            case TOUCH_POSITION_LEFT_BOTTOM:
                linearLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                break;
            case TOUCH_POSITION_RIGHT_TOP:
                linearLayout.setPadding(padding.left, linearLayout.getPaddingTop(), padding.right, padding.bottom);
                break;
            case TOUCH_POSITION_RIGHT_BOTTOM:
            case TOUCH_POSITION_LEFT_MOST_BOTTOM:
            case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                linearLayout.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                break;
        }

        List<Button> buttons = new ArrayList<>();
        if (mEditMenuViewSetting.getEditMenuItems().contains(EditMenuItem.Edit)) {
            final Button btnEdit = new Button(this);
            buttons.add(btnEdit);
            linearLayout.addView(btnEdit);
            btnEdit.setText(getString(R.string.menu_edit));
            // Opens the text panel for the focused item; the surface stops taking touches until
            // the panel is closed.
            btnEdit.setOnClickListener(v -> {
                mBalloon.dismiss();
                mBinding.idSurfaceViewMemo.setTouchable(false);
                if (mCurrentFocusItem instanceof ScaleText) {
                    this.mBinding.viewEditMemo.editMemoEditText.setSingleLine(true);
                    this.mBinding.viewEditMemo.editMemoEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.mBinding.viewEditMemo.editMemoEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Besides the length limit, the second filter stops numbers starting with
                    // zero: typing "0" in front of "5" is rejected, and once the field starts with
                    // "0" nothing can be typed after it.
                    InputFilter editFilters[] = {new InputFilter.LengthFilter(mScaleSetting.getMaximumTextLength()), new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            if (dstart == 0 && dest.length() != 0){
                                if (source.toString().startsWith("0")){
                                    return "";
                                } else{
                                    return null;
                                }
                            }

                            if (dstart != 0 && dest.toString().startsWith("0")){
                                return "";
                            } else{
                                return null;
                            }
                        }
                    }};
                    this.mBinding.viewEditMemo.editMemoEditText.setFilters(editFilters);

                    // A label still showing the configured initial text opens with an empty field,
                    // so the user does not have to delete it.
                    if (mScaleSetting.getInitialText().equals(mScaleText.getText()))
                        this.mBinding.viewEditMemo.editMemoEditText.setText(null);
                    else
                        this.mBinding.viewEditMemo.editMemoEditText.setText(mScaleText.getText());
                    this.mBinding.viewEditMemo.editMemoBtnUnit.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mScaleText.getUnit())) {
                        this.mBinding.viewEditMemo.editMemoBtnUnit.setText(getString(R.string.edittmemo_none));
                    } else {
                        this.mBinding.viewEditMemo.editMemoBtnUnit.setText(mScaleText.getUnit());
                    }
                    setUnitButton(mScaleText.getUnit());
                    mInitialUnit = mScaleText.getUnit();
                    // For scale labels the keyboard Done action saves; comments clear this
                    // listener because they allow multiple lines.
                    this.mBinding.viewEditMemo.editMemoEditText.setOnEditorActionListener((v1, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            updateMemoValue();
                            return true;
                        }
                        return false;
                    });
                } else if (mCurrentFocusItem instanceof CommentText) {
                    this.mBinding.viewEditMemo.editMemoEditText.setSingleLine(false);
                    this.mBinding.viewEditMemo.editMemoEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    this.mBinding.viewEditMemo.editMemoEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    InputFilter editFilters[] = {new InputFilter.LengthFilter(mCommentSetting.getMaximumTextLength())};
                    this.mBinding.viewEditMemo.editMemoEditText.setFilters(editFilters);
                    if (TextUtils.equals(mCommentSetting.getInitialText(), mCommentText.getComment()))
                        this.mBinding.viewEditMemo.editMemoEditText.setText(null);
                    else
                        this.mBinding.viewEditMemo.editMemoEditText.setText(mCommentText.getComment());
                    this.mBinding.viewEditMemo.editMemoBtnUnit.setVisibility(View.GONE);
                    this.mBinding.viewEditMemo.editMemoEditText.setOnEditorActionListener(null);
                }
                this.mBinding.editMemoView.setVisibility(View.VISIBLE);

                this.mBinding.viewEditMemo.editMemoEditText.requestFocus();

                // Shifts the image after a delay so the item is not covered by the panel or
                // keyboard.
                movePrimaryView();
            });
        }
        if (mEditMenuViewSetting.getEditMenuItems().contains(EditMenuItem.Remove)) {
            final Button btnDel = new Button(this);
            buttons.add(btnDel);
            linearLayout.addView(btnDel);
            btnDel.setText(getString(R.string.menu_del));
            btnDel.setOnClickListener(v -> {
                // Marks the session dirty before the surface deletes its focused item.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_SURFACE_VIEW_UPDATE"));
                mBinding.idSurfaceViewMemo.deleteItem();
                mBalloon.dismiss();
            });
        }
        for (final Button button : buttons) {
            // フォント色変更
            button.setTextColor(mEditMenuViewSetting.getButtonTitleColor());
            // フォントサイズ変更
            button.setTextSize(mEditMenuViewSetting.getButtonTitleFontSize());

            // 背景色変更
            final StateListDrawable sld = new StateListDrawable();
            GradientDrawable gd;

            // ぷっしゅ
            gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // Eight radii because each of the four corners takes an x and a y radius.
            gd.setCornerRadii(new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F});
            gd.setColor(mEditMenuViewSetting.getButtonBackgroundHighlightColor());
            gd.setStroke(mEditMenuViewSetting.getBorderWidth(), mEditMenuViewSetting.getButtonBorderColor());
            // The pressed state must be added before the empty state, because a state list uses
            // the first match and the empty set matches everything.
            sld.addState(new int[]{android.R.attr.state_pressed}, gd);

            // 通常時背景色
            gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F});
            gd.setColor(mEditMenuViewSetting.getButtonBackgroundColor());
            gd.setStroke(mEditMenuViewSetting.getBorderWidth(), mEditMenuViewSetting.getButtonBorderColor());
            sld.addState(new int[]{}, gd);

            button.setBackground(sld);

            // android5.0以上なら影をなくす。
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) button.setStateListAnimator(null);

            // サイズ変更
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.width = mEditMenuViewSetting.getButtonSize().getWidth();
            layoutParams.height = mEditMenuViewSetting.getButtonSize().getHeight();
            // A configured width of zero lets the buttons share the row by weight instead of using
            // a fixed width.
            if (layoutParams.width == 0) layoutParams.weight = 1f;
            // The first button has no start margin and every other button gets the configured
            // spacing; the last button also has no end margin.
            if (button == buttons.get(0)) {
                layoutParams.setMarginStart(0);
            } else {
                layoutParams.setMarginStart(mEditMenuViewSetting.getSpacing());
            }
            if (button == buttons.get(buttons.size() - 1)) layoutParams.setMarginEnd(0);
            button.setLayoutParams(layoutParams);
            button.requestLayout();
        }
        return linearLayout;
    }

    /**
     * Schedules a vertical shift of the surface so the focused item stays in view while the panel
     * is open; the shift is skipped if the panel was closed during the delay.
     */
    private void movePrimaryView() {
        PointF pos = mCurrentFocusItem.getCenterCoordinate();

        this.mCanImageMove = false;
        this.mBinding.idSurfaceViewMemo.postDelayed(() -> {
            if (MemoActivity.this.mCanImageMove) return;

            PointF currentTop = new PointF();
            float movedY = 0;
            switch (MemoActivity.this.mTouchPosition) {
                case TOUCH_POSITION_LEFT_TOP:
                case TOUCH_POSITION_RIGHT_TOP:
                    // For top regions the target is half the surface height plus twice the space
                    // below it; with a 1920 px display, a 1600 px surface and an item at y 300,
                    // that is 800 + 640 = 1440, so the surface moves down by 1140.
                    int underSpace = getDisplayHeightExcludeToolbar(mDisplayPoint.y) - MemoActivity.this.mBinding.idSurfaceViewMemo.getHeight();
                    currentTop.y = MemoActivity.this.mBinding.idSurfaceViewMemo.getHeight() / 2f + underSpace * 2;
                    movedY = currentTop.y - pos.y;
                    break;
                case TOUCH_POSITION_LEFT_MOST_BOTTOM:
                case TOUCH_POSITION_RIGHT_MOST_BOTTOM:
                    // For the lowest regions the surface moves up by the panel's height; the
                    // middle bottom regions keep an offset of zero.
                    movedY = -MemoActivity.this.mBinding.editMemoView.getHeight();
                    break;
            }
            // Layout is set directly on the view, so the next normal layout pass resets it, which
            // is why onLayout calls this method again.
            MemoActivity.this.mBinding.idSurfaceViewMemo.layout(0, (int)movedY,
                    0 + MemoActivity.this.mBinding.idSurfaceViewMemo.getWidth(),
                    (int)movedY + MemoActivity.this.mBinding.idSurfaceViewMemo.getHeight());
        }, IMAGE_MOVE_DELAY_TIME);
    }

    /**
     * Puts the surface back at the origin and marks that no shift is pending, so a shift scheduled
     * by movePrimaryView is dropped.
     */
    private void returnPrimaryView() {
        this.mBinding.idSurfaceViewMemo.layout(0, 0, this.mBinding.idSurfaceViewMemo.getWidth(), this.mBinding.idSurfaceViewMemo.getHeight());
        this.mCanImageMove = true;
    }

    /**
     * Splits the screen at half width and half height, with the lower half split again at three
     * quarters: on a 1080 by 1920 area, a point at 700,1500 is right and below 1440, giving
     * RIGHT_MOST_BOTTOM, while y exactly 1440 gives RIGHT_BOTTOM.
     */
    private int getTouchPosition(final float x, final float y, int width, int height){
        int touchX = TOUCH_POSITION_LEFT_TOP;

        // 右か左かの判定
        if ((width / 2) <= x) {
            // 右
            if ((height / 2) <= y) {
                // 右下
                if (height * 0.75 < y) {
                    // すごい下
                    touchX = TOUCH_POSITION_RIGHT_MOST_BOTTOM;
                } else {
                    // そんなに下でもない
                    touchX = TOUCH_POSITION_RIGHT_BOTTOM;
                }
            } else {
                // 右上
                touchX = TOUCH_POSITION_RIGHT_TOP;
            }
        } else {
            // 左
            if ((height / 2) <= y) {
                // 左下
                if (height * 0.75 < y) {
                    // すごい下
                    touchX = TOUCH_POSITION_LEFT_MOST_BOTTOM;
                } else {
                    // そんなに下でもない
                    touchX = TOUCH_POSITION_LEFT_BOTTOM;
                }
            } else {
                // 左上
                touchX = TOUCH_POSITION_LEFT_TOP;
            }
        }

        return touchX;
    }

    /**
     * Renders the current surface to a bitmap and hands it to the save service, which writes a
     * file named after the current time in the configured image directory.
     */
    private void exportEditingImage() {

        mBinding.idSurfaceViewMemo.clearFocus();

        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;

        File path = new File(Environment.getExternalStorageDirectory(), mDirectorySetting.getImageDirectory());

        // Gives up when the directory does not exist and cannot be created.
        if (!path.exists() && !path.mkdirs()) return;

        // File names follow cap_ plus a date and a 1-24 hour time, then the configured extension.
        String fileName = String.format("cap_%s.%s", new SimpleDateFormat("yyyyMMdd_kkmmss", Locale.getDefault()).format(new Date()), mImageSetting.getFileExtension());
        String savePath = new File(path, fileName).getPath();

        SurfaceHolder surfaceHolder = mBinding.idSurfaceViewMemo.getHolder();
        Bitmap bitmap = new ViewExporter(mBinding.idSurfaceViewMemo, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height()).exportBitmap();
        Intent intent = new Intent(getApplicationContext(), BitmapSaveService.class);
        intent.putExtra(BitmapSaveService.PARAM_FILE_PATH, savePath);

        long time = System.currentTimeMillis();
        // The bitmap goes through a shared map keyed by the current time, with the key put in the
        // intent; a mutable copy is stored so the rendered bitmap can be recycled right after.
        synchronized (BitmapSaveService.TARGET_BITMAP) {
            BitmapSaveService.TARGET_BITMAP.put(time, bitmap.copy(Bitmap.Config.ARGB_8888,true));
        }
        intent.putExtra(BitmapSaveService.PARAM_BITMAP_KEY, time);
        startService(intent);
        bitmap.recycle();

        // In browse mode the surface was only shown to render the export, so the pager is brought
        // back.
        if (this.mMode == Mode.Browse) {
            this.mBinding.idSurfaceViewMemo.setVisibility(View.GONE);
            this.mBinding.idPagerMemo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the current surface over the image's thumbnail file through the thumbnail save
     * service, using the same shared map and time key as export.
     */
    private void updateThumbnailImage() {
        String savePath = mImagePaths.get(mBinding.idPagerMemo.getCurrentItem()).getThumbnailPath();

        mBinding.idSurfaceViewMemo.clearFocus();

        SurfaceHolder surfaceHolder = mBinding.idSurfaceViewMemo.getHolder();
        Bitmap exportBitmap = new ViewExporter(mBinding.idSurfaceViewMemo, surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height()).exportBitmap();
        Bitmap bitmap = Bitmap.createBitmap(exportBitmap);
        exportBitmap.recycle();
        Intent intent = new Intent(this, ThumbnailBitmapSaveService.class);
        intent.putExtra(BitmapSaveService.PARAM_FILE_PATH, savePath);

        long time = System.currentTimeMillis();
        synchronized (BitmapSaveService.TARGET_BITMAP) {
            BitmapSaveService.TARGET_BITMAP.put(time, bitmap.copy(Bitmap.Config.ARGB_8888,true));
        }
        intent.putExtra(BitmapSaveService.PARAM_BITMAP_KEY, time);
        startService(intent);
        bitmap.recycle();

        // Drops Picasso's cached copy of the thumbnail URI so the pager loads the new file rather
        // than the old image.
        Picasso.with(this).invalidate("file://" + savePath);
    }

    /**
     * Subtracts the action bar height when the current mode places its buttons in the toolbar;
     * otherwise the height is returned unchanged.
     */
    private int getDisplayHeightExcludeToolbar(int y) {
        if ((mMode == Mode.Browse && mImageViewSetting.getButtonPlace() == ImageViewSetting.ButtonPlace.Toolbar)
                || (mMode == Mode.Edit && mImageViewEditSetting.getButtonPlace() == ImageViewEditSetting.ButtonPlace.Toolbar)){
            y -= getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        }
        return y;
    }

    /**
     * Shows a spinner that cannot be cancelled by the user; only OnCompleteSaveImageReceiver
     * dismisses it.
     */
    private void showSaveDialog() {
        mProgress = new ProgressDialog(this);
        mProgress.setMessage(getString(R.string.str_dialog_save_memo));
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /**
     * Re-applies the image shift after each relayout of the surface while the text panel is open,
     * because layout puts the view back at its normal position.
     */
    @Override
    public void onLayout() {
        if (!mCanImageMove && mBinding.editMemoView.getVisibility() == View.VISIBLE) movePrimaryView();
    }

    private enum Mode {
        Browse, Edit
    }

    /**
     * Handles the save-complete broadcast for both thumbnail and memo saves.
     */
    public class OnCompleteSaveImageReceiver extends BroadcastReceiver {
        public static final String ACTION_SAVE_IMAGE_COMPLETE = "ACTION_SAVE_IMAGE_COMPLETE";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first completion after a generated thumbnail only clears the flag; it does not
            // count as a user save.
            if (mIsInitThumbnail) {
                mIsInitThumbnail = false;
                return;
            }
            // A finished save clears the dirty flag and may leave edit mode when the settings ask
            // for that.
            mIsDirty = false;
            if (mImageViewEditSetting.isCloseEditorAfterSave()) {
                switchMode();
            }

            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }
    }

    // 項目一覧をまとめて読み込んで書き出しまたは表示
    private class LoadItemTask extends AsyncTask<Integer, Void, ArrayList<Task>> {
        /**
         * Loads an image's items off the main thread, then shows them on the surface; with the
         * export flag set it also exports once the view is shown.
         */
        private final ProgressBar progress;
        private final SizeWithMemoSurfaceView surfaceView;
        private boolean exportFlag = false;

        LoadItemTask(ProgressBar progress, SizeWithMemoSurfaceView mapView) {
            this.surfaceView = mapView;
            this.progress = progress;
        }

        LoadItemTask(ProgressBar progress, SizeWithMemoSurfaceView mapView, boolean exportFlag) {
            this.surfaceView = mapView;
            this.progress = progress;
            this.exportFlag = exportFlag;
        }

        @Override
        protected void onPreExecute() {
            this.progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Task> doInBackground(Integer... imageIds) {

            // Runs on a background thread; only the item load and listener wiring happen here, and
            // no views are touched.
            ArrayList<Task> itemList = mSizeWithMemo.getItems(imageIds[IMAGE_ID_INDEX]);

            for (Task item : itemList) {
                if (item instanceof ScaleText) ((ScaleText) item).setListener(MemoActivity.this);

                if (item instanceof CommentText) ((CommentText) item).setListener(MemoActivity.this);
            }

            return itemList;
        }

        /**
         * Back on the main thread: shows the surface in place of the pager with the items and the
         * image at the adapter's primary position, then hides the progress bar.
         */
        @Override
        protected void onPostExecute(ArrayList<Task> items) {
            int primaryPosition = mPageAdapter.getPrimaryPosition();

            this.surfaceView.setImagePath(mImagePaths.get(primaryPosition).getPath());
            this.surfaceView.setItemList(items);
            this.surfaceView.setTouchable(true);
            this.surfaceView.setVisibility(View.VISIBLE);
            mBinding.idPagerMemo.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

            // The thumbnail and export renders are delayed 200 ms so the surface has been laid out
            // and drawn before it is captured.
            if (mIsInitThumbnail) {
                surfaceView.postDelayed(() -> { updateThumbnailImage(); }, 200);
            }

            if (exportFlag) {
                surfaceView.postDelayed(() -> { exportEditingImage(); }, 200);
            }
        }
    }
}
