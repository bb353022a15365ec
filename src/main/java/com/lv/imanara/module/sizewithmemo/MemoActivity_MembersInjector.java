/*
 * Dagger members injector for MemoActivity. It holds one Provider for each of the ten injected
 * fields and assigns every field from its provider in injectMembers. The constructor and create
 * take the providers in the same order, one parameter per field type. Each static inject method
 * sets a single field from a ready value, so code can fill one dependency without any providers.
 * The fields it writes are package-private on MemoActivity, so this class must stay in the same
 * package.
 */
package com.lv.imanara.module.sizewithmemo;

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

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoActivity_MembersInjector implements MembersInjector<MemoActivity> {
  /**
   * Providers are kept rather than resolved, so no dependency is fetched until injectMembers runs.
   */
  private final Provider<GlobalSetting> mGlobalSettingProvider;

  private final Provider<DirectorySetting> mDirectorySettingProvider;

  private final Provider<ImageSetting> mImageSettingProvider;

  private final Provider<ImageViewSetting> mImageViewSettingProvider;

  private final Provider<ImageViewEditSetting> mImageViewEditSettingProvider;

  private final Provider<ScaleSetting> mScaleSettingProvider;

  private final Provider<CommentSetting> mCommentSettingProvider;

  private final Provider<EditMenuViewSetting> mEditMenuViewSettingProvider;

  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  private final Provider<SizeWithMemo> mSizeWithMemoProvider;

  /**
   * Stores each provider as given; a null provider surfaces only later, when injectMembers calls
   * get() on it.
   */
  public MemoActivity_MembersInjector(
      Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<DirectorySetting> mDirectorySettingProvider,
      Provider<ImageSetting> mImageSettingProvider,
      Provider<ImageViewSetting> mImageViewSettingProvider,
      Provider<ImageViewEditSetting> mImageViewEditSettingProvider,
      Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider,
      Provider<EditMenuViewSetting> mEditMenuViewSettingProvider,
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    // Each assignment pairs a parameter with the field of the same type; the ten types differ, so
    // a swapped argument fails to compile.
    this.mGlobalSettingProvider = mGlobalSettingProvider;
    this.mDirectorySettingProvider = mDirectorySettingProvider;
    this.mImageSettingProvider = mImageSettingProvider;
    this.mImageViewSettingProvider = mImageViewSettingProvider;
    this.mImageViewEditSettingProvider = mImageViewEditSettingProvider;
    this.mScaleSettingProvider = mScaleSettingProvider;
    this.mCommentSettingProvider = mCommentSettingProvider;
    this.mEditMenuViewSettingProvider = mEditMenuViewSettingProvider;
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
    this.mSizeWithMemoProvider = mSizeWithMemoProvider;
  }

  /**
   * Static factory with the same parameters as the constructor, which it forwards unchanged.
   */
  public static MembersInjector<MemoActivity> create(
      Provider<GlobalSetting> mGlobalSettingProvider,
      Provider<DirectorySetting> mDirectorySettingProvider,
      Provider<ImageSetting> mImageSettingProvider,
      Provider<ImageViewSetting> mImageViewSettingProvider,
      Provider<ImageViewEditSetting> mImageViewEditSettingProvider,
      Provider<ScaleSetting> mScaleSettingProvider,
      Provider<CommentSetting> mCommentSettingProvider,
      Provider<EditMenuViewSetting> mEditMenuViewSettingProvider,
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    return new MemoActivity_MembersInjector(
        mGlobalSettingProvider,
        mDirectorySettingProvider,
        mImageSettingProvider,
        mImageViewSettingProvider,
        mImageViewEditSettingProvider,
        mScaleSettingProvider,
        mCommentSettingProvider,
        mEditMenuViewSettingProvider,
        mSizeMemoImageProvider,
        mSizeWithMemoProvider);
  }

  /**
   * Must run on an activity instance before any of these fields are read there; each call asks
   * every provider again.
   */
  @Override
  public void injectMembers(MemoActivity instance) {
    // Fields are set in declaration order, and no assignment here reads another field, so the
    // order does not change the result.
    instance.mGlobalSetting = mGlobalSettingProvider.get();
    instance.mDirectorySetting = mDirectorySettingProvider.get();
    instance.mImageSetting = mImageSettingProvider.get();
    instance.mImageViewSetting = mImageViewSettingProvider.get();
    instance.mImageViewEditSetting = mImageViewEditSettingProvider.get();
    instance.mScaleSetting = mScaleSettingProvider.get();
    instance.mCommentSetting = mCommentSettingProvider.get();
    instance.mEditMenuViewSetting = mEditMenuViewSettingProvider.get();
    // The two repository objects are assigned after the eight settings objects, from their own
    // providers.
    instance.mSizeMemoImage = mSizeMemoImageProvider.get();
    instance.mSizeWithMemo = mSizeWithMemoProvider.get();
  }

  /**
   * Sets one field directly and overwrites whatever injectMembers or an earlier call stored.
   */
  public static void injectMGlobalSetting(
      MemoActivity instance, GlobalSetting mGlobalSetting) {
    instance.mGlobalSetting = mGlobalSetting;
  }

  public static void injectMDirectorySetting(
      MemoActivity instance, DirectorySetting mDirectorySetting) {
    instance.mDirectorySetting = mDirectorySetting;
  }

  /**
   * Same pattern as the other static injectors, for the ImageSetting field.
   */
  public static void injectMImageSetting(
      MemoActivity instance, ImageSetting mImageSetting) {
    instance.mImageSetting = mImageSetting;
  }

  public static void injectMImageViewSetting(
      MemoActivity instance, ImageViewSetting mImageViewSetting) {
    instance.mImageViewSetting = mImageViewSetting;
  }

  public static void injectMImageViewEditSetting(
      MemoActivity instance, ImageViewEditSetting mImageViewEditSetting) {
    instance.mImageViewEditSetting = mImageViewEditSetting;
  }

  /**
   * Lets the scale setting be replaced alone, leaving the other nine fields untouched.
   */
  public static void injectMScaleSetting(
      MemoActivity instance, ScaleSetting mScaleSetting) {
    instance.mScaleSetting = mScaleSetting;
  }

  public static void injectMCommentSetting(
      MemoActivity instance, CommentSetting mCommentSetting) {
    instance.mCommentSetting = mCommentSetting;
  }

  public static void injectMEditMenuViewSetting(
      MemoActivity instance, EditMenuViewSetting mEditMenuViewSetting) {
    instance.mEditMenuViewSetting = mEditMenuViewSetting;
  }

  /**
   * Sets the SizeMemoImage repository field from a ready value.
   */
  public static void injectMSizeMemoImage(
      MemoActivity instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  /**
   * Sets the SizeWithMemo repository field from a ready value; like the others, it does no null
   * check.
   */
  public static void injectMSizeWithMemo(
      MemoActivity instance, SizeWithMemo mSizeWithMemo) {
    instance.mSizeWithMemo = mSizeWithMemo;
  }
}
