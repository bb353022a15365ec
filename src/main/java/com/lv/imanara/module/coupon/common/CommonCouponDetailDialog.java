/*
 * Shows one coupon's details in a modal dialog and runs its download and exchange requests. The
 * constructor fills the content, applies theme colours, wires the footer buttons and shows the
 * dialog itself. initButtonVisibility picks the footer buttons from the coupon's state and module
 * settings. Taps lead either to download() or to showExchangeDialog(), then actionExchange(), then
 * exchange(). Those subscribe to the API client, update targetEntity's fields and notify the
 * listener. download() and exchange() clear compositeDisposable before adding their own
 * subscription, and onStop clears it too, while screen brightness is raised on start and restored
 * on stop when configured.
 */
package com.lv.imanara.module.coupon.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.analytics.amplitude.DoneCouponUseEventSender;
import com.lv.imanara.analytics.amplitude.TapCouponDownloadEventSender;
import com.lv.imanara.analytics.amplitude.TapCouponUseEventSender;
import com.lv.imanara.analytics.amplitude.TapCouponWebEventSender;
import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.MemberAttributeManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.result.MaBaasApiDownloadCommonCouponResult;
import com.lv.imanara.core.maapi.result.MaBaasApiExchangeCommonCouponResult;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.ModuleSettingData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

/**
 * The CommonCoupon passed in is the same object that request results modify (status and
 * commonCouponDownloadId), so the caller's reference reflects a successful download or exchange.
 */
public class CommonCouponDetailDialog extends Dialog {
    private static final String TAG = CommonCouponDetailDialog.class.getSimpleName();

    /**
     * Kept as MAActivity rather than read back through getOwnerActivity(), because window id, user
     * agent, brightness control and Logic all need this type.
     */
    private final MAActivity mMAActivity;
    /**
     * One client is created per dialog in the constructor and used by both download() and
     * exchange().
     */
    private final MaBaasApi2Client client;
    private final CommonCoupon targetEntity;
    /**
     * May be null; every call to onUpdated in this class is guarded by a null check.
     */
    private final OnCouponConditionUpdateListener mOnCouponConditionUpdateListener;

    public interface OnCouponConditionUpdateListener {
        void onUpdated();
    }

    /**
     * After each request starts it holds just that request's subscription, because download() and
     * exchange() clear it before adding.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * requestWindowFeature must run before setContentView, and setContentView must run before the
     * init methods, since they all look views up with findViewById. Callers only construct the
     * dialog, because show() is called here.
     */
    public CommonCouponDetailDialog(final MAActivity activity, final CommonCoupon targetEntity, final OnCouponConditionUpdateListener onCouponConditionUpdateListener) {
        super(activity);

        mMAActivity = activity;
        client = MaBaasApi2Util.createClient(activity);
        this.targetEntity = targetEntity;
        mOnCouponConditionUpdateListener = onCouponConditionUpdateListener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOwnerActivity(activity);

        setContentView(R.layout.common_coupon_detail_dialog);
        TextView title = findViewById(R.id.common_coupon_detail_dialog_title);
        title.setText(getStr("header_common_coupon_detail_dialog"));

        initColorAndText();
        initContents(targetEntity);
        initFooterButtonController();
        show();

        // Stretches the window to the full parent width; the height is left to the layout.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        // Because the constructor calls show(), this runs as soon as the dialog appears, so the
        // optional brightness boost starts with the dialog.
        super.onStart();

        LogUtil.d(TAG, "onStart called");

        // ダイアログ表示時に輝度を上げる設定の場合は輝度を上げる
        if (CommonCouponUtils.isIncreaseBrightnessOnDialogShow()) {
            CoreUtil.brightnessIncrease(mMAActivity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtil.d(TAG, "onStop called");

        // 輝度を上げていたらもとの値に戻す
        if (CommonCouponUtils.isIncreaseBrightnessOnDialogShow()) {
            CoreUtil.backToUserSetBrightness();
        }

        // Disposes any request still running so its callbacks no longer act on a stopped dialog.
        // clear() keeps the container usable, unlike dispose(), so a later request can still add
        // to it.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 交換実行
     *
     * @param commonCouponDownloadId 交換実行パラメータ
     */
    private void exchange(final String commonCouponDownloadId, final String exchange_code) {

        // Non-cancelable progress dialog that blocks input while the request runs; both the
        // success and the error callbacks dismiss it before anything else.
        final ProgressDialog progressDialog = new ProgressDialog(getOwnerActivity());
        progressDialog.setMessage("通信中");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Drops any earlier subscription so only this exchange stays tracked.
        compositeDisposable.clear();
        // Sends the stored download id, coupon type, entered code (null unless exchange type is
        // 2), the user's current latitude and longitude, a member attribute value and the
        // activity's window id and user agent.
        final Disposable disposable = client.execExchangeCommonCoupon(
                commonCouponDownloadId,
                targetEntity.couponType,
                exchange_code,
                User.getInstance().getCurrentLocation().getLat(),
                User.getInstance().getCurrentLocation().getLon(),
                MemberAttributeManager.getValue("attribute_manage_code"),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent()
        ).subscribe(result -> {
            LogUtil.d(TAG, "exchange.onSuccess");

            // Sent on every success callback, before stat or result is checked, so it fires for
            // ECC error codes and for a non-ok stat as well.
            new DoneCouponUseEventSender().sendEvent(
                    targetEntity.commonCouponTitle,
                    targetEntity.categoryName,
                    targetEntity.commonCouponId);

            progressDialog.dismiss();
            // Only an "ok" stat reaches the result codes. ECC000 and ECC101 set status to 2, then
            // notify the listener and dismiss after the OK tap. ECC100, ECC102, ECC999 and any
            // unknown code only show an alert and leave the dialog open. A null result or another
            // stat goes to checkApiFailure.
            if (result != null && "ok".equals(result.stat)) {
                if ("ECC000".equals(result.result)) {
                    // The status changes before the OK dialog appears, so the entity is already
                    // updated while the message is on screen.
                    targetEntity.status = 2;

                    DialogUtil.showOKDialog(getOwnerActivity(), getStr("common_coupon_exchange_result_ok"),
                            (dialog, which) -> {
                                if (mOnCouponConditionUpdateListener != null) {
                                    mOnCouponConditionUpdateListener.onUpdated();
                                }
                                dismiss();
                            }, false
                    );
                } else if ("ECC100".equals(result.result)) {
                    // エラーメッセージ表示するのみ
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_ecc100"));
                } else if ("ECC101".equals(result.result)) {
                    // ステータス変更
                    targetEntity.status = 2;

                    // エラーメッセージを表示し、リフレッシュ処理を呼び出す
                    DialogUtil.showOKDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_ecc101"),
                            (dialog, which) -> {
                                if (mOnCouponConditionUpdateListener != null) {
                                    mOnCouponConditionUpdateListener.onUpdated();
                                }
                                dismiss();
                            }, false
                    );
                } else if ("ECC102".equals(result.result)) {
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_ecc102"));
                } else if ("ECC999".equals(result.result)) {
                    // システムエラー
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_ecc999"));
                } else {
                    // 追加されたエラーコードの場合はシステムエラーにする
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_ecc999"));
                }
            } else {
                // 通信失敗
                client.checkApiFailure(result, getOwnerActivity(), null);
            }
        }, e -> {
            LogUtil.d(TAG, "exchange.onError:" + e.toString());

            progressDialog.dismiss();
            // The cast gives the null argument a concrete result type, matching the download error
            // path; a short failure toast follows.
            client.checkApiFailure((MaBaasApiExchangeCommonCouponResult) null, getOwnerActivity(), null);
            Toast.makeText(getOwnerActivity(), getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
        });

        // Tracked so that onStop or the next download or exchange can dispose it.
        compositeDisposable.add(disposable);

    }

    /**
     * ダウンロード実行
     */
    private void download(final Handler handler, boolean isShowDialog) {

        // Same blocking progress dialog as exchange(); each branch of both callbacks dismisses it
        // first.
        final ProgressDialog progressDialog = new ProgressDialog(getOwnerActivity());
        progressDialog.setMessage("通信中");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // In the download-then-exchange path, the exchange() started from this request's handler
        // clears this subscription in turn.
        compositeDisposable.clear();
        // Unlike exchange(), this sends the coupon id and exchangeId, because no download id
        // exists yet; location and identifiers are sent the same way.
        final Disposable disposable = client.execDownloadCommonCoupon(
                targetEntity.commonCouponId,
                targetEntity.couponType,
                targetEntity.exchangeId,
                User.getInstance().getCurrentLocation().getLat(),
                User.getInstance().getCurrentLocation().getLon(),
                MemberAttributeManager.getValue("attribute_manage_code"),
                mMAActivity.getWindowId(),
                mMAActivity.getUserAgent()
        ).subscribe(result -> {
            LogUtil.d(TAG, "download.onSuccess");

            progressDialog.dismiss();
            // A null result shows the DCC999 message and stops here, whereas exchange() hands a
            // null result to checkApiFailure.
            if (result == null) {
                DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_dcc999"));
                return;
            }
            if (result != null && "ok".equals(result.stat)) {
                // DCC000 and DCC100 both store the returned download id and set status to 1, then
                // pass the result to the handler. With isShowDialog they do this after the OK tap,
                // otherwise at once. Any other code only alerts and never reaches the handler, so
                // the caller's follow-up (dismiss, or the exchange step) does not run.
                if ("DCC000".equals(result.result)) {
                    // This stored id is what actionExchange later passes to exchange(), so a
                    // download must succeed before an exchange on a fresh coupon.
                    targetEntity.commonCouponDownloadId = result.commonCouponDownloadId;
                    targetEntity.status = 1;

                    if (isShowDialog)
                        DialogUtil.showOKDialog(getOwnerActivity(), getStr("common_coupon_download_result_ok"),
                                (dialog, which) -> {
                                    // Message.obtain takes a pooled message; the result rides in
                                    // obj, though both handlers in this class ignore the message
                                    // contents.
                                    Message message = Message.obtain();
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }, false
                        );
                    else {
                        Message message = Message.obtain();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                } else if ("DCC100".equals(result.result)) {
                    targetEntity.commonCouponDownloadId = result.commonCouponDownloadId;
                    targetEntity.status = 1;

                    if (isShowDialog) {
                        DialogUtil.showOKDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_dcc100"),
                                (dialog, which) -> {
                                    Message message = Message.obtain();
                                    message.obj = result;
                                    handler.sendMessage(message);
                                }, false
                        );
                    } else {
                        Message message = Message.obtain();
                        message.obj = result;
                        handler.sendMessage(message);
                    }
                } else if ("DCC101".equals(result.result)) {
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_dcc101"));
                } else if ("DCC102".equals(result.result)) {
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_dcc102"));
                } else if ("DCC999".equals(result.result)) {
                    // システムエラー
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_dcc999"));
                } else {
                    // 追加されたエラーコードの場合はシステムエラーにする
                    DialogUtil.showAlertDialog(getOwnerActivity(), getStr("common_coupon_connect_ng_dcc999"));
                }
            } else {
                // A non-ok stat is left to the client's shared failure handling.
                client.checkApiFailure(result, getOwnerActivity(), null);
            }
        }, e -> {
            LogUtil.d(TAG, "download.onError:" + e.toString());

            progressDialog.dismiss();
            // Network or stream error: the cast types the null result for checkApiFailure, and the
            // failure toast follows.
            client.checkApiFailure((MaBaasApiDownloadCommonCouponResult) null, getOwnerActivity(), null);
            Toast.makeText(getOwnerActivity(), getStr("common_coupon_connect_failure"), Toast.LENGTH_SHORT).show();
        });

        compositeDisposable.add(disposable);

    }

    /**
     * Picks the footer buttons. If the module setting is null it returns before touching any
     * visibility, so the layout defaults stay. An inactive coupon shows only check-in. An exchange
     * type other than 1 or 2 shows only back. Otherwise each action button has its own rule, and
     * back stays only when none applies. For example, an active type 1 coupon that is downloaded,
     * not exchanged and not expired shows just the exchange button.
     */
    private void initButtonVisibility(View downloadButton, View exchangeButton, View downloadAndExchangeButton, View backButton, View checkInButton) {
        ModuleSettingData simpleCouponListData = ModuleSettingManager.getInstance().getCommonCouponList();
        if (simpleCouponListData == null) {
            return;
        }

        // Module settings that must also be on for the download-and-exchange button and the plain
        // download button to appear.
        boolean downloadAndExchangeButtonEnable = simpleCouponListData.getBoolean("show_exchange_befor_download_button");
        boolean downloadButtonEnable = simpleCouponListData.getBoolean("show_download_button");

        // チェックインボタン
        checkInButton.setVisibility(View.GONE);

        // ボタンを初期化
        downloadButton.setVisibility(View.GONE);
        exchangeButton.setVisibility(View.GONE);
        downloadAndExchangeButton.setVisibility(View.GONE);
        // Back starts visible, and every rule below that reveals an action button hides it again.
        backButton.setVisibility(View.VISIBLE);

        LogUtil.d("hoshino: exchange type: " + targetEntity.exchangeType);
        LogUtil.d("hoshino: isDownloadedOrExchanged: " + targetEntity.isDownloadedOrExchanged());
        LogUtil.d("hoshino: isExchanged: " + targetEntity.isExchanged());
        LogUtil.d("hoshino: isExpired: " + targetEntity.isExpired());
        LogUtil.d("hoshino: isSoldOut: " + targetEntity.isSold());
        LogUtil.d("hoshino: downloadButtonEnable: " + downloadButtonEnable);
        LogUtil.d("hoshino: downloadAndExchangeButtonEnable: " + downloadAndExchangeButtonEnable);

        // An inactive coupon returns here with only check-in showing, so none of the exchange-type
        // rules apply to it.
        if (!targetEntity.isActiveAsBoolean()) {
            checkInButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            return;
        } else {
            checkInButton.setVisibility(View.GONE);
        }

        // 交換タイプが1・2以外の場合は操作ボタンを表示しない
        if (targetEntity.exchangeType != 1 &&
                targetEntity.exchangeType != 2) {
            // Back stays the only visible button for these exchange types.
            return;
        }

        // ダウンロードボタン
        if (!targetEntity.isDownloadedOrExchanged()
                && !targetEntity.isSold()
                && !targetEntity.isExpired()
                && downloadButtonEnable) {
            // The download and download-and-exchange rules can both hold at once when both
            // settings are on; the exchange button's rule needs the coupon already downloaded, so
            // it never shows with either of them.
            downloadButton.setVisibility(View.VISIBLE);
            LogUtil.d("hoshino show DL Button");
            backButton.setVisibility(View.GONE);
        }

        // 交換ボタン
        if (targetEntity.isDownloadedOrExchanged()
                && !targetEntity.isExchanged()
                && !targetEntity.isExpired()) {
            // Needs a downloaded but not yet exchanged, unexpired coupon; sold-out state and
            // settings are not checked here.
            exchangeButton.setVisibility(View.VISIBLE);
            LogUtil.d("hoshino show Exchange Button");
            backButton.setVisibility(View.GONE);
        }

        // ダウンロードせず交換ボタン
        if (!targetEntity.isDownloadedOrExchanged()
                && !targetEntity.isExchanged()
                && !targetEntity.isSold()
                && !targetEntity.isExpired()
                && downloadAndExchangeButtonEnable) {

            downloadAndExchangeButton.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets labels and accent colours, attaches click handlers, then calls initButtonVisibility
     * last so it works on fully prepared buttons.
     */
    private void initFooterButtonController() {

        final ImageButton closeButton = findViewById(R.id.dialog_common_coupon_close_button);
        closeButton.setOnClickListener(v -> dismiss());

        final Button downloadButton = findViewById(R.id.button_download);
        final Button exchangeButton = findViewById(R.id.button_exchange);
        final Button downloadAndExchangeButton = findViewById(R.id.button_download_and_exchange);
        final Button backButton = findViewById(R.id.button_back);
        final Button checkInButton = findViewById(R.id.button_check_in);

        downloadButton.setText(getStr("common_coupon_dialog_download_button"));
        exchangeButton.setText(getStr("common_coupon_dialog_exchange_button"));
        downloadAndExchangeButton.setText(getStr("common_coupon_dialog_now_use_button"));
        backButton.setText(getStr("button_close"));
        checkInButton.setText(getStr("checkin_button"));

        // One accent colour from module settings is used for all five footer buttons' text.
        final int accentColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT);
        downloadButton.setTextColor(accentColor);
        exchangeButton.setTextColor(accentColor);
        downloadAndExchangeButton.setTextColor(accentColor);
        backButton.setTextColor(accentColor);
        checkInButton.setTextColor(accentColor);

        downloadButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DL_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            downloadButton.setEnabled(false);
            // Debounce: the button stays disabled for 3000 ms and is re-enabled by the timer
            // whatever the request's outcome. The Handler binds to the current (UI) thread's
            // looper.
            new Handler().postDelayed(() -> downloadButton.setEnabled(true), 3000);

            new TapCouponDownloadEventSender().sendEvent(
                    targetEntity.commonCouponTitle,
                    targetEntity.categoryName,
                    targetEntity.commonCouponId);

            // Runs only after DCC000 or DCC100 and the OK tap. It notifies the listener and closes
            // the dialog, and returning true marks the message handled.
            download(new Handler(message -> {
                if (mOnCouponConditionUpdateListener != null) {
                    mOnCouponConditionUpdateListener.onUpdated();
                }
                dismiss();
                return true;
            }), true);
        });

        exchangeButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_EXCHANGED_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // The exchange itself starts only from the confirmation dialog's positive button.
            showExchangeDialog(exchangeButton);
        });

        downloadAndExchangeButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_EXCHANGED_BUTTON",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Logs the same analytics event as the exchange button and opens the same
            // confirmation. showExchangeDialog downloads first when the coupon has not been
            // downloaded.
            showExchangeDialog(exchangeButton);
        });

        backButton.setOnClickListener(v -> dismiss());

        checkInButton.setOnClickListener(v -> {
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_CHECKIN",
                    targetEntity.couponType + "_" + targetEntity.commonCouponId);
            // Starts check-in with an empty parameter map, then closes this dialog.
            Logic logic = new Logic(mMAActivity);
            logic.checkIn(new HashMap<String, String>());
            dismiss();
        });

        // ボタン表示非表示
        initButtonVisibility(
                downloadButton,
                exchangeButton,
                downloadAndExchangeButton,
                backButton,
                checkInButton);
    }

    /**
     * Confirms the exchange. For exchange type 2 the dialog also holds a text field for the code.
     * The field is created for every type, but actionExchange only reads it for type 2.
     */
    private void showExchangeDialog(final Button exchangeButton) {
        new TapCouponUseEventSender().sendEvent(
                targetEntity.commonCouponTitle,
                targetEntity.categoryName,
                targetEntity.commonCouponId);

        final EditText editText = new EditText(getContext());
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_TEXT); //マジックNo.1：キーボード表示
        final AlertDialog.Builder builder = new AlertDialog.Builder(getOwnerActivity());
        if (targetEntity.exchangeType == 2) {
            builder.setView(editText);
        }
        builder.setTitle(getStr("common_coupon_exchange_confirmation_title"));
        builder.setMessage(getStr("common_coupon_exchange_confirmation_text"));
        builder.setNegativeButton("今は使わない", null);
        // On confirm: a coupon not yet downloaded is downloaded silently (isShowDialog false), and
        // the exchange follows from the handler. A downloaded coupon is exchanged directly.
        // Returning false from the handler callback leaves the message unhandled, which has no
        // further effect here.
        builder.setPositiveButton("使う", (dialog, which) -> {
            if (exchangeButton != null) {
                exchangeButton.setEnabled(false);
                new Handler().postDelayed(() -> exchangeButton.setEnabled(true), 3000);
            }

            // Example: a fresh type 1 coupon, confirmed, gets DCC000. Its download id is stored
            // and its status becomes 1, then the handler calls actionExchange, which sends that
            // new id to exchange() with a null code.
            if (!targetEntity.isDownloadedOrExchanged()) {
                download(new Handler(message -> {
                    actionExchange(editText);
                    return false;
                }), false);
            } else {
                actionExchange(editText);
            }
        });
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//マジックNo.2：キーボード表示
        dialog.show();
    }

    /**
     * Validates input and starts the exchange. Type 2 needs a non-empty code, or the user sees an
     * alert and no request is sent. Other types send a null code. The download id comes from
     * targetEntity, so it must have been set by a listing or an earlier download.
     */
    private void actionExchange(EditText editText) {
        String exchangeCode = null;
        if (targetEntity.exchangeType == 2) {
            exchangeCode = editText.getText().toString();
            LogUtil.e("exchange_code:" + exchangeCode);

            if (TextUtils.isEmpty(exchangeCode)) {
                DialogUtil.showAlertDialog(getOwnerActivity(), "利用番号が入力されていません");
                return;
            }
        }

        exchange(targetEntity.commonCouponDownloadId, exchangeCode);
    }

    /**
     * Header uses the main background and text colours. Body and footer use the normal background,
     * and the footer border and image wrapper use the normal frame colour, all read from module
     * settings.
     */
    private void initColorAndText() {

        final int mainBgColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_BACKGROUND);
        final LinearLayout headerLayout = findViewById(R.id.dialog_header_common_coupon);
        headerLayout.setBackgroundColor(mainBgColor);

        final int mainTextColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_MAIN_TEXT);
        final TextView titleText = findViewById(R.id.common_coupon_detail_dialog_title);
        titleText.setTextColor(mainTextColor);

        final int normalBgColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND);
        final LinearLayout baseLayout = findViewById(R.id.dialog_base_linearlayout);
        baseLayout.setBackgroundColor(normalBgColor);

        final int normalFrameColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME);
        final View borderView = findViewById(R.id.dialog_footer_border);
        borderView.setBackgroundColor(normalFrameColor);

        final LinearLayout footerLayout = findViewById(R.id.dialog_footer_common_coupon);
        footerLayout.setBackgroundColor(normalBgColor);

        final View imageWrapeer = findViewById(R.id.common_coupon_image_wrapper);
        imageWrapeer.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_FRAME));
    }

    /**
     * クーポンパラメータの表示相違
     *
     * @param entity クーポン関連のパラメータ
     */
    private void initContents(final CommonCoupon entity) {

        // クーポン交換完了フラグ
        if (entity.isExchanged()) {
            // INVISIBLE rather than GONE keeps the overlay's layout space when the coupon is not
            // exchanged.
            findViewById(R.id.exchange_after_imageView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.exchange_after_imageView).setVisibility(View.INVISIBLE);
        }

        // クーポン画像
        ImageView imageView = findViewById(R.id.dialog_common_coupon_image);
        imageView.setTag(entity.commonCouponImageUrl);
        CommonCouponUtils.initCommonCouponImage(
                getContext(),
                imageView,
                (FrameLayout) findViewById(R.id.dialog_item_cover_frame),
                (ProgressBar) findViewById(R.id.dialog_image_load_progress),
                entity);

        // クーポンoff画像
        final ImageView inactiveImageView = findViewById(R.id.dialog_inactive_image);
        // An active coupon shows its main image. An inactive one shows inactiveImage instead,
        // loading the bundled inactive drawable when the URL is empty or fails to load.
        if (entity.isActiveAsBoolean()) {
            imageView.setVisibility(View.VISIBLE);
            inactiveImageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            inactiveImageView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entity.inactiveImage)) {
                MAGlideApp.with(getOwnerActivity()).load(Integer.valueOf(R.drawable.inactive_image)).into(inactiveImageView);
            } else {
                MAGlideApp.with(getOwnerActivity()).load(entity.inactiveImage).error(R.drawable.inactive_image).into(inactiveImageView);
            }
        }

        // 個別クーポンアイコン
        ImageView personCouponIconImageView = findViewById(R.id.common_coupon_individual_icon);
        CommonCouponUtils.initCommonCouponIndividualIcon(personCouponIconImageView, entity);

        // クーポン-名
        TextView titleTextView = findViewById(R.id.dialog_common_coupon_title);
        CommonCouponUtils.initCommonCouponTitle(
                1,
                titleTextView,
                entity);

        TextView downloadCountTextView = findViewById(R.id.dialog_common_coupon_download_count);
        CommonCouponUtils.initCommonCouponDownloadCount(downloadCountTextView, entity);
        // The shared helper may leave the count INVISIBLE; here it becomes GONE so the hidden
        // count takes no space in the dialog.
        if (downloadCountTextView.getVisibility() == View.INVISIBLE) {
            downloadCountTextView.setVisibility(View.GONE);
        }

        // クーポン-クローズ日時
        TextView closeDateTextView = findViewById(R.id.dialog_common_coupon_close_date);
        CommonCouponUtils.initCommonCouponCloseDate(closeDateTextView, entity);

        // クーポン詳細画面-内容
        TextView contentsTextView;
        // The body text depends on activity state; insertTextViewContents hides the view when the
        // chosen text is empty.
        if (entity.isActiveAsBoolean()) {
            contentsTextView = insertTextViewContents(R.id.dialog_common_coupon_text, entity.commonCouponText);
        } else {
            contentsTextView = insertTextViewContents(R.id.dialog_common_coupon_text, entity.inactiveText);
        }

        // クーポン詳細画面-注意事項タイトル
        TextView noticeTitleTextView = insertTextViewContents(R.id.dialog_common_coupon_notics_title, "ご利用条件");

        // クーポン詳細画面-区切線
        View borderView = findViewById(R.id.common_coupon_detaild_dialog_inner_border);
        if (borderView != null) {
            borderView.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BORDER));
        }

        // クーポン詳細画面-注意事項
        if (TextUtils.isEmpty(entity.noticeText)) {
            noticeTitleTextView.setVisibility(View.GONE);
        } else {
            noticeTitleTextView.setVisibility(View.VISIBLE);
        }

        // An inactive coupon hides the border, notice title, notice text, link and barcode,
        // leaving image, title, dates, body text and category.
        if (!entity.isActiveAsBoolean()) {
            borderView.setVisibility(View.GONE);
            noticeTitleTextView.setVisibility(View.GONE);
        }

        TextView noticTextView = insertTextViewContents(R.id.dialog_common_coupon_notics, entity.noticeText);
        if (!entity.isActiveAsBoolean()) {
            noticTextView.setVisibility(View.GONE);
        }

        // クーポン-詳細テキスト
        TextView outlineTextView = findViewById(R.id.dialog_common_coupon_outline);
        outlineTextView.setVisibility(View.GONE);

        // クーポン-詳細リンク
        TextView urlTextView = insertTextViewContents(R.id.common_coupon_url, entity.url);
        if (!TextUtils.isEmpty(entity.url)) {
            final String linkText = entity.url;
            // The underline span covers the whole URL, from index 0 to its length.
            final Spannable spannable = Spannable.Factory.getInstance().newSpannable(linkText);
            final UnderlineSpan underlineSpan = new UnderlineSpan();
            spannable.setSpan(underlineSpan, 0, linkText.length(), spannable.getSpanFlags(underlineSpan));
            urlTextView.setText(spannable, TextView.BufferType.SPANNABLE);
        }

        // The listener is attached even when url is empty, in which case insertTextViewContents
        // has already hidden the view. A tap logs analytics and passes the URL with an empty title
        // to Logic.transWebContents.
        urlTextView.setOnClickListener(v -> {
            //GA
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DETAIL_LINK",
                    entity.couponType + "_" + entity.commonCouponId);

            new TapCouponWebEventSender().sendEvent(
                    entity.commonCouponTitle,
                    entity.categoryName,
                    entity.commonCouponId,
                    null,
                    entity.url
            );

            final Logic logic = new Logic(mMAActivity);
            final HashMap<String, String> parameterMap = new HashMap<>();
            parameterMap.put("PARAM_KEY_OUTSIDE_URL", entity.url);
            parameterMap.put("PARAM_KEY_OUTSIDE_TITLE", "");
            logic.transWebContents(parameterMap);
        });

        if (!entity.isActiveAsBoolean()) {
            urlTextView.setVisibility(View.GONE);
        }

        // テキスト色
        final int contentsTextColor = CommonCouponUtils.getDialogContentsTextColor(entity);
        contentsTextView.setTextColor(contentsTextColor);
        outlineTextView.setTextColor(contentsTextColor);
        if (entity.isExchanged()) {
            urlTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        } else {
            urlTextView.setTextColor(contentsTextColor);
        }

        if (noticeTitleTextView != null) {
            // The notice texts take the contents colour only when the coupon is both exchanged and
            // sold; otherwise they use the normal sub-text colour.
            if (entity.isExchanged() && entity.isSold()) {
                noticeTitleTextView.setTextColor(contentsTextColor);
                noticTextView.setTextColor(contentsTextColor);
            } else {
                final int normalSubTextColor = CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT_SUB);
                noticeTitleTextView.setTextColor(normalSubTextColor);
                noticTextView.setTextColor(normalSubTextColor);
            }
        }

        // バーコード画像
        ImageView barcodeImageView = findViewById(R.id.common_coupon_barcode_image);
        barcodeImageView.setTag(entity.barcodeImageUrl);
        CommonCouponUtils.initCommonCouponBarcode(getContext(), barcodeImageView, entity);
        barcodeImageView.setOnClickListener(v -> {
            //GA
            GoogleAnalyticsUtil.send(v.getContext().getApplicationContext(),
                    "TAPPED_C_COUPON_DETAIL_BARCODE",
                    entity.couponType + "_" + entity.commonCouponId);
            // Tapping the barcode raises brightness whatever the setting checked in onStart.
            CoreUtil.brightnessIncrease(mMAActivity);
        });
        if (!entity.isActiveAsBoolean()) {
            barcodeImageView.setVisibility(View.GONE);
        }

        // カテゴリ-名
        TextView categoryNameTextView = insertTextViewContents(R.id.dialog_common_coupon_category_name, entity.categoryName);
        categoryNameTextView.setTextColor(contentsTextColor);
    }

    /**
     * TextVIewのセットアップ
     */
    private TextView insertTextViewContents(int id, String contents) {
        // Sets the text when it is non-empty and otherwise hides the view, leaving its old text
        // untouched. The view is returned so callers can change visibility or colour afterwards,
        // as initContents does for the notice title.
        TextView tv = findViewById(id);
        if (!TextUtils.isEmpty(contents)) {
            tv.setText(contents);
        } else {
            tv.setVisibility(View.GONE);
        }
        return tv;
    }

    /**
     * Most visible text comes from LiteralManager by key; the progress message, confirmation
     * buttons, empty-code alert and notice title are fixed strings.
     */
    private String getStr(String strKey) {
        return LiteralManager.getInstance().getStr(strKey);
    }
}
