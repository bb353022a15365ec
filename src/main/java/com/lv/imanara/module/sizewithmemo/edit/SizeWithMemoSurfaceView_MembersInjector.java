/*
 * Sets the view's one injected field, mSizeMemoImage, from a provider each time injectMembers
 * runs; the static method assigns a given value directly, which works because the field is
 * package-private and this class shares its package.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class SizeWithMemoSurfaceView_MembersInjector implements MembersInjector<SizeWithMemoSurfaceView> {
  private final Provider<SizeMemoImage> mSizeMemoImageProvider;

  public SizeWithMemoSurfaceView_MembersInjector(
      Provider<SizeMemoImage> mSizeMemoImageProvider) {
    this.mSizeMemoImageProvider = mSizeMemoImageProvider;
  }

  public static MembersInjector<SizeWithMemoSurfaceView> create(
      Provider<SizeMemoImage> mSizeMemoImageProvider) {
    return new SizeWithMemoSurfaceView_MembersInjector(mSizeMemoImageProvider);
  }

  @Override
  public void injectMembers(SizeWithMemoSurfaceView instance) {
    // A value is fetched from the provider on every injection call.
    injectMSizeMemoImage(instance, mSizeMemoImageProvider.get());
  }

  public static void injectMSizeMemoImage(SizeWithMemoSurfaceView instance,
      SizeMemoImage mSizeMemoImage) {
    instance.mSizeMemoImage = mSizeMemoImage;
  }
}
