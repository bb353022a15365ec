/*
 * Hosts the memo image viewer and editor fragments one at a time in the content_view container,
 * starting in the mode and at the image position that the launching intent names. Each fragment
 * drives the activity through listener callbacks: it clears and fills the shared toolbar button
 * row, or asks to close or to show help. The viewer and editor switch to each other by replacing
 * the fragment at a given image position. Settings and memo repositories are injected in onCreate
 * before the first fragment is created. Back presses go to an open editor first, then fall back to
 * the back stack or finish the activity.
 */
package com.seldedex.measarnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.seldedex.measarnote.adapter.MemoImage;
import com.seldedex.measarnote.dagger.DaggerMeasARNoteComponent;
import com.seldedex.measarnote.databinding.ActivityMemoImageBinding;
import com.seldedex.measarnote.edit.MemoImageEditFragment;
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
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment;

import javax.inject.Inject;

public final class MemoImageActivity extends AppCompatActivity implements MemoImageViewTopFragment.MemoImageViewTopFragmentListener, MemoImageEditFragment.MemoImageEditFragmentListener {

  private static final String TAG = "MemoImageActivity";

  /**
   * These keys name both the intent extras set by the start methods and the entries in the
   * saved-state bundle, so both sources are read the same way.
   */
  private static final String KEY_START_MODE = "KEY_START_MODE";
  private static final String KEY_START_POSITION = "KEY_START_POSITION";
  private static final String START_MODE_VIEWER = "START_MODE_VIEWER";
  private static final String START_MODE_EDITOR = "START_MODE_EDITOR";
  private static final int DEFAULT_START_POSITION = 0;

  @Inject
  DirectorySetting directorySetting;
  @Inject
  GlobalSetting globalSetting;
  @Inject
  CommentSetting commentSetting;
  @Inject
  EditMenuViewSetting editMenuViewSetting;
  @Inject
  ImageSetting imageSetting;
  @Inject
  ImageViewSetting imageViewSetting;
  @Inject
  ScaleSetting scaleSetting;
  @Inject
  ImageViewEditSetting imageViewEditSetting;
  @Inject
  MeasARNoteMemoImage measARNoteMemoImage;
  @Inject
  MeasARNoteMemo measARNoteMemo;
  private ActivityMemoImageBinding binding;

  /**
   * 初期表示が画像ビューアの場合のアクティビティ作成を行う
   * @param activity 呼び出し元
   * @param startPosition 開始ポジション
   */
  public static void startViewerActivity(@NonNull Activity activity, int startPosition) {
    Intent intent = new Intent(activity, MemoImageActivity.class);
    intent.putExtra(KEY_START_MODE, START_MODE_VIEWER);
    intent.putExtra(KEY_START_POSITION, startPosition);
    activity.startActivity(intent);
  }

  /**
   * 初期表示が画像エディタの場合のアクティビティ作成を行う
   * @param activity 呼び出し元
   * @param startPosition 開始ポジション
   */
  public static void startEditorActivity(@NonNull Activity activity, int startPosition) {
    Intent intent = new Intent(activity, MemoImageActivity.class);
    intent.putExtra(KEY_START_MODE, START_MODE_EDITOR);
    intent.putExtra(KEY_START_POSITION, startPosition);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before setSupportActionBar, which needs binding.toolBar.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_memo_image);
    // Fills the @Inject fields before createFragments runs, so measARNoteMemoImage is set before
    // any fragment callback can reach onRequestViewerEdit.
    DaggerMeasARNoteComponent.builder().context(this).build().inject(this);
    setSupportActionBar(binding.toolBar);
    getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
      @Override
      public void handleOnBackPressed() {
        // An open editor handles back itself through requestCloseEditor, and nothing else happens
        // on that press. Only when no MemoImageEditFragment is attached does back pop the stack,
        // or finish the activity if the stack is empty.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
          if (fragment instanceof MemoImageEditFragment) {
            MemoImageEditFragment editFragment = (MemoImageEditFragment) fragment;
            editFragment.requestCloseEditor();
            return;
          }
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
          getSupportFragmentManager().popBackStack();
        }else {
          finish();
        }
      }
    });
    // A restored activity reads the mode and position from the saved bundle, otherwise from the
    // launching intent; a missing position defaults to 0.
    if (savedInstanceState != null) {
      String mode = savedInstanceState.getString(KEY_START_MODE);
      int position = savedInstanceState.getInt(KEY_START_POSITION, DEFAULT_START_POSITION);
      createFragments(mode, position);
    }else{
      Intent intent = getIntent();
      String mode = intent.getStringExtra(KEY_START_MODE);
      int position = intent.getIntExtra(KEY_START_POSITION, DEFAULT_START_POSITION);
      createFragments(mode, position);
    }
  }

  /**
   * A null or unrecognised mode opens neither fragment, leaving content_view empty.
   */
  private void createFragments(@Nullable String mode, int startPosition){
    if(START_MODE_VIEWER.equals(mode)) {
      openImageViewer(startPosition);
    } else if (START_MODE_EDITOR.equals(mode)) {
      openImageEditor(startPosition);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
    // Copies the mode and position from the launching intent, not from the fragment now shown, so
    // the restore branch in onCreate reopens the starting mode at the starting position.
    Intent intent = getIntent();
    String mode = intent.getStringExtra(KEY_START_MODE);
    int position = intent.getIntExtra(KEY_START_POSITION, DEFAULT_START_POSITION);
    outState.putString(KEY_START_MODE, mode);
    outState.putInt(KEY_START_POSITION, position);
    super.onSaveInstanceState(outState, outPersistentState);
  }

  /**
   * 画像ビューアを開く
   * @param startPosition 画像選択位置
   */
  private void openImageViewer(int startPosition) {
    // replace removes whatever fragment content_view holds, so switching between viewer and editor
    // swaps them instead of stacking them. The transaction is not added to the back stack.
    getSupportFragmentManager().beginTransaction().replace(R.id.content_view, MemoImageViewTopFragment.createInstance(startPosition)).commit();
  }

  /**
   * 画像エディタを開く
   * @param position 画像選択位置
   */
  private void openImageEditor(int position) {
    getSupportFragmentManager().beginTransaction().replace(R.id.content_view, MemoImageEditFragment.createInstance(position)).commit();
  }

  @Override
  public void onRequestClearViewerToolbar() {
    // Viewer and editor share the one toolBarButtonView, so clearing it here removes buttons added
    // by either fragment.
    binding.toolBarButtonView.removeAllViews();
  }

  @Override
  public void onRequestAddViewerToolbarView(@NonNull View view) {
    binding.toolBarButtonView.addView(view);
  }

  @Override
  public void onRequestViewerClose() {
    finish();
  }

  @Override
  public void onRequestViewerShowHelp() {
    MeasARNoteSDK.openHelpPage(this);
  }

  @Override
  public void onRequestViewerEdit(int position) {
    // 編集可能なファイルの場合のみ編集モードに切り替える
    MemoImage memoImage = measARNoteMemoImage.getSortedImages().get(position);
    // Example: if the sorted image at position 3 is not editable, an alert is shown and the viewer
    // stays; an editable image, or a null entry there, opens the editor at 3.
    if (memoImage != null && !memoImage.isEditable()) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setTitle(R.string.mn_05_error_dialog_title_try_edit_sample);
      dialog.setMessage(R.string.mn_05_error_dialog_message_try_edit_sample);
      dialog.setPositiveButton(R.string.mn_string_ok, null);
      dialog.create().show();
    } else {
      openImageEditor(position);
    }
  }

  @Override
  public void onRequestClearEditorToolbar() {
    binding.toolBarButtonView.removeAllViews();
  }

  @Override
  public void onRequestAddEditorToolbarView(@NonNull View view) {
    binding.toolBarButtonView.addView(view);
  }

  @Override
  public void onRequestEditorClose(int showImagePosition) {
    // Replaces the editor with the viewer, showing the image position that the editor passes back.
    openImageViewer(showImagePosition);
  }

  @Override
  public void onRequestEditorShowHelp() {
    MeasARNoteSDK.openHelpPage(this);
  }
}
