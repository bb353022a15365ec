/*
 * Fills the ten dependency fields of a MemoImageViewTopFragment from providers passed to its
 * constructor or to create. injectMembers asks each provider for a value in field order and passes
 * it to a static helper that assigns it directly to the fragment. It follows the same pattern as
 * the MemoImageViewFragment injector but carries no export helper, since the top fragment
 * delegates export to its child pages.
 */
package com.seldedex.measarnote.viewer;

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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The instance holds only final provider references, so one injector can fill any number of
 * fragments.
 */
public final class MemoImageViewTopFragment_MembersInjector implements MembersInjector<MemoImageViewTopFragment> {
  /**
   * A provider is asked each time injectMembers runs; whether two fragments receive the same
   * settings object depends on the binding, not on this class.
   */
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  private final Provider<ImageViewSetting> imageViewSettingProvider;

  private final Provider<ImageViewEditSetting> imageViewEditSettingProvider;

  private final Provider<ScaleSetting> scaleSettingProvider;

  private final Provider<CommentSetting> commentSettingProvider;

  private final Provider<EditMenuViewSetting> editMenuViewSettingProvider;

  /**
   * The memo image repository supplied here is the one the top fragment reads getSortedImages from
   * to build its pager.
   */
  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  /**
   * Storing the providers builds no dependency; creation is put off until injectMembers calls get.
   */
  public MemoImageViewTopFragment_MembersInjector(Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.directorySettingProvider = directorySettingProvider;
    this.imageSettingProvider = imageSettingProvider;
    this.imageViewSettingProvider = imageViewSettingProvider;
    this.imageViewEditSettingProvider = imageViewEditSettingProvider;
    this.scaleSettingProvider = scaleSettingProvider;
    this.commentSettingProvider = commentSettingProvider;
    this.editMenuViewSettingProvider = editMenuViewSettingProvider;
    this.measARNoteMemoImageProvider = measARNoteMemoImageProvider;
    this.measARNoteMemoProvider = measARNoteMemoProvider;
  }

  /**
   * Static factory with the same positional arguments as the constructor; the order must match the
   * parameter types listed.
   */
  public static MembersInjector<MemoImageViewTopFragment> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    return new MemoImageViewTopFragment_MembersInjector(globalSettingProvider, directorySettingProvider, imageSettingProvider, imageViewSettingProvider, imageViewEditSettingProvider, scaleSettingProvider, commentSettingProvider, editMenuViewSettingProvider, measARNoteMemoImageProvider, measARNoteMemoProvider);
  }

  @Override
  public void injectMembers(MemoImageViewTopFragment instance) {
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDirectorySetting(instance, directorySettingProvider.get());
    injectImageSetting(instance, imageSettingProvider.get());
    injectImageViewSetting(instance, imageViewSettingProvider.get());
    injectImageViewEditSetting(instance, imageViewEditSettingProvider.get());
    injectScaleSetting(instance, scaleSettingProvider.get());
    injectCommentSetting(instance, commentSettingProvider.get());
    injectEditMenuViewSetting(instance, editMenuViewSettingProvider.get());
    injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
    injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
  }

  /**
   * Each helper assigns one package-visible field directly and touches no other, so calling one
   * alone leaves the rest of the fragment's fields as they were.
   */
  public static void injectGlobalSetting(MemoImageViewTopFragment instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(MemoImageViewTopFragment instance,
      DirectorySetting directorySetting) {
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(MemoImageViewTopFragment instance,
      ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  /**
   * imageViewSetting must be set before onCreateView runs, because the background, the header, the
   * footer and the toolbar are all read from it.
   */
  public static void injectImageViewSetting(MemoImageViewTopFragment instance,
      ImageViewSetting imageViewSetting) {
    instance.imageViewSetting = imageViewSetting;
  }

  public static void injectImageViewEditSetting(MemoImageViewTopFragment instance,
      ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(MemoImageViewTopFragment instance,
      ScaleSetting scaleSetting) {
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(MemoImageViewTopFragment instance,
      CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(MemoImageViewTopFragment instance,
      EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  public static void injectMeasARNoteMemoImage(MemoImageViewTopFragment instance,
      MeasARNoteMemoImage measARNoteMemoImage) {
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  /**
   * This is the last assignment, so measARNoteMemo is set only after every earlier provider has
   * returned.
   */
  public static void injectMeasARNoteMemo(MemoImageViewTopFragment instance,
      MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }
}
