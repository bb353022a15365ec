/*
 * Fills the dependencies of a MemoImageActivity through Dagger's MembersInjector contract: the
 * constructor or create() captures ten Provider objects, and injectMembers later pulls one value
 * from each and writes it into the matching activity field. The static inject methods do the
 * actual field writes and can also be called on their own with any value. Injection must run
 * before the activity reads any of these fields, since until then they hold whatever the activity
 * declared as their default.
 */
package com.seldedex.measarnote;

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
 * Holds no state besides the providers, so one instance can inject any number of MemoImageActivity
 * objects. The activity fields it writes must be visible from this package, because the static
 * methods assign them directly rather than through setters.
 */
public final class MemoImageActivity_MembersInjector implements MembersInjector<MemoImageActivity> {
  /**
   * Each provider is kept for the injector's lifetime and queried again on every injectMembers
   * call. Whether repeated calls return one shared object or fresh ones is decided by the
   * provider, not here.
   */
  private final Provider<GlobalSetting> globalSettingProvider;

  private final Provider<DirectorySetting> directorySettingProvider;

  private final Provider<ImageSetting> imageSettingProvider;

  private final Provider<ImageViewSetting> imageViewSettingProvider;

  private final Provider<ImageViewEditSetting> imageViewEditSettingProvider;

  private final Provider<ScaleSetting> scaleSettingProvider;

  private final Provider<CommentSetting> commentSettingProvider;

  private final Provider<EditMenuViewSetting> editMenuViewSettingProvider;

  private final Provider<MeasARNoteMemoImage> measARNoteMemoImageProvider;

  private final Provider<MeasARNoteMemo> measARNoteMemoProvider;

  /**
   * Stores the providers in the order given, which must match the parameter order of create(),
   * since all are positional and several share no type check beyond their generic argument.
   */
  public MemoImageActivity_MembersInjector(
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
   * Static factory that only forwards to the constructor, returning the result as the
   * MembersInjector interface so callers depend on the contract rather than this class.
   */
  public static MembersInjector<MemoImageActivity> create(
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
    return new MemoImageActivity_MembersInjector(
        globalSettingProvider,
        directorySettingProvider,
        imageSettingProvider,
        imageViewSettingProvider,
        imageViewEditSettingProvider,
        scaleSettingProvider,
        commentSettingProvider,
        editMenuViewSettingProvider,
        measARNoteMemoImageProvider,
        measARNoteMemoProvider);
  }

  @Override
  public void injectMembers(MemoImageActivity instance) {
    // Resolves and assigns the ten values in a fixed order, global setting first and memo last. If
    // a provider's get() throws, the fields assigned before it stay set and the later ones are
    // left untouched, so a failed injection can leave the activity partly filled.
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
   * Each static inject method is a single field assignment with no null check; passing null simply
   * stores null in the activity. Being static, they let other code set one dependency, for example
   * in a test, without building a full injector.
   */
  public static void injectGlobalSetting(MemoImageActivity instance,
      GlobalSetting globalSetting) {
    instance.globalSetting = globalSetting;
  }

  public static void injectDirectorySetting(MemoImageActivity instance,
      DirectorySetting directorySetting) {
    instance.directorySetting = directorySetting;
  }

  public static void injectImageSetting(MemoImageActivity instance, ImageSetting imageSetting) {
    instance.imageSetting = imageSetting;
  }

  public static void injectImageViewSetting(MemoImageActivity instance,
      ImageViewSetting imageViewSetting) {
    instance.imageViewSetting = imageViewSetting;
  }

  public static void injectImageViewEditSetting(MemoImageActivity instance,
      ImageViewEditSetting imageViewEditSetting) {
    instance.imageViewEditSetting = imageViewEditSetting;
  }

  public static void injectScaleSetting(MemoImageActivity instance, ScaleSetting scaleSetting) {
    instance.scaleSetting = scaleSetting;
  }

  public static void injectCommentSetting(MemoImageActivity instance,
      CommentSetting commentSetting) {
    instance.commentSetting = commentSetting;
  }

  public static void injectEditMenuViewSetting(MemoImageActivity instance,
      EditMenuViewSetting editMenuViewSetting) {
    instance.editMenuViewSetting = editMenuViewSetting;
  }

  /**
   * The two repository values are injected last, after all eight setting objects, following the
   * order used in injectMembers.
   */
  public static void injectMeasARNoteMemoImage(MemoImageActivity instance,
      MeasARNoteMemoImage measARNoteMemoImage) {
    instance.measARNoteMemoImage = measARNoteMemoImage;
  }

  public static void injectMeasARNoteMemo(MemoImageActivity instance,
      MeasARNoteMemo measARNoteMemo) {
    instance.measARNoteMemo = measARNoteMemo;
  }
}
