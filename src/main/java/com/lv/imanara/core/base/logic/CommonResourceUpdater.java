/*
 * Downloads updated shared resources (a zipped HTML bundle, the module setting XML and the literal
 * XML), writes them to local storage and reinitialises the managers that serve them. execute sends
 * the versions the application currently holds. On an "ok" reply the listener gets onProceed, then
 * renewCommonResource overwrites each part present in the reply, then onSucceeded. Every failure
 * path calls client.checkApiFailure and then listener.onFailed. One CompositeDisposable holds the
 * outstanding request, and execute, ON_PAUSE and ON_DESTROY all clear it.
 */
package com.lv.imanara.core.base.logic;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiGetCommonResourceResult;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/** 共通リソースの取得・更新処理 */
public class CommonResourceUpdater implements LifecycleObserver {

  private final MAActivity mMAActivity;
  private final MaBaasApi2Client client;
  private final CommonResourceFetchedListener mCommonResourceFetchedListener;
  /**
   * Holds at most the request started by the latest execute call, since execute clears it before
   * adding.
   */
  private CompositeDisposable compositeDisposable = new CompositeDisposable();

  private static final String TAG = "CommonResourceUpdater";

  /**
   * onProceed fires before any file is written and onSucceeded after all writes. onFailed receives
   * the exception only when the ok branch threw, and null when the API call errored or returned a
   * null or non-ok result.
   */
  public interface CommonResourceFetchedListener {
    /** Api実行成功の際にコールされる */
    void onSucceeded();

    /** 共通リソース更新前にコールされる */
    void onProceed();

    /** Api実行失敗の際にコールされる */
    void onFailed(Throwable throwable);
  }

  public CommonResourceUpdater(
      @NonNull MAActivity mMAActivity, CommonResourceFetchedListener listener) {
    this.mMAActivity = mMAActivity;
    this.client = MaBaasApi2Util.createClient(mMAActivity);
    this.mCommonResourceFetchedListener = listener;
  }

  public void execute() {
    // Clearing first cancels an earlier request that has not delivered yet, so only the latest
    // request's result is applied.
    compositeDisposable.clear();

    // The versions are read from the application object on every call, so a zip version set by an
    // earlier update is what gets sent next time.
    Disposable disposable =
        client
            .execGetCommonResource(
                ((MAApplication) mMAActivity.getApplicationContext()).getZipFileVersion(),
                ((MAApplication) mMAActivity.getApplicationContext()).getMouduleSettingFileVersion(),
                ((MAApplication) mMAActivity.getApplicationContext()).getLiteralFileVersion(),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent())
            .subscribe(
                (MaBaasApiGetCommonResourceResult result) -> {
                  LogUtil.d(TAG, "onSuccess");

                  // An exception from onProceed or renewCommonResource passes this ok result to
                  // checkApiFailure, while one thrown from onSucceeded passes null, because
                  // response is nulled after the files are written.
                  MaBaasApiGetCommonResourceResult response = result;
                  if (result != null && "ok".equals(result.stat)) {
                    try {

                      if (mCommonResourceFetchedListener != null) {
                        mCommonResourceFetchedListener.onProceed();
                      }

                      // 共通リソースを更新する
                      renewCommonResource(result);

                      // 更新後の失敗では結果を渡さない
                      response = null;

                      if (mCommonResourceFetchedListener != null) {
                        mCommonResourceFetchedListener.onSucceeded();
                      }
                    } catch (Exception e) {
                      // Listener exceptions also land here, not only file errors: if onSucceeded
                      // itself throws, onFailed is called right after it.
                      LogUtil.d(TAG, "onSuccess but failed:" + e.toString());
                      client.checkApiFailure(response, mMAActivity, null);

                      if (mCommonResourceFetchedListener != null) {
                        mCommonResourceFetchedListener.onFailed(e);
                      }
                    }
                  } else {
                    // Covers both a null result and a stat other than "ok". onFailed gets null
                    // here, as on the error path, so listeners cannot tell the two apart.
                    client.checkApiFailure(result, mMAActivity, null);

                    if (mCommonResourceFetchedListener != null) {
                      mCommonResourceFetchedListener.onFailed(null);
                    }
                  }
                },
                throwable -> {
                  // Transport and parsing errors end here, and the throwable is only logged, not
                  // passed to checkApiFailure or the listener.
                  LogUtil.d(TAG, "onError:" + throwable.toString());

                  client.checkApiFailure(null, mMAActivity, null);
                  if (mCommonResourceFetchedListener != null) {
                    mCommonResourceFetchedListener.onFailed(null);
                  }
                });
    compositeDisposable.add(disposable);
  }

  /**
   * 共通リソースを受信データで更新する.
   *
   * @param dataGetter 共通リソースを含むデータ郡
   */
  private void renewCommonResource(MaBaasApiGetCommonResourceResult dataGetter) throws Exception {
    if (dataGetter == null) {
      return;
    }

    LogUtil.e("更新バイナリバージョン：" + dataGetter.zipFileVersion);
    LogUtil.e("更新バイナリデータ　　：" + dataGetter.zipFileData);
    LogUtil.e("更新設定：" + dataGetter.moduleSettingData);
    LogUtil.e("更新リテラル：" + dataGetter.literalData);

    // The zip is applied only when both its version and data are present. Settings and literals
    // are checked independently, so a reply may update any subset of the three. An exception in an
    // earlier step skips the later ones.
    if (dataGetter.zipFileVersion != null && dataGetter.zipFileData != null) {
      // バイナリファイルの更新
      // zipファイルのデータをBase64デコード
      byte[] decodedZipFile = CoreUtil.getBase64Decode(dataGetter.zipFileData);

      // zipファイルの展開
      // html.zip　が上書きされる
      writeAndReloadBinaryData(
          mMAActivity.getApplicationContext(),
          decodedZipFile);

      // キャッシュをクリア
      LocalStorage.clearReadFilesCache();

      // リソースの更新に完了したので、現状のバージョンを設定値に保存
      String fileVersion =
          MAApplication.getZipFileVersion(mMAActivity.getApplicationContext());
      // The stored version is read back through MAApplication.getZipFileVersion after extraction,
      // not taken from dataGetter.zipFileVersion. It is then saved both in preferences and on the
      // application object that execute reads next time.
      PreferencesManager.setZipFileVersion(fileVersion);
      ((MAApplication) mMAActivity.getApplicationContext())
          .setZipFileVersion(fileVersion);

      // トップのhtmlを読み込んでキャッシュ
      cacheTopHtml();
    }

    // モジュール設定ファイルの更新
    if (dataGetter.moduleSettingData != null) {

      String decodedModuleSettingFileData =
          CoreUtil.getBase64DecodeToStr(dataGetter.moduleSettingData);
      LogUtil.e("設定ファイルの更新:" + decodedModuleSettingFileData);
      // 設定ファイル：上書き
      writeAndReloadModuleSettingFileData(mMAActivity.getApplicationContext(), decodedModuleSettingFileData);
    }

    // 文言定義ファイルの更新
    if (dataGetter.literalData != null) {
      // Base64デコーダでデコード
      String decodedLiteralFileData = CoreUtil.getBase64DecodeToStr(dataGetter.literalData);
      LogUtil.e("文言ファイルの更新:" + decodedLiteralFileData);
      // 文言定義ファイル：上書き
      writeAndReloadLiteralFileData(mMAActivity.getApplicationContext(), decodedLiteralFileData);
    }
  }

  /**
   * zipファイルの展開し、バイナリファイルの上書き処理と再読み込み.
   *
   * @param context Context
   * @param content バイナリファイルのデータ
   * @throws Exception 処理エラー
   */
  private void writeAndReloadBinaryData(Context context, byte[] content) throws Exception {
    /// データファイル書き込み
    LocalStorage.writeBinaryFile(context, content, "html.zip");

    /// データファイル解凍
    LocalStorage.deCompress(context, "html.zip");
  }

  /**
   * モジュール設定ファイルの実データを上書き、再読み込み.
   *
   * @param context コンテキスト
   * @param content モジュール設定ファイルの実データ
   * @throws Exception 処理エラー
   */
  private void writeAndReloadModuleSettingFileData(Context context, String content)
      throws Exception {
    // ファイルの保存
    LocalStorage.write(context, "ModuleSetting.xml", content);

    // 再初期化
    ModuleSettingManager moduleSettingManager = ModuleSettingManager.getInstance();
    moduleSettingManager.init(context);
  }

  /**
   * 文言ファイルの実データを上書き、再読み込み.
   *
   * @param context コンテキスト
   * @param content 文言ファイルの実データ
   * @throws Exception 処理エラー
   */
  private void writeAndReloadLiteralFileData(Context context, String content) throws Exception {
    // ファイルの保存
    LocalStorage.write(context, "Literal.xml", content);

    // 再初期化
    LiteralManager literalManager = LiteralManager.getInstance();
    literalManager.init(context);
  }

  /**
   * Pausing drops a result not yet delivered, so neither the listener nor the file writes run for
   * it. Nothing here starts the update again.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  private void onPause() {
    LogUtil.d(TAG, "onPause called");

    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void onDestroy() {
    LogUtil.d(TAG, "onDestroy called");

    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }
  }

  /** トップのhtmlが存在すれば読み込んでキャッシュする. */
  private void cacheTopHtml() {
    // Runs after clearReadFilesCache, so the top page read here comes from the newly extracted
    // files. The content returned is discarded.
    if (LocalStorage.exists(mMAActivity, "html/TopActivity.html")) {
      LocalStorage.readFile(mMAActivity, "html/TopActivity.html");
    }
  }
}
