/*
 * Injects settings, repository and receiver-listener objects into the memo module's activities,
 * views, adapters, service and receivers. A caller gets a Builder from builder() and must supply a
 * Context. build() then creates one SettingsModule, one RepositoriesModule and one ReceiverModule
 * and keeps them, with that Context, for the component's lifetime. Each public inject overload
 * forwards to a private inject method, which asks the matching module factory for a value per
 * field and passes it to that class's members injector. Nothing is cached, and every module method
 * shown constructs a new object, so no two injected fields ever receive the same provided object.
 */
package com.lv.imanara.module.sizewithmemo.dagger;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.BitmapSaveService;
import com.lv.imanara.module.sizewithmemo.BitmapSaveService_MembersInjector;
import com.lv.imanara.module.sizewithmemo.MemoActivity;
import com.lv.imanara.module.sizewithmemo.MemoActivity_MembersInjector;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity;
import com.lv.imanara.module.sizewithmemo.MemoHistoryActivity_MembersInjector;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter_MembersInjector;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager_MembersInjector;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView;
import com.lv.imanara.module.sizewithmemo.edit.SizeWithMemoSurfaceView_MembersInjector;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.edit.item.Item_MembersInjector;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver_MembersInjector;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver_MembersInjector;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;
import com.lv.imanara.module.sizewithmemo.utility.Utils;
import com.lv.imanara.module.sizewithmemo.utility.Utils_MembersInjector;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerSizeWithMemoComponent implements SizeWithMemoComponent {
  /**
   * The component uses this module for every settings field; the module itself holds no state.
   */
  private final SettingsModule settingsModule;

  /**
   * The Context given to the builder. Only the directory setting, the sample image setting and the
   * two database-backed repositories are built from it; the other providers ignore it.
   */
  private final Context context;

  private final RepositoriesModule repositoriesModule;

  private final ReceiverModule receiverModule;

  /**
   * The constructor is private, so instances come only from Builder.build(), which has already
   * checked that the Context is non-null.
   */
  private DaggerSizeWithMemoComponent(SettingsModule settingsModuleParam,
      RepositoriesModule repositoriesModuleParam,
      ReceiverModule receiverModuleParam,
      Context contextParam) {
    settingsModule = settingsModuleParam;
    context = contextParam;
    repositoriesModule = repositoriesModuleParam;
    receiverModule = receiverModuleParam;
  }

  /**
   * Entry point: call context(...) on the returned builder, then build(), before any inject call.
   */
  public static SizeWithMemoComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new DirectorySetting on each call. MemoActivity and Utils each get a separate
   * instance through this method.
   */
  private DirectorySetting getDirectorySetting() {
    return SettingsModule_ProvideDirectorySettingFactory
        .provideDirectorySetting(settingsModule, context);
  }

  /**
   * Creates a new database-backed SizeMemoImage per call. MemoActivity, MemoHistoryActivity,
   * SizeWithMemoSurfaceView and ItemManager each receive their own.
   */
  private SizeMemoImage getSizeMemoImage() {
    return RepositoriesModule_ProvideSizeMemoImageFactory
        .provideSizeMemoImage(repositoriesModule, context);
  }

  /**
   * A new SizeWithMemo per call, used by MemoActivity and ItemManager.
   */
  private SizeWithMemo getSizeWithMemo() {
    return RepositoriesModule_ProvideSizeWithMemoFactory
        .provideSizeWithMemo(repositoriesModule, context);
  }

  private SampleImageSetting getSampleImageSetting() {
    return SettingsModule_ProvideSampleImageSettingFactory
        .provideSampleImageSetting(settingsModule, context);
  }

  /**
   * Java picks an inject overload by the argument's static type. A subclass passed through a
   * reference typed as one of these classes gets only that class's fields filled.
   */
  @Override
  public void inject(MemoActivity activity) {
    injectMemoActivity(activity);
  }

  @Override
  public void inject(MemoHistoryActivity activity) {
    injectMemoHistoryActivity(activity);
  }

  @Override
  public void inject(Utils utils) {
    injectUtils(utils);
  }

  @Override
  public void inject(ViewImageAdapter adapter) {
    injectViewImageAdapter(adapter);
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
  public void inject(SizeWithMemoSurfaceView view) {
    injectSizeWithMemoSurfaceView(view);
  }

  @Override
  public void inject(ItemManager manager) {
    injectItemManager(manager);
  }

  @Override
  public void inject(EventReceiver receiver) {
    injectEventReceiver(receiver);
  }

  @Override
  public void inject(ScreenReceiver receiver) {
    injectScreenReceiver(receiver);
  }

  /**
   * Each call builds a new store through the module, so the result is not the store that was
   * injected into a MemoHistoryActivity.
   */
  @Override
  public SizeMemoStore getSizeMemoStore() {
    return RepositoriesModule_ProvideSizeMemoStoreFactory.provideSizeMemoStore(repositoriesModule);
  }

  /**
   * Sets ten fields, each from its own provider call. The instance is returned for chaining, but
   * the public inject methods discard it.
   */
  private MemoActivity injectMemoActivity(MemoActivity instance) {
    MemoActivity_MembersInjector.injectMGlobalSetting(instance, SettingsModule_ProvideGlobalSettingFactory.provideGlobalSetting(settingsModule));
    MemoActivity_MembersInjector.injectMDirectorySetting(instance, getDirectorySetting());
    MemoActivity_MembersInjector.injectMImageSetting(instance, SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule));
    MemoActivity_MembersInjector.injectMImageViewSetting(instance, SettingsModule_ProvideImageViewSettingFactory.provideImageViewSetting(settingsModule));
    MemoActivity_MembersInjector.injectMImageViewEditSetting(instance, SettingsModule_ProvideImageEditViewSettingFactory.provideImageEditViewSetting(settingsModule));
    MemoActivity_MembersInjector.injectMScaleSetting(instance, SettingsModule_ProvideScaleSettingFactory.provideScaleSetting(settingsModule));
    MemoActivity_MembersInjector.injectMCommentSetting(instance, SettingsModule_ProvideCommentSettingFactory.provideCommentSetting(settingsModule));
    MemoActivity_MembersInjector.injectMEditMenuViewSetting(instance, SettingsModule_ProvideEditMenuViewSettingFactory.provideEditMenuViewSetting(settingsModule));
    MemoActivity_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    MemoActivity_MembersInjector.injectMSizeWithMemo(instance, getSizeWithMemo());
    return instance;
  }

  /**
   * The SizeMemoStore here comes from its own factory call, separate from any store returned by
   * getSizeMemoStore().
   */
  private MemoHistoryActivity injectMemoHistoryActivity(MemoHistoryActivity instance) {
    MemoHistoryActivity_MembersInjector.injectMGlobalSetting(instance, SettingsModule_ProvideGlobalSettingFactory.provideGlobalSetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMGridSetting(instance, SettingsModule_ProvideGridSettingFactory.provideGridSetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMMemoHistorySetting(instance, SettingsModule_ProvideMemoHistorySettingFactory.provideMemoHistorySetting(settingsModule));
    MemoHistoryActivity_MembersInjector.injectMSampleImageSetting(instance, getSampleImageSetting());
    MemoHistoryActivity_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    MemoHistoryActivity_MembersInjector.injectMSizeMemoStore(instance, RepositoriesModule_ProvideSizeMemoStoreFactory.provideSizeMemoStore(repositoriesModule));
    return instance;
  }

  /**
   * Utils needs only the directory setting, which is built from the component's Context.
   */
  private Utils injectUtils(Utils instance) {
    Utils_MembersInjector.injectMDirectorySetting(instance, getDirectorySetting());
    return instance;
  }

  private ViewImageAdapter injectViewImageAdapter(ViewImageAdapter instance) {
    ViewImageAdapter_MembersInjector.injectMImageSetting(instance, SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule));
    ViewImageAdapter_MembersInjector.injectMGridSetting(instance, SettingsModule_ProvideGridSettingFactory.provideGridSetting(settingsModule));
    return instance;
  }

  private BitmapSaveService injectBitmapSaveService(BitmapSaveService instance) {
    BitmapSaveService_MembersInjector.injectMImageSetting(instance, SettingsModule_ProvideImageSettingFactory.provideImageSetting(settingsModule));
    return instance;
  }

  /**
   * Item gets its own scale and comment setting objects, distinct from those injected into
   * MemoActivity.
   */
  private Item injectItem(Item instance) {
    Item_MembersInjector.injectMScaleSetting(instance, SettingsModule_ProvideScaleSettingFactory.provideScaleSetting(settingsModule));
    Item_MembersInjector.injectMCommentSetting(instance, SettingsModule_ProvideCommentSettingFactory.provideCommentSetting(settingsModule));
    return instance;
  }

  private SizeWithMemoSurfaceView injectSizeWithMemoSurfaceView(SizeWithMemoSurfaceView instance) {
    SizeWithMemoSurfaceView_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    return instance;
  }

  private ItemManager injectItemManager(ItemManager instance) {
    ItemManager_MembersInjector.injectMSizeMemoImage(instance, getSizeMemoImage());
    ItemManager_MembersInjector.injectMSizeWithMemo(instance, getSizeWithMemo());
    return instance;
  }

  /**
   * Each EventReceiver gets a new BaseEventReceiver as its listener, so listener state is never
   * shared between receivers.
   */
  private EventReceiver injectEventReceiver(EventReceiver instance) {
    EventReceiver_MembersInjector.injectMListener(instance, ReceiverModule_ProvideEventReceiverFactory.provideEventReceiver(receiverModule));
    return instance;
  }

  /**
   * Same pattern as the event receiver: each ScreenReceiver gets a new BaseScreenReceiver.
   */
  private ScreenReceiver injectScreenReceiver(ScreenReceiver instance) {
    ScreenReceiver_MembersInjector.injectMListener(instance, ReceiverModule_ProvideScreenReceiverFactory.provideScreenReceiver(receiverModule));
    return instance;
  }

  /**
   * The builder holds only the Context. The three modules have no-argument constructors and are
   * created inside build().
   */
  private static final class Builder implements SizeWithMemoComponent.Builder {
    private Context context;

    @Override
    public Builder context(Context context) {
      // Rejects null at once, so a missing context shows up where it is passed in, not later
      // during injection.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public SizeWithMemoComponent build() {
      // Fails here when context(...) was never called, because the Context-based providers cannot
      // work without it.
      Preconditions.checkBuilderRequirement(context, Context.class);
      // Every build() creates new modules, so separately built components share no module objects.
      return new DaggerSizeWithMemoComponent(new SettingsModule(), new RepositoriesModule(), new ReceiverModule(), context);
    }
  }
}
