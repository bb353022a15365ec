/*
 * Shows the launch screen, runs the startup network work and then moves on to the next screen.
 * onResume clears the completion flags, starts the version check (first stage) and starts a
 * background waiting thread. The version-check listener starts the second stage (FCM registration,
 * member info, floating advertisement, search tags, benefits) and, when needed, the common
 * resource update. Each callback sets one volatile flag. The waiting thread polls these flags
 * every 500 ms and, once every one is set and no blocking dialog is open, either finishes or calls
 * transNextActivity. That method walks introduction, terms, member registration and the first tab,
 * and onActivityResult re-enters it after each returned screen.
 */
package com.lv.imanara.module.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.garvafen.R;
import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.logic.CommonResourceUpdater;
import com.lv.imanara.core.base.logic.FloatingAdvertisementFetcher;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.logic.MemberInfoMultiListUpdater;
import com.lv.imanara.core.base.logic.ShopInfoFetcher;
import com.lv.imanara.core.base.logic.TabBarController;
import com.lv.imanara.core.base.logic.VersionChecker;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.manager.ShopSearchConditionUtil;
import com.lv.imanara.core.base.manager.WorkerManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.FCMUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.NotificationHelper;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.LVProgressDialog;
import com.lv.imanara.core.module.data.LVLocation;
import com.lv.imanara.core.module.data.ModuleSettingData;
import com.lv.imanara.core.module.data.ShopSearchCondition;
import com.lv.imanara.module.benefits.BenefitRepositoryImpl;

import java.util.HashMap;

/**
 * 起動画面を表示する。
 */
public class OpeningActivity extends MAActivity {

    private static final String TAG = "OpeningActivity";

    /**
     * Created only in getCommonResource; the CommonResourceUpdater callbacks use it without a null
     * check, while onPause checks for null before hiding it.
     */
    private LVProgressDialog mLVProgressDialog;
    /**
     * Bundle keys used by onSaveInstanceState and onCreateCalled; each key pairs with the field of
     * the same meaning below.
     */
    private static final String STATE_BENEFIT_FETCH_FINISHED = "STATE_BENEFIT_FETCH_FINISHED";
    private static final String STATE_CONNECT_FINISHED = "STATE_CONNECT_FINISHED";
    private static final String STATE_CM_CONNECT_FINISHED = "STATE_CM_CONNECT_FINISHED";
    private static final String STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED = "STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED";
    private static final String STATE_SHOP_SEARCH_TAG_CONNECT_FINISH = "STATE_SHOP_SEARCH_TAG_CONNECT_FINISH";
    private static final String STATE_DIALOG_SHOWN = "STATE_DIALOG_SHOWN";
    private static final String STATE_THREAD_STOPPED = "STATE_THREAD_STOPPED";
    private static final String STATE_ALL_PROCESS_FINISHED = "STATE_ALL_PROCESS_FINISHED";
    private static final String STATE_BACK_KEY_PRESSED = "STATE_BACK_KEY_PRESSED";
    /**
     * Completion flags are volatile because the fetch callbacks write them and the waiting thread
     * reads them. mDialogShown works the other way round: the dialog methods set it false while a
     * dialog must hold the transition, and their buttons set it back to true.
     */
    private volatile boolean mBenefitFetchFinished = false;
    private volatile boolean mConnectFinished = false;
    private volatile boolean mCMConnectFinished = false;
    private volatile boolean mMemberInfoMultiConnectFinished = false;
    private volatile boolean mShopSearchTagConnectFinished = false;
    // 初期値はtrueとする
    private volatile boolean mDialogShown = true;
    // 初期値はfalseとする
    private volatile boolean mThreadStopped = false;
    /**
     * Identity of the newest waiting thread; an older thread that finds it no longer matches
     * returns without transitioning, so only the latest thread can open the next screen.
     */
    private volatile Thread mWaitingThread;

    /**
     * Each helper is created in its init method and registered as a lifecycle observer, recreated
     * lazily by its get method if null, and unregistered in onDestroy.
     */
    private VersionChecker mVersionChecker;
    private CommonResourceUpdater mCommonResourceUpdater;
    private MemberInfoMultiListUpdater mMemberInfoMultiFetcher;
    private FloatingAdvertisementFetcher mFloatingAdvertisementFetcher;
    private ShopInfoFetcher mShopInfoFetcher;

    /**
     * Set just before transNextActivity; while it is true, onResume restarts nothing, so returning
     * from the introduction or terms screen does not rerun startup. backKeyPressed makes the
     * waiting thread finish instead of transitioning.
     */
    private volatile boolean allProcessFinished = false;
    private volatile boolean backKeyPressed = false;

    private static final String SCREEN_NAME = "起動画面";

    /**
     * OpeningActivityを起動するIntentを返す。
     *
     * @param context Context(nullでないこと)
     * @param bundle Bundle(FCM通知など特殊な場合のみ使用。基本的にnullでよい)
     * @return 起動するIntent
     */
    public static Intent createNewTaskIntent(final Context context, final Bundle bundle) {
        // The bundle is stored under this extra even when it is null; the two task flags start the
        // activity in a new task, which also lets a non-Activity context start it.
        final Intent intent = new Intent(context, OpeningActivity.class);
        intent.putExtra("this_is_FCM_key", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening);
    }

    /**
     * Restored flags matter mainly for allProcessFinished, because onResume overwrites the other
     * flags whenever it is false; the five helpers are created after restoring.
     */
    @Override
    public void onCreateCalled(final Bundle savedInstanceState) {
        LogUtil.d("OpeningActivity onCreateCalled");
        enableToolbarUpButton(false);
        hideTabBar();
        if (savedInstanceState != null) {
            LogUtil.d("OpeningActivity onCreateCalled savedInstanceState not null");
            mBenefitFetchFinished = savedInstanceState.getBoolean(STATE_BENEFIT_FETCH_FINISHED);
            mConnectFinished = savedInstanceState.getBoolean(STATE_CONNECT_FINISHED);
            mCMConnectFinished = savedInstanceState.getBoolean(STATE_CM_CONNECT_FINISHED);
            mMemberInfoMultiConnectFinished = savedInstanceState.getBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED);
            mShopSearchTagConnectFinished = savedInstanceState.getBoolean(STATE_SHOP_SEARCH_TAG_CONNECT_FINISH);
            mDialogShown = savedInstanceState.getBoolean(STATE_DIALOG_SHOWN);
            mThreadStopped = savedInstanceState.getBoolean(STATE_THREAD_STOPPED);
            allProcessFinished = savedInstanceState.getBoolean(STATE_ALL_PROCESS_FINISHED);
            backKeyPressed = savedInstanceState.getBoolean(STATE_BACK_KEY_PRESSED);
        }
        // The shared benefit repository observes this lifecycle until onDestroy removes it again.
        getLifecycle().addObserver(BenefitRepositoryImpl.getInstance(this));
        initVersionChecker();
        initCommonResourceUpdater();
        initMemberInfoMultiFetcher();
        initFloatingAdvertisementFetcher();
        initShopInfoFetcher();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.d("OpeningActivity onSaveInstanceState");
        outState.putBoolean(STATE_BENEFIT_FETCH_FINISHED, mBenefitFetchFinished);
        outState.putBoolean(STATE_CONNECT_FINISHED, mConnectFinished);
        outState.putBoolean(STATE_CM_CONNECT_FINISHED, mCMConnectFinished);
        outState.putBoolean(STATE_MEMBER_INFO_MULTI_CONNECT_FINISHED, mMemberInfoMultiConnectFinished);
        outState.putBoolean(STATE_SHOP_SEARCH_TAG_CONNECT_FINISH, mShopSearchTagConnectFinished);
        outState.putBoolean(STATE_DIALOG_SHOWN, mDialogShown);
        outState.putBoolean(STATE_THREAD_STOPPED, mThreadStopped);
        outState.putBoolean(STATE_ALL_PROCESS_FINISHED, allProcessFinished);
        outState.putBoolean(STATE_BACK_KEY_PRESSED, backKeyPressed);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * Example: on first launch allProcessFinished is false, so the flags reset and startup runs.
     * After a pause mid-startup, onPause has stopped the old thread and everything restarts,
     * including the version check. After the transition the flag is true and nothing restarts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!allProcessFinished) {
            mBenefitFetchFinished = false;
            mConnectFinished = false;
            mCMConnectFinished = false;
            mMemberInfoMultiConnectFinished = false;
            mShopSearchTagConnectFinished = false;
            mDialogShown = true;
            mThreadStopped = false;
            backKeyPressed = false;
            // The flags are reset before the waiting thread starts, so the thread cannot see
            // values left over from an earlier attempt.
            startFirstStageProcesses();
            // The waiting thread is started only while the transition has not happened yet.
            startWaitingProcesses();
        }
    }

    @Override
    public void onPause() {
        // mThreadStopped is read by the waiting thread after each sleep, so leaving the screen
        // ends the poll within about 500 ms without a transition.
        super.onPause();
        if (mLVProgressDialog != null) {
            mLVProgressDialog.hide();
        }
        mThreadStopped = true;
    }

    /**
     * 初期化処理を開始する。
     */
    private void startFirstStageProcesses() {
        // Only the version check here is asynchronous; its listener decides when the second stage
        // runs. The remaining steps synchronously reset the shop search state.
        LogUtil.d("OpeningActivity startFirstStageProcesses");

        getVersionUp();

        if (LocalStorage.exists(this, "html/TopActivity.html")) {
            LocalStorage.readFile(this, "html/TopActivity.html");
        }
        // The temporary condition is set to a fresh one and then copied over the current one, so
        // this order leaves both the same; the map centre and saved view states are cleared as
        // well.
        User.getInstance().saveCenterPositionOfShopSearchMap(new LVLocation());
        ShopSearchConditionUtil.setTemporaryShopSearchCondition(new ShopSearchCondition());
        ShopSearchConditionUtil.overwriteCurrentShopSearchConditionByTemporaryShopSearchCondition();
        User.getInstance().setSavedCurrentStateOfShopSearchConditionView(false);
        User.getInstance().setSavedCurrentStateOfShopSearchResultView(false);
    }

    private void initVersionChecker() {
        // Outcomes: onChecked starts the second stage; onNewerVersionAvailable defers it to the
        // dialog's second button; onMustVersionUp never sets mConnectFinished, so the waiting
        // thread cannot proceed. onCheckFailed continues without a resource update, and
        // maintenance retries the first stage when its dialog button is pressed.
        mVersionChecker = new VersionChecker(this, new VersionChecker.VersionCheckListener() {

            @Override
            public void onChecked(final boolean shouldCommonResourceUpdate) {
                LogUtil.d(TAG, "VersionCheckListener.onChecked shouldCommonResourceUpdate:" + shouldCommonResourceUpdate);
                startSecondStageProcesses();

                // When an update is needed, mConnectFinished is left for
                // CommonResourceUpdater.onSucceeded to set.
                if (shouldCommonResourceUpdate) {
                    getCommonResource();
                } else {
                    mConnectFinished = true;
                }
            }

            @Override
            public void onNewerVersionAvailable(final boolean shouldCommonResourceUpdate) {
                LogUtil.d(TAG, "VersionCheckListener.onNewerVersionAvailable shouldCommonResourceUpdate:" + shouldCommonResourceUpdate);
                showNormalVersionUpDialog();

                if (shouldCommonResourceUpdate) {
                    getCommonResource();
                } else {
                    mConnectFinished = true;
                }
            }

            @Override
            public void onMustVersionUp(final boolean shouldCommonResourceUpdate) {
                LogUtil.d(TAG, "VersionCheckListener.onMustVersionUp shouldCommonResourceUpdate:" + shouldCommonResourceUpdate);
                showForceVersionUpDialog();
            }

            @Override
            public void onCheckFailed() {
                LogUtil.d(TAG, "VersionCheckListener.onCheckFailed");
                mConnectFinished = true;
                startSecondStageProcesses();
            }

            @Override
            public void onUnderMaintenance(final String errorMessage) {
                LogUtil.d(TAG, "VersionCheckListener.onUnderMaintenance errorMessage:" + errorMessage);
                // Held false so the waiting thread keeps polling until the retried version check
                // reports again.
                mConnectFinished = false;
                DialogUtil.showUnderMaintenance(OpeningActivity.this, errorMessage, (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    startFirstStageProcesses();
                });
            }
        });
        getLifecycle().addObserver(mVersionChecker);
    }

    private void getVersionUp() {
        LogUtil.d(TAG, "getVersionUp");
        if (mVersionChecker == null) {
            initVersionChecker();
        }
        // Recreated here if missing; check() reports only through the listener above.
        mVersionChecker.check();
    }

    private void initCommonResourceUpdater() {
        // Progress is shown on mLVProgressDialog, which getCommonResource creates before execute.
        // On failure a toast shows the message plus the throwable text, or nothing extra when it
        // is null, and mConnectFinished stays false, so the transition keeps waiting.
        mCommonResourceUpdater = new CommonResourceUpdater(this, new CommonResourceUpdater.CommonResourceFetchedListener() {
            @Override
            public void onProceed() {
                LogUtil.d(TAG, "CommonResourceUpdater.onProceed");
                mLVProgressDialog.proceed();
            }

            @Override
            public void onSucceeded() {
                LogUtil.d(TAG, "CommonResourceUpdater.onSucceeded");
                mLVProgressDialog.hide();
                mConnectFinished = true;
            }

            @Override
            public void onFailed(final Throwable throwable) {
                LogUtil.d(TAG, "CommonResourceUpdater.onFailed:" + throwable);
                mLVProgressDialog.hide();
                MAToast.makeText(OpeningActivity.this, getStr("dlg_update_data_false") + (throwable != null ? throwable.toString() : ""),
                        1).show();
            }
        });
        getLifecycle().addObserver(mCommonResourceUpdater);
    }

    private void getCommonResource() {
        LogUtil.d(TAG, "getCommonResource");
        if (mCommonResourceUpdater == null) {
            initCommonResourceUpdater();
        }

        // 進捗ダイアログを表示する
        mLVProgressDialog = new LVProgressDialog(this, getStr("lbl_update_progress"), null, 100, 50);
        // A new dialog replaces the field on each call before execute, so the updater callbacks
        // act on the current one.
        mLVProgressDialog.show();
        mCommonResourceUpdater.execute();
    }

    /**
     * Called from onChecked, onCheckFailed and the normal-update dialog's second button; it starts
     * four fetches that run side by side, each clearing or setting its own flag.
     */
    private void startSecondStageProcesses() {
        LogUtil.d("OpeningActivity startSecondStageProcesses");

        // プッシュ通知を送信するためにデバイストークンを取得する
        registerFCM();

        getMemberInfoMulti();
        // 各種APIへリクエストする。
        // フローティング広告
        getFloatingAdvertisement();
        // 検索タグ
        getShopSearchTagList();

        showLogEnabledToast();

        // The flag is set whatever the finished value is; the waiting loop waits for it only while
        // the repository reports an all-fetch-finish listener.
        BenefitRepositoryImpl.getInstance(this).fetchAll(finished -> {
            LogUtil.d("OpeningActivity BenefitFetch finished:" + finished);
            mBenefitFetchFinished = true;
        }, this);
    }

    private void registerFCM() {
        LogUtil.d("OpeningActivity registerFCM");
        // Registration is only enqueued when Play services are available, and no flag depends on
        // it, so it never delays the transition.
        if (FCMUtil.isGooglePlayServicesAvailable(this)) {
            WorkerManager.enqueueMAFCMRegistrationWorker(this);
        }
    }

    private void initMemberInfoMultiFetcher() {
        // Success sets the member flag. Failure shows the app-finish dialog and leaves the flag
        // false, so the waiting loop cannot finish from that attempt.
        mMemberInfoMultiFetcher = new MemberInfoMultiListUpdater(this,
                new MemberInfoMultiListUpdater.MemberInfoMultiListUpdateListener() {

                    @Override
                    public void onSucceeded() {
                        LogUtil.d(TAG, "MemberInfoMultiListUpdater.onSucceeded");
                        mMemberInfoMultiConnectFinished = true;
                    }

                    @Override
                    public void onFailed() {
                        LogUtil.d(TAG, "MemberInfoMultiListUpdater.onFailed");
                        showAppFinishDialog();
                    }
                });
        getLifecycle().addObserver(mMemberInfoMultiFetcher);
    }

    private void getMemberInfoMulti() {
        LogUtil.d(TAG, "getMemberInfoMulti");
        if (mMemberInfoMultiFetcher == null) {
            initMemberInfoMultiFetcher();
        }
        mMemberInfoMultiFetcher.start();
    }

    private void initFloatingAdvertisementFetcher() {
        mFloatingAdvertisementFetcher = new FloatingAdvertisementFetcher(this, () -> {
            LogUtil.d(TAG, "FloatingAdvertisementFetcher.onFetchFinished");
            mCMConnectFinished = true;
        });
        getLifecycle().addObserver(mFloatingAdvertisementFetcher);
    }

    private void getFloatingAdvertisement() {
        LogUtil.d(TAG, "getFloatingAdvertisement");
        // Cleared before each fetch so a repeated second stage waits for the new result instead of
        // an earlier one.
        mCMConnectFinished = false;
        if (mFloatingAdvertisementFetcher == null) {
            initFloatingAdvertisementFetcher();
        }
        mFloatingAdvertisementFetcher.fetch();
    }

    private void initShopInfoFetcher() {
        mShopInfoFetcher = new ShopInfoFetcher(this);
        getLifecycle().addObserver(mShopInfoFetcher);
    }

    private void getShopSearchTagList() {
        LogUtil.d(TAG, "getShopSearchTagList");
        // Cleared first for the same reason; the callback saves the tag list in User before
        // setting the flag, so the list is stored before any transition.
        mShopSearchTagConnectFinished = false;
        if (mShopInfoFetcher == null) {
            initShopInfoFetcher();
        }
        mShopInfoFetcher.fetchSearchTagList(searchTagList -> {
            User.getInstance().setShopSearchTagList(OpeningActivity.this, searchTagList);
            mShopSearchTagConnectFinished = true;
        });
    }

    /**
     * 初期化失敗ダイアログを表示する(OK押下でアプリをバックグラウンドへ移す)
     */
    private void showAppFinishDialog() {
        // ダイアログが閉じられるまで次の画面への遷移を待機させる
        mDialogShown = false;

        // Pressing OK sets mDialogShown back to true, but the member flag is still false, so the
        // app only moves to the background.
        DialogUtil.showAlertDialog(this, null, getStr("app_initialize_ng"), "OK",
                (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    moveTaskToBack(true);
                }, null, null, null, null, false);
    }

    /**
     * バージョンアップダイアログを表示する
     */
    private void showNormalVersionUpDialog() {
        // ダイアログが閉じられるまで次の画面への遷移を待機させる
        mDialogShown = false;
        // The first button opens the store and backgrounds the app, leaving mDialogShown false;
        // the second dismisses, sets mDialogShown and starts the second stage, which
        // onNewerVersionAvailable did not start.
        DialogUtil.showNormalVersionUpDialog(OpeningActivity.this,
                (dialog, which) -> {
                    CoreUtil.startGooglePlay(OpeningActivity.this);
                    moveTaskToBack(true);
                }, (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    startSecondStageProcesses();
                });
    }

    /**
     * 必須バージョンアップダイアログを表示する
     */
    private void showForceVersionUpDialog() {
        // ダイアログが閉じられるまで次の画面への遷移を待機させる
        mDialogShown = false;
        // Both buttons send the task to the background; mConnectFinished is never set on this
        // path, so the opening screen never transitions.
        DialogUtil.showForceVersionUpDialog(OpeningActivity.this,
                (dialog, which) -> {
                    CoreUtil.startGooglePlay(OpeningActivity.this);
                    moveTaskToBack(true);
                }, (dialog, which) -> {
                    mDialogShown = true;
                    dialog.dismiss();
                    moveTaskToBack(true);
                });
    }

    /**
     * 次の画面に遷移する処理を実行するスレッドを開始する。
     */
    private void startWaitingProcesses() {
        // Example: version OK with no update, ad, tags and member info done, and no benefit
        // listener registered, so the loop exits. Otherwise it sleeps 500 ms per pass.
        final Runnable runnable = () -> {
            LogUtil.e("待ち処理:" + mConnectFinished
                    + ":" + mDialogShown
                    + ":" + mCMConnectFinished
                    + ":" + mMemberInfoMultiConnectFinished
                    + ":" + mShopSearchTagConnectFinished
                    + ":" + mBenefitFetchFinished);
            while (!mConnectFinished
                    || !mCMConnectFinished
                    || !mShopSearchTagConnectFinished
                    || !mDialogShown
                    || !mMemberInfoMultiConnectFinished
                    || (BenefitRepositoryImpl.getInstance(this).hasOnAllFetchFinishListener() && !mBenefitFetchFinished)) {

                LogUtil.e("次の画面遷移処理:" + mConnectFinished
                        + ":" + mDialogShown
                        + ":" + mCMConnectFinished
                        + ":" + mMemberInfoMultiConnectFinished
                        + ":" + mShopSearchTagConnectFinished
                        + ":" + mBenefitFetchFinished);
                try {
                    // After each sleep the thread returns if onPause has stopped it or if onResume
                    // has started a newer thread.
                    Thread.sleep(500);

                    // スレッド停止チェック
                    if (mThreadStopped || mWaitingThread != Thread.currentThread()) {
                        return;
                    }
                } catch (final InterruptedException e) {
                    // An interrupt is only logged, and only when it has a message; the loop then
                    // checks the flags again.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        LogUtil.e("OpeningActivity: " + e.getMessage());
                    }
                }
            }

            // A back press during startup closes the screen instead of moving to the next one.
            if (backKeyPressed) {
                this.finish();
            } else {

                // Set before the transition so that a later onResume does not restart the startup
                // work.
                allProcessFinished = true;

                // 初回起動かつ、イントロダクションモジュールを利用する場合はイントロダクション画面を表示する
                transNextActivity();
            }
        };

        // スレッド起動
        final Thread thread = new Thread(runnable);
        // Stored before start() so the new thread's identity check matches from its first pass.
        mWaitingThread = thread;
        thread.start();
    }

    /**
     * 次の画面へ遷移する。
     */
    private void transNextActivity() {
        // The first matching branch wins. Intro branches need the introduction not yet displayed;
        // the terms and member branches depend on the opening settings and stored preferences;
        // otherwise the first tab opens. This method runs on the waiting thread, or after a result
        // returns.
        final boolean isIntroductionNotDisplayed = !PreferencesManager.getIsIntroductionAlreadyDisplayed();

        final Intent intent;
        // onActivityResult marks the introduction as displayed before re-entering, so the next
        // call skips both introduction branches.
        if ("native".equals(getIntroductionType())
                && isIntroductionNotDisplayed) {
            // ネイティブのイントロダクションを表示する
            NativeIntroductionUtil.startNativeIntroduction(this);
        } else if ("commonResource".equals(getIntroductionType())
                && isIntroductionNotDisplayed) {
            // introductionModuleのチュートリアルを表示する
            intent = new Intent(this, IntroductionActivity.class);
            // The request code, shared with the native introduction, is matched in
            // onActivityResult, which marks the introduction as displayed.
            startActivityForResult(intent, NativeIntroductionUtil.REQUEST_CODE);
        } else if (shouldShowSettingTerms() && PreferencesManager.isAgreedToTerms()) {
            // 利用規約を表示する
            intent = new Intent(this, TermsOfUseActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A RESULT_OK from the terms screen brings control back here through onActivityResult.
            startActivityForResult(intent, TermsOfUseActivity.REQUEST_CODE);
        } else if (shouldShowRegisterMember() && PreferencesManager.getIsRegisterMemberAlreadyDisplayed()) {
            // 会員情報登録画面を表示する
            runOnUiThread(() -> {
                final HashMap<String, String> screenMap = new HashMap<>();
                screenMap.put("KEY_CALL_FROM_OPENING", "true");
                new Logic(this).transMemberAttributeEditor(screenMap);
                this.finish();
            });
        } else {
            // 通知チャネル作成
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels exist only from API 26 (O), so older devices skip this.
                NotificationHelper.createDefaultNotificationChannel(getApplicationContext());
            }

            // Opens the first tab bar item, so the list needs at least one entry; finish then
            // removes the opening screen.
            TabBarController.onTappedBottomNavigationItem(ModuleSettingManager.getInstance().getTabBarItemDataList().get(0),
                    this, true);

            finish();
        }
    }

    /**
     * イントロダクションのモード(none,native,commonResource)を取得する。
     *
     * @return イントロダクションのモード
     */
    private String getIntroductionType() {

        // Returns "none" without opening settings; any other stored value that is neither "native"
        // nor "commonResource" also skips both introduction branches.
        final ModuleSettingData settingData = ModuleSettingManager.getInstance().getOpening();
        if (settingData == null) {
            return "none";
        }

        return settingData.getString("showIntroduction");
    }

    /**
     * 利用規約を表示するかどうかを取得する。
     *
     * @return 利用規約を表示する場合はtrue、表示しない場合はfalse
     */
    private boolean shouldShowSettingTerms() {
        // False when no opening settings exist.
        final ModuleSettingData settingData = ModuleSettingManager.getInstance().getOpening();
        return settingData != null && settingData.getBoolean("show_terms");
    }

    /**
     * 会員登録画面を表示するかどうかを取得する。
     *
     * @return 会員登録画面を表示する場合はtrue、表示しない場合はfalse
     */
    private boolean shouldShowRegisterMember() {
        // False when no opening settings exist.
        ModuleSettingData settingData = ModuleSettingManager.getInstance().getOpening();
        return settingData != null && settingData.getBoolean("regist_member_attribute");
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only recorded here; the waiting thread acts on it after its loop ends, and super
            // still gets the key.
            backKeyPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtil.d("OpeningActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // The introduction is marked as displayed whatever the result, so it is not shown again.
        // Only RESULT_OK continues the chain, and any other result closes the screen. Request
        // codes other than these two are ignored.
        if (requestCode == NativeIntroductionUtil.REQUEST_CODE) {
            PreferencesManager.setIsIntroductionAlreadyDisplayed(true);
            if (resultCode == RESULT_OK) {
                // チュートリアル終了後は、利用規約->会員情報登録画面->遷移画面の順で進む
                LogUtil.d("Tutorial finished");
                transNextActivity();
            } else {
                finish();
            }
        } else if (requestCode == TermsOfUseActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LogUtil.d("TermOfUse finished");
                // 利用規約の同意完了後は、会員情報登録画面の表示有無を判定する
                transNextActivity();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Every helper field is null-checked before its observer is removed.
        super.onDestroy();
        getLifecycle().removeObserver(BenefitRepositoryImpl.getInstance(this));
        if (mVersionChecker != null) {
            getLifecycle().removeObserver(mVersionChecker);
        }
        if (mCommonResourceUpdater != null) {
            getLifecycle().removeObserver(mCommonResourceUpdater);
        }
        if (mMemberInfoMultiFetcher != null) {
            getLifecycle().removeObserver(mMemberInfoMultiFetcher);
        }
        if (mFloatingAdvertisementFetcher != null) {
            getLifecycle().removeObserver(mFloatingAdvertisementFetcher);
        }
        if (mShopInfoFetcher != null) {
            getLifecycle().removeObserver(mShopInfoFetcher);
        }
    }

    private void showLogEnabledToast() {
    }
}
