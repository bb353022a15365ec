/*
 * Fills the dependency fields of a MemoImageEditFragment from nine javax.inject providers, acting
 * as a Dagger MembersInjector. The create factory or the constructor stores the providers.
 * injectMembers then calls get() on each one, in a fixed order from the global setting to the
 * memo, and hands each value to a static inject helper that assigns the matching field directly.
 * The helpers can also be called alone to set one field without going through any provider.
 * Because the fields are assigned directly, the fragment's fields must stay visible from this
 * package.
 */
package com.seldedex.measarnote.edit;

import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ScaleSetting;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps one provider per fragment field and fetches nothing until injectMembers runs. Every
 * injection therefore asks each provider again, and whether two fragments share one setting object
 * depends on how that provider is bound.
 */
public final class MemoImageEditFragment_MembersInjector implements MembersInjector<MemoImageEditFragment> {
  /**
   * Each provider field is final, set once in the constructor and read only by injectMembers.
   */
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  private final Provider<ImageViewEditSetting> imageViewEditSettingProvider;

  private final Provider<ScaleSetting> scaleSettingProvider;

  private final Provider<CommentSetting> commentSettingProvider;

  private final Provider<EditMenuViewSetting> editMenuViewSettingProvider;

  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  /**
   * Only stores the providers and does not call them, so building the injector has no side effects
   * on the settings or repositories.
   */
  public MemoImageEditFragment_MembersInjector(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    this.globalSettingProvider = globalSettingProvider;
    this.directorySettingProvider = directorySettingProvider;
    this.imageSettingProvider = imageSettingProvider;
    this.imageViewEditSettingProvider = imageViewEditSettingProvider;
    this.scaleSettingProvider = scaleSettingProvider;
    this.commentSettingProvider = commentSettingProvider;
    this.editMenuViewSettingProvider = editMenuViewSettingProvider;
    this.measARNoteMemoImageProvider = measARNoteMemoImageProvider;
    this.measARNoteMemoProvider = measARNoteMemoProvider;
  }

  /**
   * Takes the same parameters in the same order as the constructor and returns the injector typed
   * as the MembersInjector interface.
   */
  public static MembersInjector<MemoImageEditFragment> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider) {
    return new MemoImageEditFragment_MembersInjector(
        globalSettingProvider,
        directorySettingProvider,
        imageSettingProvider,
        imageViewEditSettingProvider,
        scaleSettingProvider,
        commentSettingProvider,
        editMenuViewSettingProvider,
        measARNoteMemoImageProvider,
        measARNoteMemoProvider);
  }

  /**
   * Calls get() exactly once per provider on each call, in the listed order, so any provider that
   * builds its value lazily is triggered in that order. If a provider throws, injection stops
   * there and the later fields stay unset.
   */
  @Override
  public void injectMembers(MemoImageEditFragment instance) {
    injectGlobalSetting(instance, globalSettingProvider.get());
    injectDirectorySetting(instance, directorySettingProvider.get());
    injectImageSetting(instance, imageSettingProvider.get());
    injectImageViewEditSetting(instance, imageViewEditSettingProvider.get());
    injectScaleSetting(instance, scaleSettingProvider.get());
    injectCommentSetting(instance, commentSettingProvider.get());
    injectEditMenuViewSetting(instance, editMenuViewSettingProvider.get());
    injectMeasARNoteMemoImage(instance, measARNoteMemoImageProvider.get());
    injectMeasARNoteMemo(instance, measARNoteMemoProvider.get());
  }

  /**
   * Assigns straight to the fragment's field with no null check, so a null argument leaves the
   * field null.
   */
  public static void injectGlobalSetting(
      MemoImageEditFragment instance, GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(
      MemoImageEditFragment instance, DirectorySetting directorySetting) {
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(
      MemoImageEditFragment instance, ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  public static void injectImageViewEditSetting(
      MemoImageEditFragment instance, ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(
      MemoImageEditFragment instance, ScaleSetting scaleSetting) {
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(
      MemoImageEditFragment instance, CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(
      MemoImageEditFragment instance, EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  /**
   * Like the other helpers, this overwrites whatever the field held before, so calling it after
   * injectMembers replaces the injected value.
   */
  public static void injectMeasARNoteMemoImage(
      MemoImageEditFragment instance, MeasARNoteMemoImage measARNoteMemoImage) {
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(
      MemoImageEditFragment instance, MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }
}
