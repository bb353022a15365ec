/*
 * Builds the app's dependency graph. A builder takes a Context and creates a component holding the
 * context and one instance each of the settings, repositories and utilities modules. Each public
 * inject method hands its target to a private helper. The helper fetches every dependency through
 * a private getter, which calls a module factory's static provide method, and assigns it with the
 * target's static member-injector methods. No getter caches anything: each call asks the module
 * again, so whether two targets share an object depends entirely on the modules' provide methods.
 */
package com.seldedex.measarnote.dagger;

import android.content.Context;

import com.seldedex.measarnote.ARMeasureActivity;
import com.seldedex.measarnote.ARMeasureActivity_MembersInjector;
import com.seldedex.measarnote.BitmapSaveService;
import com.seldedex.measarnote.BitmapSaveService_MembersInjector;
import com.seldedex.measarnote.MemoImageActivity;
import com.seldedex.measarnote.MemoImageActivity_MembersInjector;
import com.seldedex.measarnote.MemoListActivity;
import com.seldedex.measarnote.MemoListActivity_MembersInjector;
import com.seldedex.measarnote.edit.ItemManager;
import com.seldedex.measarnote.edit.ItemManager_MembersInjector;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView;
import com.seldedex.measarnote.edit.MeasARNoteSurfaceView_MembersInjector;
import com.seldedex.measarnote.edit.MemoImageEditFragment;
import com.seldedex.measarnote.edit.MemoImageEditFragment_MembersInjector;
import com.seldedex.measarnote.edit.item.Item;
import com.seldedex.measarnote.edit.item.Item_MembersInjector;
import com.seldedex.measarnote.repositories.MeasARNoteMemo;
import com.seldedex.measarnote.repositories.MeasARNoteMemoImage;
import com.seldedex.measarnote.repositories.MeasARNoteMemoStore;
import com.seldedex.measarnote.settings.ARMeasureSetting;
import com.seldedex.measarnote.settings.CommentSetting;
import com.seldedex.measarnote.settings.DirectorySetting;
import com.seldedex.measarnote.settings.EditMenuViewSetting;
import com.seldedex.measarnote.settings.GlobalSetting;
import com.seldedex.measarnote.settings.GridSetting;
import com.seldedex.measarnote.settings.ImageSetting;
import com.seldedex.measarnote.settings.ImageViewEditSetting;
import com.seldedex.measarnote.settings.ImageViewSetting;
import com.seldedex.measarnote.settings.MemoListSetting;
import com.seldedex.measarnote.settings.SampleImageSetting;
import com.seldedex.measarnote.settings.ScaleSetting;
import com.seldedex.measarnote.utility.ImageExportUtil;
import com.seldedex.measarnote.utility.Utils;
import com.seldedex.measarnote.utility.Utils_MembersInjector;
import com.seldedex.measarnote.viewer.MemoImageViewFragment;
import com.seldedex.measarnote.viewer.MemoImageViewFragment_MembersInjector;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment;
import com.seldedex.measarnote.viewer.MemoImageViewTopFragment_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class DaggerMeasARNoteComponent {
  /**
   * Not instantiable; the static builder method is the only entry point.
   */
  private DaggerMeasARNoteComponent() {  }

  /**
   * Returns a fresh builder on each call, and context must be set on it before build.
   */
  public static MeasARNoteComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("checkstyle:TypeName")
  private static final class Builder implements MeasARNoteComponent.Builder {
    /**
     * Stays null until context is called, which build checks for.
     */
    private Context context;

    @Override
    public Builder context(Context context) {
      // checkNotNull throws a NullPointerException right away on null, so the builder never holds
      // a null context.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public MeasARNoteComponent build() {
      // Throws IllegalStateException if context was never set, before any module is created.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Each build call creates new module instances, so two components built from one builder
      // share the context but no module objects.
      return new MeasARNoteComponentImpl(new SettingsModule(), new RepositoriesModule(), new UtilitiesModule(), context);
    }
  }

  @SuppressWarnings("checkstyle:TypeName")
  private static final class MeasARNoteComponentImpl implements MeasARNoteComponent {
    private final SettingsModule settingsModule;

    private final Context context;

    /**
     * Reference to this component instance, set when it is constructed.
     */
    private final MeasARNoteComponentImpl measARNoteComponentImpl = this;

    private final RepositoriesModule repositoriesModule;

    private final UtilitiesModule utilitiesModule;

    /**
     * Only stores its arguments; no dependency is created until a getter or inject method runs.
     */
    private MeasARNoteComponentImpl(SettingsModule settingsModule, RepositoriesModule repositoriesModule, UtilitiesModule utilitiesModule, Context contextParam) {
      this.settingsModule = settingsModule;

      this.context = contextParam;

      this.repositoriesModule = repositoriesModule;

      this.utilitiesModule = utilitiesModule;

    }

    /**
     * Like the other setting getters, this calls the module's provide method with the context on
     * every call, so nothing is cached here.
     */
    private GlobalSetting getGlobalSetting() {
      return SettingsModule_ProvideGlobalSettingFactory.provideGlobalSetting(settingsModule, context);
    }

    private ImageSetting getImageSetting() {
      return SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule, context);
    }

    private GridSetting getGridSetting() {
      return SettingsModule_ProvideGridSettingFactory.provideGridSetting(settingsModule, context);
    }

    private MemoListSetting getMemoListSetting() {
      // The MemoListSetting comes from the module's provideMemoHistorySetting method.
      return SettingsModule_ProvideMemoHistorySettingFactory.provideMemoHistorySetting(settingsModule, context);
    }

    private SampleImageSetting getSampleImageSetting() {
      return SettingsModule_ProvideSampleImageSettingFactory.provideSampleImageSetting(settingsModule, context);
    }

    private MeasARNoteMemoImage getMeasARNoteMemoImage() {
      return RepositoriesModule_ProvideMeasARNoteMemoImageFactory.provideMeasARNoteMemoImage(repositoriesModule, context);
    }

    /**
     * The only getter that is public, and the only repository one that takes no context; the
     * MemoListActivity and ARMeasureActivity injections call the same factory method directly and
     * get an equivalent result.
     */
    @Override
    public MeasARNoteMemoStore getMeasARNoteMemoStore() {
      return RepositoriesModule_ProvideMeasARNoteStoreFactory.provideMeasARNoteStore(repositoriesModule);
    }

    private DirectorySetting getDirectorySetting() {
      return SettingsModule_ProvideDirectorySettingFactory.provideDirectorySetting(settingsModule, context);
    }

    private ImageViewSetting getImageViewSetting() {
      return SettingsModule_ProvideImageViewSettingFactory.provideImageViewSetting(settingsModule, context);
    }

    private ImageViewEditSetting getImageViewEditSetting() {
      return SettingsModule_ProvideImageEditViewSettingFactory.provideImageEditViewSetting(settingsModule, context);
    }

    private ScaleSetting getScaleSetting() {
      return SettingsModule_ProvideScaleSettingFactory.provideScaleSetting(settingsModule, context);
    }

    private CommentSetting getCommentSetting() {
      return SettingsModule_ProvideCommentSettingFactory.provideCommentSetting(settingsModule, context);
    }

    private EditMenuViewSetting getEditMenuViewSetting() {
      return SettingsModule_ProvideEditMenuViewSettingFactory.provideEditMenuViewSetting(settingsModule, context);
    }

    private MeasARNoteMemo getMeasARNoteMemo() {
      return RepositoriesModule_ProvideMeasARNoteMemoFactory.provideMeasARNoteMemo(repositoriesModule, context);
    }

    private ImageExportUtil getImageExportUtil() {
      // Each call builds its directory and image settings afresh through the getters above before
      // handing them and the context to the module, so three provide calls run per
      // ImageExportUtil.
      return UtilitiesModule_ProvideImageExportUtilFactory.provideImageExportUtil(utilitiesModule, context, getDirectorySetting(), getImageSetting());
    }

    private ARMeasureSetting getARMeasureSetting() {
      return SettingsModule_ProvideARMeasureSettingFactory.provideARMeasureSetting(settingsModule, context);
    }

    /**
     * The inject overloads are chosen at compile time by the argument's static type: a subclass
     * passed through a supertype reference gets only the supertype's fields, for example a
     * ThumbnailBitmapSaveService typed as BitmapSaveService receives only the image setting.
     */
    @Override
    public void inject(MemoListActivity repositoryStoreActivity) {
      injectMemoListActivity(repositoryStoreActivity);
    }

    @Override
    public void inject(MemoImageActivity activity) {
      injectMemoImageActivity(activity);
    }

    @Override
    public void inject(MemoImageViewTopFragment fragment) {
      injectMemoImageViewTopFragment(fragment);
    }

    @Override
    public void inject(MemoImageViewFragment fragment) {
      injectMemoImageViewFragment(fragment);
    }

    @Override
    public void inject(MemoImageEditFragment fragment) {
      injectMemoImageEditFragment(fragment);
    }

    @Override
    public void inject(Utils util) {
      injectUtils(util);
    }

    @Override
    public void inject(BitmapSaveService service) {
      injectBitmapSaveService(service);
    }

    @Override
    public void inject(Item item) {
      injectItem(item);
    }

    @Override
    public void inject(MeasARNoteSurfaceView measARNoteSurfaceView) {
      injectMeasARNoteSurfaceView(measARNoteSurfaceView);
    }

    @Override
    public void inject(ItemManager itemManager) {
      injectItemManager(itemManager);
    }

    @Override
    public void inject(ARMeasureActivity arMeasureActivity) {
      injectARMeasureActivity(arMeasureActivity);
    }

    /**
     * Sets the seven fields in the same order as MemoListActivity_MembersInjector.injectMembers,
     * but calls its static injectors with objects built here rather than through its providers.
     */
    private MemoListActivity injectMemoListActivity(MemoListActivity instance) {
      MemoListActivity_MembersInjector.injectMGlobalSetting(instance, getGlobalSetting());
      MemoListActivity_MembersInjector.injectMImageSetting(instance, getImageSetting());
      MemoListActivity_MembersInjector.injectMGridSetting(instance, getGridSetting());
      MemoListActivity_MembersInjector.injectMMemoListSetting(instance, getMemoListSetting());
      MemoListActivity_MembersInjector.injectMSampleImageSetting(instance, getSampleImageSetting());
      MemoListActivity_MembersInjector.injectMMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      MemoListActivity_MembersInjector.injectMMeasARNoteMemoStore(instance, RepositoriesModule_ProvideMeasARNoteStoreFactory.provideMeasARNoteStore(repositoriesModule));
      return instance;
    }

    /**
     * Ten dependencies, each obtained by its own getter call, so this activity never shares an
     * object with another target unless the module's provide method returns a shared one.
     */
    private MemoImageActivity injectMemoImageActivity(MemoImageActivity instance) {
      MemoImageActivity_MembersInjector.injectGlobalSetting(instance, getGlobalSetting());
      MemoImageActivity_MembersInjector.injectDirectorySetting(instance, getDirectorySetting());
      MemoImageActivity_MembersInjector.injectImageSetting(instance, getImageSetting());
      MemoImageActivity_MembersInjector.injectImageViewSetting(instance, getImageViewSetting());
      MemoImageActivity_MembersInjector.injectImageViewEditSetting(instance, getImageViewEditSetting());
      MemoImageActivity_MembersInjector.injectScaleSetting(instance, getScaleSetting());
      MemoImageActivity_MembersInjector.injectCommentSetting(instance, getCommentSetting());
      MemoImageActivity_MembersInjector.injectEditMenuViewSetting(instance, getEditMenuViewSetting());
      MemoImageActivity_MembersInjector.injectMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      MemoImageActivity_MembersInjector.injectMeasARNoteMemo(instance, getMeasARNoteMemo());
      return instance;
    }

    /**
     * The same ten dependencies as MemoImageActivity, fetched again through fresh getter calls.
     */
    private MemoImageViewTopFragment injectMemoImageViewTopFragment(MemoImageViewTopFragment instance) {
      MemoImageViewTopFragment_MembersInjector.injectGlobalSetting(instance, getGlobalSetting());
      MemoImageViewTopFragment_MembersInjector.injectDirectorySetting(instance, getDirectorySetting());
      MemoImageViewTopFragment_MembersInjector.injectImageSetting(instance, getImageSetting());
      MemoImageViewTopFragment_MembersInjector.injectImageViewSetting(instance, getImageViewSetting());
      MemoImageViewTopFragment_MembersInjector.injectImageViewEditSetting(instance, getImageViewEditSetting());
      MemoImageViewTopFragment_MembersInjector.injectScaleSetting(instance, getScaleSetting());
      MemoImageViewTopFragment_MembersInjector.injectCommentSetting(instance, getCommentSetting());
      MemoImageViewTopFragment_MembersInjector.injectEditMenuViewSetting(instance, getEditMenuViewSetting());
      MemoImageViewTopFragment_MembersInjector.injectMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      MemoImageViewTopFragment_MembersInjector.injectMeasARNoteMemo(instance, getMeasARNoteMemo());
      return instance;
    }

    /**
     * Same set as the top fragment plus an ImageExportUtil, whose own directory and image settings
     * are separate from the ones injected just above.
     */
    private MemoImageViewFragment injectMemoImageViewFragment(MemoImageViewFragment instance) {
      MemoImageViewFragment_MembersInjector.injectGlobalSetting(instance, getGlobalSetting());
      MemoImageViewFragment_MembersInjector.injectDirectorySetting(instance, getDirectorySetting());
      MemoImageViewFragment_MembersInjector.injectImageSetting(instance, getImageSetting());
      MemoImageViewFragment_MembersInjector.injectImageViewSetting(instance, getImageViewSetting());
      MemoImageViewFragment_MembersInjector.injectImageViewEditSetting(instance, getImageViewEditSetting());
      MemoImageViewFragment_MembersInjector.injectScaleSetting(instance, getScaleSetting());
      MemoImageViewFragment_MembersInjector.injectCommentSetting(instance, getCommentSetting());
      MemoImageViewFragment_MembersInjector.injectEditMenuViewSetting(instance, getEditMenuViewSetting());
      MemoImageViewFragment_MembersInjector.injectMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      MemoImageViewFragment_MembersInjector.injectMeasARNoteMemo(instance, getMeasARNoteMemo());
      MemoImageViewFragment_MembersInjector.injectExportUtil(instance, getImageExportUtil());
      return instance;
    }

    /**
     * Nine dependencies: the activity's set without the ImageViewSetting.
     */
    private MemoImageEditFragment injectMemoImageEditFragment(MemoImageEditFragment instance) {
      MemoImageEditFragment_MembersInjector.injectGlobalSetting(instance, getGlobalSetting());
      MemoImageEditFragment_MembersInjector.injectDirectorySetting(instance, getDirectorySetting());
      MemoImageEditFragment_MembersInjector.injectImageSetting(instance, getImageSetting());
      MemoImageEditFragment_MembersInjector.injectImageViewEditSetting(instance, getImageViewEditSetting());
      MemoImageEditFragment_MembersInjector.injectScaleSetting(instance, getScaleSetting());
      MemoImageEditFragment_MembersInjector.injectCommentSetting(instance, getCommentSetting());
      MemoImageEditFragment_MembersInjector.injectEditMenuViewSetting(instance, getEditMenuViewSetting());
      MemoImageEditFragment_MembersInjector.injectMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      MemoImageEditFragment_MembersInjector.injectMeasARNoteMemo(instance, getMeasARNoteMemo());
      return instance;
    }

    /**
     * Utils receives only the directory setting.
     */
    private Utils injectUtils(Utils instance) {
      Utils_MembersInjector.injectMDirectorySetting(instance, getDirectorySetting());
      return instance;
    }

    /**
     * Only the image setting is injected here, and subclasses passed in as BitmapSaveService get
     * nothing more.
     */
    private BitmapSaveService injectBitmapSaveService(BitmapSaveService instance) {
      BitmapSaveService_MembersInjector.injectMImageSetting(instance, getImageSetting());
      return instance;
    }

    /**
     * Items receive the scale and comment settings, each newly provided on every inject call.
     */
    private Item injectItem(Item instance) {
      Item_MembersInjector.injectMScaleSetting(instance, getScaleSetting());
      Item_MembersInjector.injectMCommentSetting(instance, getCommentSetting());
      return instance;
    }

    /**
     * The surface view receives only the memo image repository.
     */
    private MeasARNoteSurfaceView injectMeasARNoteSurfaceView(MeasARNoteSurfaceView instance) {
      MeasARNoteSurfaceView_MembersInjector.injectMMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      return instance;
    }

    /**
     * Receives the memo image repository and the memo repository, each from its own provide call.
     */
    private ItemManager injectItemManager(ItemManager instance) {
      ItemManager_MembersInjector.injectMMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      ItemManager_MembersInjector.injectMMeasARNoteMemo(instance, getMeasARNoteMemo());
      return instance;
    }

    /**
     * The only target given an ARMeasureSetting, and together with MemoListActivity one of two
     * injected targets that also receive the memo store.
     */
    private ARMeasureActivity injectARMeasureActivity(ARMeasureActivity instance) {
      ARMeasureActivity_MembersInjector.injectArMeasureSetting(instance, getARMeasureSetting());
      ARMeasureActivity_MembersInjector.injectMeasARNoteMemoImage(instance, getMeasARNoteMemoImage());
      ARMeasureActivity_MembersInjector.injectMeasARNoteMemo(instance, getMeasARNoteMemo());
      ARMeasureActivity_MembersInjector.injectMeasARNoteMemoStore(instance, RepositoriesModule_ProvideMeasARNoteStoreFactory.provideMeasARNoteStore(repositoriesModule));
      return instance;
    }
  }
}
