/*
 * Runs the app's one-time startup when the process is created, then holds launch state that other
 * code reads and writes through getters and setters. onCreate calls init, which prepares
 * preferences and runs the version-upgrade check. On a first or upgraded boot it also copies and
 * unpacks the bundled HTML. It then loads module settings, literals, the database and API
 * settings, caches their version strings, creates the notification channel and starts Amplitude
 * tracking. The scheme URI and push payload fields are shared with a process lifecycle observer,
 * which sends a foreground event on each process start and a background event on each stop.
 */
package com.lv.imanara.core.base.logic;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garvafen.custom.GarvafenAnpassManager;
import com.lv.imanara.analytics.amplitude.AmplitudeAnalytics;
import com.lv.imanara.analytics.amplitude.AmplitudeCommonEventPropertiesProvider;
import com.lv.imanara.analytics.amplitude.MoveAppBackgroundEventSender;
import com.lv.imanara.analytics.amplitude.MoveAppForegroundBootType;
import com.lv.imanara.analytics.amplitude.MoveAppForegroundEventSender;
import com.lv.imanara.analytics.amplitude.StartAppEventSender;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.device.db.helper.DatabaseHelper;
import com.lv.imanara.core.base.manager.ApiConnectManager;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.PushPayload;
import custom.measarnote.MeasARNoteSDKManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import net.danlew.android.joda.JodaTimeAndroid;

import permissions.dispatcher.PermissionUtils;

public class MAApplication extends Application{
    private boolean launchedByURLScheme = false;
    /**
     * Launch URI. When set, it becomes the next-page URL of the start event and marks a foreground
     * event as a URL-scheme boot.
     */
    private Uri schemeBootUri;
    /**
     * Push launch data. It is checked only when no scheme URI is set, and its command then becomes
     * the foreground event's next-page URL.
     */
    private PushPayload payload;
    private String schemeCommand;
    private String queryParameterSimpleMode;
    private String queryParameterMl;
    private String queryParameterDt;
    private boolean isEmailCooperation = false;
    /**
     * Version strings filled once in init: the zip version from preferences, the other two from
     * the module setting and literal managers.
     */
    private String zipFileVersion;
    private String mouduleSettingFileVersion;
    private String literalFileVersion;
    /**
     * 保存済みのアプリバージョンを確認し、バージョンアップ時の初期化処理を行う
     */
    private static void checkVersion(Context context) {
        LogUtil.d("MAApplication#checkVersion called: VERSION_NAME: "+"1.12.0");
        // Read before the next line overwrites it, so it still holds the version saved by the
        // previous run, or is empty when none was ever saved.
        String savedAppVersionName = PreferencesManager.getSavedAppVersionName();
        PreferencesManager.setSavedAppVersionName("1.12.0");
        //version_up_first_bootフラグ有効化
        if(!PreferencesManager.getVersionUpInitFlag("1.12.0") && !PreferencesManager.isFirstBoot()) {
            LogUtil.e("MAApplication#checkVersion version_up_first_boot");
            PreferencesManager.setVersionUpFirst(true);
        }

        //バージョンアップの初回起動
        if(!PreferencesManager.getVersionUpInitFlag("1.12.0")){
            LogUtil.d("MAApplication#checkVersion 派生アプリのバージョンアップ有り 派生アプリの共通リソース更新処理");
            PreferencesManager.setFirstBoot(true);  //初回起動フラグ有効化
            PreferencesManager.setVersionUpInitFlag("1.12.0");
            if(!TextUtils.isEmpty(savedAppVersionName)){ //更新前バージョンの取得

                MAVersion preVersion = new MAVersion(savedAppVersionName);
                MAVersion nowVersion = MAVersion.getApplicationVersion();

                //1.9.0以前からのバージョンアップ時のみECIDの更新をおこなう
                MAVersion border = new MAVersion("1.9.0");
                // The ECID check runs only when the previous version is not newer than 1.9.0 under
                // the PATCH-level comparison. The returned Disposable goes into a local container,
                // and the call is not waited on.
                if (!preVersion.isNewerThan(border, MAVersion.ComparisonFrom.PATCH)) {
                    //ECID再同期
                    CompositeDisposable compositeDisposable = new CompositeDisposable();
                    Disposable checkECIDApi = GarvafenAnpassManager.getInstance().executeEcidCheckAPI(context);
                    if(checkECIDApi != null) {
                        compositeDisposable.add(checkECIDApi);
                    }
                }

                // Reuses the variable to hold the current version. The introduction screen is
                // reset only when the current version is newer at MAJOR level.
                border = nowVersion;
                if (border.isNewerThan(preVersion, MAVersion.ComparisonFrom.MAJOR)) //メジャーアップデート時のみ
                    PreferencesManager.setIsIntroductionAlreadyDisplayed(false);  //紹介画面表示フラグOFF
            }
            //更新前バージョン取得前のバージョンアップ時も同じ
            else {
                // With no saved version there is nothing to compare, so the introduction flag is
                // reset just as on a major upgrade.
                PreferencesManager.setIsIntroductionAlreadyDisplayed(false);
            }
            // 管理コードの暗号化チェック
            GarvafenAnpassManager manager = GarvafenAnpassManager.getInstance();
            // Runs at most once per version upgrade, and decodes only when the manager reports the
            // code as not yet decoded.
            if(!manager.isDecodedManageCode()) manager.decodeManageCode();
        }
        else{
            LogUtil.d("MAApplication#checkVersion 派生アプリのバージョンアップ無し");
        }
    }

    /**
     * Reads the version text of the unpacked HTML bundle from local storage and trims surrounding
     * whitespace. A missing or empty file yields the fallback "Z00"; for example, a file holding "
     * 2.5\n" gives "2.5".
     */
    public static String getZipFileVersion(final Context context) {
        String verKey = "html/version.txt";

        if(!LocalStorage.exists(context, verKey)) {
            return "Z00";
        }
        final String version = LocalStorage.readFile(context, verKey);
        if(TextUtils.isEmpty(version)) {
            return "Z00";
        }
        else {
            return version.trim();
        }
    }

    /**
     * Instance value cached by init from preferences, unlike the static overload, which reads the
     * file each time.
     */
    public String getZipFileVersion() {
        return zipFileVersion;
    }

    public void setZipFileVersion(String zipFileVersion) {
        this.zipFileVersion = zipFileVersion;
    }


    public String getMouduleSettingFileVersion() {
        return mouduleSettingFileVersion;
    }

    private void setMouduleSettingFileVersion(String mouduleSettingFileVersion) {
        this.mouduleSettingFileVersion = mouduleSettingFileVersion;
    }


    public String getLiteralFileVersion() {
        return literalFileVersion;
    }

    private void setLiteralFileVersion(String literalFileVersion) {
        this.literalFileVersion = literalFileVersion;
    }

    public String getSchemeCommand() {
        return schemeCommand;
    }
    public void setSchemeCommand(String cmd) {
        this.schemeCommand = cmd;
    }

    public String getQueryParameterSimpleMode(){
        return queryParameterSimpleMode;
    }
    public void setQueryParameterSimpleMode(String value){
        this.queryParameterSimpleMode = value;
    }

    public String getQueryParameterMl(){
        return queryParameterMl;
    }
    public void setQueryParameterMl(String value){
        this.queryParameterMl = value;
    }

    public String getQueryParameterDt(){
        return queryParameterDt;
    }
    public void setQueryParameterDt(String value){
        this.queryParameterDt = value;
    }

    public boolean getEmailCooperation(){
        return isEmailCooperation;
    }
    public void setEmailCooperation(boolean value){
        this.isEmailCooperation = value;
    }

    public void setSchemeBootUri(Uri uri) {
        this.schemeBootUri = uri;
    }
    public Uri getSchemeBootUri() {
        return this.schemeBootUri;
    }
    /**
     * Init and the foreground observer use this to choose a URL-scheme boot.
     */
    public boolean hasSchemeBootUri() {
        return this.schemeBootUri != null;
    }

    public void setPushPayload(PushPayload payload) {
        this.payload = payload;
    }
    public PushPayload getPushPayload() {
        return this.payload;
    }
    public boolean hasPushPayload() {
        return this.payload != null;
    }

    public boolean isLaunchedByURLScheme() {
        return launchedByURLScheme;
    }
    public void setLaunchedByURLScheme(boolean launchedByURLScheme) {
        this.launchedByURLScheme = launchedByURLScheme;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("MAApplication#onCreate called");

        // Any Throwable from init, errors included, is only logged. Startup carries on, but every
        // init step after the failing one is skipped.
        try{
            init();
        }
        catch(Throwable th){
            LogUtil.d("MAApplication#onCreate Throwable:"+th);
        }
    }

    private void init() throws Throwable {
        LogUtil.d("MAApplication#init called");
        JodaTimeAndroid.init(getApplicationContext());
        // Must run before checkVersion and every later step, since they all read or write
        // PreferencesManager.
        PreferencesManager.init(getApplicationContext());
        // 保存データはアプリ起動時に削除
        deleteSavedSerializeData();

        // Must come before the first-boot read below, because an upgrade sets the first-boot flag
        // to true inside it.
        checkVersion(getApplicationContext());

        // 初回起動か
        boolean isFirstBoot = PreferencesManager.isFirstBoot();

        if(isFirstBoot){
            LogUtil.d("初回起動のみ、ファイルをコピーする");
            LocalStorage.copyFromAssets(getApplicationContext());
            LocalStorage.deCompress(getApplicationContext(), "html.zip");
            PreferencesManager.setZipFileVersion(getZipFileVersion(getApplicationContext()));
            PreferencesManager.setFirstBoot(false);
        }

        // モジュール設定値取得
        ModuleSettingManager.getInstance().init(getApplicationContext());

        // 文言取得
        LiteralManager.getInstance().init(getApplicationContext());

        // DB
        DatabaseHelper.getInstance(getApplicationContext());
        // Called after getInstance has been given the application context on the line above.
        DatabaseHelper.createDatabase();

        // API接続情報
        ApiConnectManager.init(getApplicationContext());

        // Zipファイルバージョンを取得
        setZipFileVersion(PreferencesManager.getZipFileVersion());


        // 設定ファイルバージョンを取得
        setMouduleSettingFileVersion( ModuleSettingManager.getInstance().getSettingFileVersion() );

        // 文言バージョンを取得
        setLiteralFileVersion( LiteralManager.getInstance().getLiteralFileVersion() );

        // 通知チャンネル作成
        createDefaultNotificationChannel();

        // Analytics用の設定
        initAmplitude(isFirstBoot);

        // MeasARNoteSDKの初期化
        MeasARNoteSDKManager.INSTANCE.init(getApplicationContext());
    }

    /**
     * On API 33 and above the channel is made only if POST_NOTIFICATIONS is granted, and below API
     * 26 none is made. For example, API 30 passes the first test and the O check, so the channel
     * is created; API 33 without the permission skips it.
     */
    private void createDefaultNotificationChannel() {
        // Android TIRAMISU以上の場合、通知パーミッションがない場合は通知チャンネルを作成しない
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                PermissionUtils.hasSelfPermissions(this, Manifest.permission.POST_NOTIFICATIONS)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android O以上ではデフォルトの通知チャンネルを作成
                NotificationHelper.createDefaultNotificationChannel(getApplicationContext());
            }
        }
    }

    /**
     * Deletes three cached selection files on every process start, so those selections never carry
     * over between launches.
     */
    private void deleteSavedSerializeData() {
        LogUtil.d("MAApplication#deleteSavedSerializeData called");
        CoreUtil.deleteSerialData(getApplicationContext(), "selectDownloadCoupon.dat");
        CoreUtil.deleteSerialData(getApplicationContext(), "selectShopEntity.dat");
        CoreUtil.deleteSerialData(getApplicationContext(), "selectMenuData.dat");
    }

    /**
     * Initializes the Amplitude client before sending the favorite-shop user property and the
     * start event, then registers the process observer. It runs after settings and literals have
     * been loaded in init.
     */
    private void initAmplitude(boolean isFirstBoot) {
        AmplitudeAnalytics.initialize(this, ModuleSettingManager.AMPLITUDE_API_KEY);

        User.getInstance().sendFavoriteShopIdListToAmplitudeUserProperty(getApplicationContext());


        // アプリ起動イベント送信
        String nextPageURL = null;
        // nextPageURL stays null unless a scheme URI has already been stored.
        if (hasSchemeBootUri()) {
            nextPageURL = schemeBootUri.toString();
        }

        new StartAppEventSender().sendEvent(isFirstBoot, nextPageURL);

        // Registered last, so foreground and background events follow the start event.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MALifecycleObserver());
    }

    /**
     * Receives process-wide events from ProcessLifecycleOwner rather than per-activity ones:
     * ON_START when the app's first activity starts and ON_STOP after its last one stops.
     */
    private class MALifecycleObserver implements LifecycleObserver {
        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            sendMoveAppForegroundEvent();
        }

        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            sendMoveAppBackgroundEvent();
        }

        /**
         * Chooses the boot type by priority: a stored scheme URI wins over a push payload. With
         * neither, the boot is NORMAL and the next-page URL stays null.
         */
        private void sendMoveAppForegroundEvent() {
            MoveAppForegroundBootType bootType;
            String moveAppNextPageURL = null;
            // NOTE: URL Scheme起動時
            if (hasSchemeBootUri()) {
                bootType = MoveAppForegroundBootType.URL_SCHEME;
                moveAppNextPageURL =
                    MoveAppForegroundBootType.nextPageURL(bootType, schemeBootUri.toString());
            }
            // NOTE: Push通知起動時
            else if (hasPushPayload()) {
                bootType = MoveAppForegroundBootType.PUSH_NOTIFICATION;
                moveAppNextPageURL =
                    MoveAppForegroundBootType.nextPageURL(bootType, payload.command);
            }
            else {
                bootType = MoveAppForegroundBootType.NORMAL;
            }


            boolean bootFromNotification =
                MoveAppForegroundBootType.bootFromNotification(bootType);
            // schemeBootUri is passed whatever the boot type, so it may be null here for push and
            // normal boots.
            String customSchemeURL =
                MoveAppForegroundBootType.customURLScheme(bootType, schemeBootUri);
            String contentID =
                MoveAppForegroundBootType.contentID(bootType, moveAppNextPageURL);
            new MoveAppForegroundEventSender().sendEvent(bootFromNotification,
                    customSchemeURL, contentID, moveAppNextPageURL);
        }

        /**
         * After the background event, the stored previous event name is removed only when
         * Amplitude reports "move app background" as an empty skip event.
         */
        private void sendMoveAppBackgroundEvent() {
            new MoveAppBackgroundEventSender().sendEvent();
            if (AmplitudeAnalytics.isEmptySkipEvent("move app background")) {
                AmplitudeCommonEventPropertiesProvider.removePreviousEventName();
            }
        }
    }
}
