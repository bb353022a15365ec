/*
 * Shows one memo image read-only on a drawing surface and lets the user export it to storage or
 * delete it, each after a confirmation dialog. createInstance parcels the MemoImage into the
 * arguments, onCreate reads it back, and onCreateView starts LoadItemTask, which reads the image's
 * drawn items in the background and then loads the bitmap into the surface view. The SurfaceHolder
 * callbacks drop the bitmap when the surface is destroyed and reload it when the surface is
 * created again. Export renders the view through a ViewExporter and, below Android Q, first passes
 * through MemoImageViewFragmentPermissionsDispatcher. Deletion removes the files and reports the
 * image id to the listener, which is the pager adapter that removes the page.
 */
package com.seldedex.measarnote.viewer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.seldedex.measarnote.BitmapSaveService;
import com.seldedex.measarnote.R;
import com.seldedex.measarnote.ThumbnailBitmapSaveService;
import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.FragmentMemoImageViewBinding;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;
import com.seldedex.measarnote.edit.item.Task;
import com.seldedex.measarnote.receiver.Event;
import com.seldedex.measarnote.receiver.EventReceiver;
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
import com.seldedex.measarnote.utility.ImageExportUtil;
import com.seldedex.measarnote.utility.ViewExporter;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

import permissions.dispatcher.PermissionRequest;

public final class MemoImageViewFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String TAG = MemoImageViewFragment.class.getSimpleName();
    /**
     * Argument key under which createInstance stores the MemoImage and onCreate reads it back.
     */
    private static final String KEY_IMAGE = "KEY_IMAGE";

    /**
     * Called after a confirmed deletion so the host can drop the page for that image id.
     */
    public interface MemoImageViewFragmentListener {
        void onRemoveMemoImage(final int memoImageId);
    }

    @Inject
    GlobalSetting globalSetting;
    @Inject
    ImageViewEditSetting imageViewEditSetting;
    @Inject
    EditMenuViewSetting editMenuViewSetting;
    @Inject
    ImageViewSetting imageViewSetting;
    @Inject
    CommentSetting commentSetting;
    @Inject
    ScaleSetting scaleSetting;
    @Inject
    ImageSetting imageSetting;
    @Inject
    DirectorySetting directorySetting;

    @Inject
    ImageExportUtil exportUtil;
    @Inject
    MeasARNoteMemo measARNoteMemo;
    @Inject
    MeasARNoteMemoImage measARNoteMemoImage;

    /**
     * Holds the exporter from exportBitmap() until its render callback runs; both callbacks in
     * this class set it back to null.
     */
    private ViewExporter exporter;

    private FragmentMemoImageViewBinding binding;
    private MemoImage image;

    /**
     * Set by the pager adapter in getItem; requestRemoveMemoImage checks it for null before
     * calling it.
     */
    MemoImageViewFragmentListener listener;

    /**
     * The image travels in the argument Bundle, so Android restores it with the fragment when the
     * fragment is re-created.
     */
    public static MemoImageViewFragment createInstance(final MemoImage image) {
        final MemoImageViewFragment fragment = new MemoImageViewFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_IMAGE, image);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @Nullable final Bundle bundle = getArguments();
        if (bundle != null) {
            // A Bundle without the parcel throws here. With no arguments at all, image stays null
            // and onCreateView starts no load.
            this.image = Objects.requireNonNull(bundle.getParcelable(KEY_IMAGE));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_memo_image_view, container, false);
        // Registers this fragment so that surfaceCreated and surfaceDestroyed control when the
        // bitmap is held.
        binding.memoImageView.getHolder().addCallback(this);
        binding.memoImageView.setEditable(false);
        if (image != null) {
            new LoadItemTask(binding.imageLoadProgress, binding.memoImageView).execute();
        }
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Injection runs in onAttach, before onCreate and onCreateView, so measARNoteMemo is set
        // before LoadItemTask reads from it.
        DaggerMeasARNoteComponent.builder().context(context).build().inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // surfaceDestroyed also stops the view, so stop() can run twice during one teardown.
        binding.memoImageView.stop();
    }

    @Override
    public void surfaceCreated(@NonNull final SurfaceHolder holder) {
        // Reloads only when there is no bitmap but LoadItemTask has already set a path, which is
        // the case after surfaceDestroyed discarded it. While the path is still null, the task's
        // onPostExecute performs the first load instead.
        if (!binding.memoImageView.hasBitmap() && binding.memoImageView.getImagePath() != null) {
            binding.imageLoadProgress.setVisibility(View.VISIBLE);
            binding.memoImageView.load(new MeasARNoteSurfaceView.ImageLoadListener() {
                @Override
                public void onLoadBitmap() {
                    binding.imageLoadProgress.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull final SurfaceHolder holder) {
        binding.memoImageView.stop();
        // Works with the hasBitmap check in surfaceCreated, which loads the image again when the
        // surface returns.
        binding.memoImageView.discardBitmap();
    }

    @Override
    public void surfaceChanged(@NonNull final SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The pager adapter uses this to match a fragment to its entry in the image list.
     */
    int getImageId() {
        return image.getImageId();
    }

    /**
     * Checks run in order: a broken image, then unmounted storage. Each shows an info dialog and
     * returns before the confirmation dialog opens.
     */
    void requestExportImage() {
        final Context context = getContext();
        if (binding.memoImageView.isBrokenImage()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.mn_05_error_dialog_title_fail_export_due_to_error_image);
            builder.setMessage(R.string.mn_05_error_dialog_message_fail_export_due_to_error_image);
            builder.setPositiveButton(R.string.mn_string_ok, null);
            builder.show();
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.mn_05_error_dialog_title_fail_export_due_to_no_media)
                    .setMessage(R.string.mn_05_error_dialog_message_fail_export_due_to_no_media)
                    .setPositiveButton(R.string.mn_string_ok, null)
                    .show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.mn_05_confirm_dialog_title_export_image);
        builder.setMessage(R.string.mn_05_confirm_dialog_message_export_image);
        builder.setPositiveButton(R.string.mn_05_confirm_dialog_ok_button_export_image, (dialogInterface, i) -> {
            EventReceiver.sendBroadcast(context, Event.MemoView.SaveOk);
            dialogInterface.dismiss();
            // A zero width or height leaves no surface size to render at. In that case the items
            // and bitmap are reloaded with needExport set, and the export runs once the bitmap has
            // loaded.
            if (binding.memoImageView.getHeight() > 0 && binding.memoImageView.getWidth() > 0) {
                exportEditingImageWithPermissionCheck();
            } else {
                new LoadItemTask(binding.imageLoadProgress, binding.memoImageView, true).execute();
            }
        });
        builder.setNegativeButton(getString(R.string.mn_string_cancel), (dialogInterface, i) -> {
            EventReceiver.sendBroadcast(context, Event.MemoView.SaveCancel);
        });
        builder.create().show();
    }

    /**
     * Images whose isEditable() is false, such as samples, get an error dialog and are never
     * deleted.
     */
    void requestRemoveMemoImage() {
        final Context context = getContext();
        if (!image.isEditable()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.mn_05_error_dialog_title_try_remove_sample);
            builder.setMessage(R.string.mn_05_error_dialog_message_try_remove_sample);
            builder.setPositiveButton(R.string.mn_string_ok, null);
            builder.show();
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.mn_05_confirm_dialog_title_remove_image);
        builder.setMessage(R.string.mn_05_confirm_dialog_message_remove_image);
        builder.setPositiveButton(R.string.mn_05_confirm_dialog_ok_button_remove_image, (dialogInterface, i) -> {
            // Order matters: the drawn items are deleted first, then the image and thumbnail
            // files, then the adapter drops the page, and only then is the Remove event sent.
            // File.delete returns false instead of throwing, so a missing file does not stop the
            // later steps.
            EventReceiver.sendBroadcast(context, Event.MemoView.DeleteOk);
            binding.memoImageView.deleteMemo(image.getImageId());
            new File(image.getPath()).delete();
            new File(image.getThumbnailPath()).delete();
            if (listener != null) listener.onRemoveMemoImage(image.getImageId());
            EventReceiver.sendEvent(Event.MemoView.Remove, String.valueOf(image.getImageId()));
        });
        builder.setNegativeButton(getString(R.string.mn_string_cancel), (dialogInterface, i) -> {
            EventReceiver.sendBroadcast(context, Event.MemoView.DeleteCancel);
        });
        builder.create().show();
    }

    /**
     * Renders the view at the current surface-frame size and hands the result to
     * ThumbnailBitmapSaveService, which writes it to the thumbnail path.
     */
    private void updateThumbnailImage() {
        final String thumbnailPath = image.getThumbnailPath();
        final SurfaceHolder holder = binding.memoImageView.getHolder();
        exporter = new ViewExporter(binding.memoImageView,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height(),
                new ViewExporter.ViewExporterListener() {
                    @Override
                    public void onRenderExportBitmap(@NonNull Bitmap result) {
                        Bitmap copiedBitmap = Bitmap.createBitmap(result);
                        result.recycle();

                        final Intent intent = new Intent(getContext(), ThumbnailBitmapSaveService.class);
                        intent.putExtra(BitmapSaveService.PARAM_FILE_PATH, thumbnailPath);
                        // Only the key goes into the Intent. The bitmap itself is passed through
                        // the shared static TARGET_BITMAP map, keyed by the current time in
                        // milliseconds, and the map is locked while the entry is added.
                        final long time = System.currentTimeMillis();
                        synchronized (BitmapSaveService.TARGET_BITMAP) {
                            // The map receives its own mutable ARGB_8888 copy, so copiedBitmap can
                            // be recycled below without affecting the stored entry.
                            BitmapSaveService.TARGET_BITMAP.put(time, copiedBitmap.copy(Bitmap.Config.ARGB_8888, true));
                        }
                        intent.putExtra(BitmapSaveService.PARAM_BITMAP_KEY, time);
                        getContext().startService(intent);
                        copiedBitmap.recycle();

                        // Clear Cache.
                        Picasso.get().invalidate("file://" + thumbnailPath);

                        exporter = null;
                    }
                });
        exporter.exportBitmap();
    }

    /**
     * Entry point the dispatcher calls when the storage permission is already held or has just
     * been granted.
     */
    void exportEditingImageWriteExternalStoragePermission() {
        exportEditingImage();
    }

    void exportEditingImage() {
        // Checked again because the dispatcher can reach this method later, after a permission
        // prompt. If storage is not mounted, nothing is exported and nothing is reported.
        final String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            return;
        }

        final SurfaceHolder holder = binding.memoImageView.getHolder();
        exporter = new ViewExporter(binding.memoImageView,
                holder.getSurfaceFrame().width(),
                holder.getSurfaceFrame().height(),
                new ViewExporter.ViewExporterListener() {
                    @Override
                    public void onRenderExportBitmap(@NonNull Bitmap result) {
                        // The pattern letter kk is the hour from 1 to 24. A capture at 00:05:09
                        // therefore gets the time part 240509.
                        final String fileName = String.format("cap_%s", new SimpleDateFormat("yyyyMMdd_kkmmss", Locale.getDefault()).format(new Date()));
                        exportUtil.exportBitmap(result, fileName);
                        result.recycle();
                        EventReceiver.sendEvent(Event.MemoView.Export, String.valueOf(image.getImageId()));
                        exporter = null;
                    }
                });
        exporter.exportBitmap();
    }

    /**
     * Tapping the positive button calls request.proceed(), which asks the system for the
     * permission. Close only dismisses the dialog and does not call request.cancel(), so
     * onDeniedWriteExternalStorage is not reached from here.
     */
    void showRationaleForWriteExternalStorage(PermissionRequest request) {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.mn_05_error_dialog_title_export_image_forbid)
                .setMessage(R.string.mn_05_error_dialog_message_export_image_forbid)
                .setPositiveButton(R.string.mn_05_error_dialog_ok_button_export_image_forbid, (dialogInterface, i) -> {
                    request.proceed();
                })
                .setNegativeButton(R.string.mn_string_close, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create().show();
    }

    /**
     * A denial, whether temporary or permanent, simply leaves the export undone.
     */
    void onDeniedWriteExternalStorage() {
    }

    void onWriteExternalStorageNeverAskAgain() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which only acts on its own request code, 0.
        MemoImageViewFragmentPermissionsDispatcher.onRequestPermissionsResult(MemoImageViewFragment.this, requestCode, grantResults);
    }

    private void exportEditingImageWithPermissionCheck() {
        // Storage permission is only requested below Android 10
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MemoImageViewFragmentPermissionsDispatcher.exportEditingImageWriteExternalStoragePermissionWithPermissionCheck(MemoImageViewFragment.this);
        } else {
            // From Q on, the permission dispatcher is bypassed and the export starts at once.
            exportEditingImage();
        }
    }

    /**
     * Reads the drawn items on a background thread, then configures the view and loads the bitmap
     * on the main thread. When needExport is set, an export is started after the load.
     */
    private class LoadItemTask extends AsyncTask<Integer, Void, ArrayList<Task>> {

        private final MeasARNoteSurfaceView surfaceView;
        private final ProgressBar progress;
        private final boolean needExport;

        LoadItemTask(ProgressBar progress, MeasARNoteSurfaceView surfaceView) {
            this(progress, surfaceView, false);
        }

        LoadItemTask(ProgressBar progress, MeasARNoteSurfaceView surfaceView, final boolean needExport) {
            super();
            this.surfaceView = surfaceView;
            this.progress = progress;
            this.needExport = needExport;
        }

        @Override
        protected void onPreExecute() {
            // Shows the progress bar while the items are being read; the load callback hides it
            // again.
            surfaceView.postInvalidate();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Task> doInBackground(Integer... params) {
            // Runs off the main thread. The params argument is not read, since the image id comes
            // from the fragment.
            return measARNoteMemo.getItems(image.getImageId());
        }

        @Override
        protected void onPostExecute(ArrayList<Task> items) {
            // Path, items and touch mode are set before load() so this load, and any later reload
            // in surfaceCreated, use them.
            surfaceView.setImagePath(image.getPath());
            surfaceView.setItemList(items);
            surfaceView.setTouchable(false);
            surfaceView.load(new MeasARNoteSurfaceView.ImageLoadListener() {
                @Override
                public void onLoadBitmap() {
                    progress.setVisibility(View.GONE);

                    // A thumbnail is rendered only when its file is missing, so an existing
                    // thumbnail is not overwritten on each view.
                    if (!new File(image.getThumbnailPath()).exists()) {
                        updateThumbnailImage();
                    }
                    // True only when requestExportImage found the view without a size.
                    if (needExport) {
                        exportEditingImageWithPermissionCheck();
                    }
                }
            });
        }
    }
}
