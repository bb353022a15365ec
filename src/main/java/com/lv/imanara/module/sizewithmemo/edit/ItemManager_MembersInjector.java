/*
 * Sets ItemManager's two injected repository fields from providers; injectMembers asks each
 * provider once per call and assigns the result, while the static inject methods let a caller
 * assign a ready value directly. Sharing the package is what lets it write the package-private
 * fields.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class ItemManager_MembersInjector implements MembersInjector<ItemManager> {
  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  private final Provider<SizeWithMemo> mSizeWithMemoProvider;

  public ItemManager_MembersInjector(
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
    this.mSizeWithMemoProvider = mSizeWithMemoProvider;
  }

  public static MembersInjector<ItemManager> create(
      Provider<SizeMemoImage> mSizeMemoImageProvider,
      Provider<SizeWithMemo> mSizeWithMemoProvider) {
    return new ItemManager_MembersInjector(mSizeMemoImageProvider, mSizeWithMemoProvider);
  }

  @Override
  public void injectMembers(ItemManager instance) {
    // Fields are filled in declaration order; whether get() returns a new or shared instance is up
    // to each provider.
    injectMSizeMemoImage(instance, mSizeMemoImageProvider.get());
    injectMSizeWithMemo(instance, mSizeWithMemoProvider.get());
  }

  public static void injectMSizeMemoImage(ItemManager instance, SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }

  public static void injectMSizeWithMemo(ItemManager instance, SizeWithMemo mSizeWithMemo) {
    instance.mSizeWithMemo = mSizeWithMemo;
  }
}
