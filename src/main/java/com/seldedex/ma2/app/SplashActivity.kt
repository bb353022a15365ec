/*
 * Runs the launch flow. onCreate stores push or URL-scheme launch parameters and starts a version
 * check once the application reports it is initialized. showAppUpdateDialog then either stops at a
 * required-update dialog or calls resumeOnboarding, which reads the persisted
 * AppSettings.runningState. From there it either launches the next onboarding screen or sets
 * NORMAL_LAUNCH and moves to MainActivity. The result launchers are registered as fields so they
 * exist before the activity starts, and each callback writes the state it finished before
 * resuming, so the stored state carries progress between screens.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.R
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.launchType
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.introduction.view.IntroductionResultContract
import com.seldedex.ma2.navigation.navigate
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment

import custom.GarvafenAnpassManager
import custom.memberattribute.MemberAttributesMigrationHelper
import custom.model.SchemeParamHolder

class SplashActivity :
    AppCompatActivity(),
    SplashActivityInterface,
    IntroductionActivityLauncher,
    TermsOfUseActivityLauncher,
    UserInfoActivityLauncher,
    NautilusOnboardingNavigation.NautilusOnboardingNavigationListener {

    private val viewModel: SplashViewModel by viewModels()
    /**
     * A true result stores INTRODUCTION_SHOWING and resumes, but only when navigate returns
     * non-null for that state; otherwise the callback does nothing. A false result finishes the
     * splash.
     */
    override val startIntroductionForResult =
        registerForActivityResult(IntroductionResultContract()) { finished ->
            if (finished) {
                NautilusOnboardingNavigation.navigate(AppRunningState.INTRODUCTION_SHOWING)?.also {
                    Plank.d("step:startIntroductionForResult finish")
                    AppSettings.runningState = AppRunningState.INTRODUCTION_SHOWING
                    resumeOnboarding()
                }
            } else {
                finish()
            }
        }
    /**
     * The result code is not inspected. The intent that navigate returns for TERMS_OF_USE_SHOWING
     * goes straight to the user-info launcher instead of through resumeOnboarding. A null intent
     * leaves the state unchanged and launches nothing.
     */
    override val startTermsOfUseForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)?.also {
                Plank.d("step:startTermsOfUseForResult finish")
                AppSettings.runningState = AppRunningState.TERMS_OF_USE_SHOWING
                startUserInfoForResult.launch(it)
            }
        }
    /**
     * Here the navigate result is discarded and the state is set unconditionally, so the following
     * resumeOnboarding call always lands in MEMBER_REGISTRATION_SHOWING, switches to NORMAL_LAUNCH
     * and opens MainActivity.
     */
    override val startUserInfoForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            NautilusOnboardingNavigation.navigate(AppRunningState.MEMBER_REGISTRATION_SHOWING)
            Plank.d("step:startUserInfoForResult finish")
            AppSettings.runningState = AppRunningState.MEMBER_REGISTRATION_SHOWING
            resumeOnboarding()
        }

    /**
     * Only ever set to true in this class, so once the required-update dialog has appeared it is
     * shown again on every later onResume.
     */
    private var isShowUpdateRequiredDialog: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // エラーイベントの購読
        viewModel.errorState.observe(this, { errorPair ->
            if (errorPair?.first == true) {
                val error = errorPair.second
                val message = error?.let {
                    "アプリのアップデートチェックに失敗しました:${it}\nしばらく経ってからもう一度アプリを起動してください"
                } ?: run {
                    "アプリのアップデートチェックに失敗しました\nしばらく経ってからもう一度アプリを起動してください"
                }
                UpdateFailedDialogFragment().buildNautilusErrorDialogFragment("アップデートチェック失敗", message, "アプリを終了する").show(supportFragmentManager, "UPDATE_CHECK_FAILED")
                viewModel.fixed()
            }
        })

        // アプリ配備時の確認
        NautilusOnboardingNavigation.registerActivity(this@SplashActivity)
        AppSettings.prepare(applicationContext)

        // Push通知・SchemeURLによる起動判定
        val schemeUrl = intent?.data
        // The scheme name from resources decides the URL_SCHEME case; any other launch type saves
        // no launch parameters.
        val launchType = intent.launchType(getString(R.string.ma2_app_url_scheme_name))
        when (launchType) {
            AppLaunchType.PUSH_NOTIFICATION -> {
                val launchedParams = LaunchedParams.parse(intent.extras)
                AppSettings.saveAppLaunchParamsFromPush(
                    launchedParams.appLaunchPushId,
                    launchedParams.appLaunchPushIdType,
                    launchedParams.appLaunchPushTitle,
                    launchedParams.appLaunchPushCommand,
                )
            }
            AppLaunchType.URL_SCHEME -> {
                AppSettings.saveAppLaunchParamsFromScheme(schemeUrl)
            }
            else -> {
            }
        }

        // スキームに紐づくパラメータをログイン画面に遷移する前に保持しておく
        // プッシュで起動時は無視される
        if (launchType != AppLaunchType.PUSH_NOTIFICATION &&
            intent?.action == Intent.ACTION_VIEW &&
            intent?.data != null &&
            !GarvafenAnpassManager.getInstance().isLogin()
        ) {
            SchemeParamHolder.saveParams(intent.data ?: return)
        }

        // MA2.0 アクティビティ復帰時は無視される
        if (savedInstanceState != null) { return }

        // NautilusAPIの初期化が完了したタイミングでバージョンチェックを行う
        checkVersionIfInitialized()
    }

    /**
     * This also runs right after onCreate on a fresh start, when the flag is still false, so
     * nothing is shown then.
     */
    override fun onResume() {
        super.onResume()

        // 必須アップデートダイアログ表示中なら、表示し直す
        showUpdateRequiredDialogIfAlreadyShown()
    }

    /**
     * Re-derives the launch type from the same intent onCreate used. Push extras are forwarded
     * unchanged, or a bundle is built from the scheme URI string. CLEAR_TOP with NEW_TASK,
     * followed by finish(), leaves MainActivity without this splash beneath it.
     */
    override fun transitFromSplash() {
        val nextScreen = MainActivity.createIntent(this)
        when (intent.launchType(getString(R.string.ma2_app_url_scheme_name))) {
            AppLaunchType.PUSH_NOTIFICATION -> nextScreen.putExtras(intent.extras!!)
            AppLaunchType.URL_SCHEME -> intent.data?.let {
                nextScreen.putExtras(LaunchedParams.createBundle(it.toString()))
            }
            else -> {
            }
        }
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(nextScreen)
        finish()
    }

    /**
     * REQUIRED stops the flow at the dialog. AVAILABLE resumes onboarding only when the user
     * cancels, not after opening the store page. Any other type resumes at once.
     */
    override fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> showUpdateRequiredDialog()
            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(this, object : AppSettings.UpdateAvailableDialogListener {
                    override fun onOpenStorePage() {
                        AppSettings.openStorePage(this@SplashActivity)
                    }

                    override fun onCancel() {
                        resumeOnboarding()
                    }
                })
            }
            else -> resumeOnboarding()
        }
    }

    /**
     * Dispatches on the stored state. navigate is called for every state, but its intent is used
     * only to launch the introduction on INITIAL_LAUNCH. Every other branch ends in
     * completeOnboarding, either directly or after one recursive call.
     */
    override fun resumeOnboarding() {
        AppSettings.runningState.let { state ->
            val intent = NautilusOnboardingNavigation.navigate(state)
            when (state) {
                AppRunningState.INITIAL_LAUNCH -> startIntroductionForResult.launch(intent)
                AppRunningState.INTRODUCTION_SHOWING -> {
                    // Worked case: if migration is completed the state becomes
                    // MEMBER_REGISTRATION_SHOWING, otherwise TERMS_OF_USE_SHOWING. Either way the
                    // recursive call stores NORMAL_LAUNCH and opens MainActivity, so no terms or
                    // user-info screen is launched from here.
                    AppSettings.runningState =
                        if (MemberAttributesMigrationHelper.isMemberAttributeMigrationCompleted()) {
                            AppRunningState.MEMBER_REGISTRATION_SHOWING
                        } else {
                            AppRunningState.TERMS_OF_USE_SHOWING
                        }
                    resumeOnboarding()
                }
                AppRunningState.TERMS_OF_USE_SHOWING -> {
                    // onboarding 済み
                    AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                    completeOnboarding()
                }
                AppRunningState.MEMBER_REGISTRATION_SHOWING -> {
                    // onboarding 済み
                    AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                    completeOnboarding()
                }
                AppRunningState.VERSION_UP -> {
                    // onboarding 済み
                    AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                    completeOnboarding()
                }
                AppRunningState.CUSTOM_INITIAL_ENTRY_1,
                AppRunningState.CUSTOM_INITIAL_ENTRY_2,
                AppRunningState.CUSTOM_VERSION_UP_ENTRY_1,
                AppRunningState.CUSTOM_VERSION_UP_ENTRY_2 -> {
                    // onboarding 済み
                    AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                    completeOnboarding()
                }
                // The state is already NORMAL_LAUNCH, so nothing is written before leaving.
                AppRunningState.NORMAL_LAUNCH -> {
                    // onboarding 済み
                    completeOnboarding()
                }
            }
        }
    }

    override fun completeOnboarding() {
        transitFromSplash()
    }

    override fun abortOnboaring() {
        finish()
    }

    /**
     * The message is ignored and the flow continues to MainActivity as if onboarding had
     * completed.
     */
    override fun showUpdateCheckFailedDialog(message: String?) {
        completeOnboarding()
    }

    /**
     * Starts the version check only when the application is an MAApplication whose isInitialized
     * flag reads true. Otherwise this call does nothing, and no other path in this class starts
     * the check.
     */
    private fun checkVersionIfInitialized() {
        (application as? MAApplication)?.let {
            if (it.isInitialized().get()) {
                NautilusVersioning.checkVersion(it)
            }
        }
    }

    class UpdateFailedDialogFragment : NautilusErrorDialogFragment() {

        /**
         * エラーダイアログが消えたらActivityを終了させる
         */
        override fun dismiss() {
            // requireActivity throws IllegalStateException if the fragment is no longer attached
            // to an activity.
            super.dismiss()
            requireActivity().finish()
        }
    }

    private fun showUpdateRequiredDialog() {
        AppSettings.showUpdateRequiredDialog(this)
        isShowUpdateRequiredDialog = true
    }

    private fun showUpdateRequiredDialogIfAlreadyShown() {
        if (isShowUpdateRequiredDialog) {
            showUpdateRequiredDialog()
        }
    }
}
