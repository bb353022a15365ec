/*
 * Fills the dependency fields of a MemoImageViewFragment from eleven providers. A caller builds
 * one injector through create or the constructor, which only stores the providers, then calls
 * injectMembers once per fragment instance. That method asks each provider for a value in a fixed
 * order and hands it to a static per-field helper that assigns it straight into the fragment. The
 * injector keeps no state besides its final providers, so one instance can serve any number of
 * fragments.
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
import com.seldedex.measarnote.utility.ImageExportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemoImageViewFragment_MembersInjector implements MembersInjector<MemoImageViewFragment> {
  /**
   * Each provider is asked once per injectMembers call; whether repeated calls return a shared
   * object or a fresh one depends on the binding behind the provider.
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
   * The two repository providers supply the memo image and memo data objects that the fragment
   * reads and changes.
   */
  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  /**
   * Of the two injectors shown, only this one carries an ImageExportUtil provider, because only
   * MemoImageViewFragment declares an export helper field.
   */
  private final Provider<ImageExportUtil> exportUtilProvider;

  /**
   * Only stores the references and calls no get, so building the injector builds no dependency.
   */
  public MemoImageViewFragment_MembersInjector(Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider,
      Provider<ImageExportUtil> exportUtilProvider) {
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
    this.exportUtilProvider = exportUtilProvider;
  }

  /**
   * Static factory that does the same as the constructor; the arguments are positional, so
   * swapping two providers of the same type would go unnoticed.
   */
  public static MembersInjector<MemoImageViewFragment> create(
      Provider<GlobalSetting> globalSettingProvider,
      Provider<DirectorySetting> directorySettingProvider,
      Provider<ImageSetting> imageSettingProvider,
      Provider<ImageViewSetting> imageViewSettingProvider,
      Provider<ImageViewEditSetting> imageViewEditSettingProvider,
      Provider<ScaleSetting> scaleSettingProvider,
      Provider<CommentSetting> commentSettingProvider,
      Provider<EditMenuViewSetting> editMenuViewSettingProvider,
      Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider,
      Provider<MeasARNoteMemo> measARNoteMemoProvider,
      Provider<ImageExportUtil> exportUtilProvider) {
    return new MemoImageViewFragment_MembersInjector(globalSettingProvider, directorySettingProvider, imageSettingProvider, imageViewSettingProvider, imageViewEditSettingProvider, scaleSettingProvider, commentSettingProvider, editMenuViewSettingProvider, measARNoteMemoImageProvider, measARNoteMemoProvider, exportUtilProvider);
  }

  @Override
  public void injectMembers(MemoImageViewFragment instance) {
    // The values are fetched and assigned in declaration order; if any get throws, the exception
    // escapes and the fields after it stay unset on the instance.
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
    injectExportUtil(instance, exportUtilProvider.get());
  }

  /**
   * Each static helper writes one field directly, so the fragment's field must be visible within
   * this package, and calling a helper alone changes no other field.
   */
  public static void injectGlobalSetting(MemoImageViewFragment instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(MemoImageViewFragment instance,
      DirectorySetting directorySetting) {
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(MemoImageViewFragment instance,
      ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  public static void injectImageViewSetting(MemoImageViewFragment instance,
      ImageViewSetting imageViewSetting) {
    instance.imageViewSetting = imageViewSetting;
  }

  public static void injectImageViewEditSetting(MemoImageViewFragment instance,
      ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(MemoImageViewFragment instance,
      ScaleSetting scaleSetting) {
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(MemoImageViewFragment instance,
      CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(MemoImageViewFragment instance,
      EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  public static void injectMeasARNoteMemoImage(MemoImageViewFragment instance,
      MeasARNoteMemoImage measARNoteMemoImage) {
    // Overwrites any earlier value, so injecting the same fragment twice replaces the repository
    // reference it held before.
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(MemoImageViewFragment instance,
      MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }

  /**
   * This is the last step of injectMembers, so exportUtil is set only once every earlier provider
   * has returned.
   */
  public static void injectExportUtil(MemoImageViewFragment instance, ImageExportUtil exportUtil) {
    instance.exportUtil = exportUtil;
  }
}
