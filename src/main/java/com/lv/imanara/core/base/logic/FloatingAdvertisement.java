/*
 * Builds and shows a floating ad dialog from ad fields cached in PreferencesManager. It is gated
 * by the CM_RESUME and COMMERCIAL flags that FloatingAdvertisementFetcher.fetch writes.
 * showFloatingAdvertisementIfNeeded is the entry point; showCommercialDialog fills in the image,
 * the text and at most one action button, wires up close and cancel, then sends view
 * notifications. Cancelling and pressing any of the dialog's buttons clear CM_RESUME, so the
 * dialog is not rebuilt until fetch sets the flag again. The server view notification is throttled
 * per ad id by shouldSendCMView, using the last sent id and time kept in preferences.
 */
package com.lv.imanara.core.base.logic;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.garvafen.R;
import com.seldedex.glide.MAGlideApp;
import com.lv.imanara.analytics.amplitude.ShowFloatingEventSender;
import com.lv.imanara.analytics.amplitude.TapFloatingCloseEventSender;
import com.lv.imanara.analytics.amplitude.TapFloatingLinkEventSender;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import custom.utils.PreferencesManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApi2Client;
import com.lv.imanara.core.maapi.MaBaasApi2Util;
import com.lv.imanara.core.maapi.ViewClickCmApiNotificationType;
import com.lv.imanara.core.maapi.result.MaBaasApiViewClickCommercialResult;
import com.lv.imanara.core.module.data.AdvData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import org.joda.time.DateTime;

/**
 *　フローティング広告を制御する
 */

public class FloatingAdvertisement {
    private static final String TAG = FloatingAdvertisement.class.getSimpleName();

    /**
     * フローティングダイアログを表示すべきかどうか判断して
     * 表示すべき場合のみ表示
     *
     * @param maActivity　呼び出し元アクティビティ
     */
    public static AppCompatDialog showFloatingAdvertisementIfNeeded(MAActivity maActivity) {
        // CM_RESUME is decided by FloatingAdvertisementFetcher.fetch from the last display time. A
        // null return means no dialog was shown, so callers must handle null.
        if (PreferencesManager.getCM_RESUME()) {
            // 広告が表示される場合は処理をする
            return showCommercialDialog(maActivity);
        }
        return null;
    }

    /**
     * Returns the shown dialog, or null when the activity is null, the last fetch did not end in
     * "success", or the cached ad id is empty. On a null return nothing is displayed and no event
     * is sent.
     */
    private static AppCompatDialog showCommercialDialog(final MAActivity maActivity) {
        LogUtil.d(TAG, "showCommercialDialog");
        final AppCompatDialog commercialDialog;
        LinearLayout layout;
        if (null == maActivity) {
            return null;
        }
        // confirm if commercial data has been fetched successfully
        if (!"success".equals(PreferencesManager.getCOMMERCIAL())) {
            // if not, do not show the dialog, just return now
            return null;
        }

        final AdvData data = new AdvData(
            PreferencesManager.getCM_ID(),
            PreferencesManager.getCM_TEXT(),
            PreferencesManager.getCM_LINK(),
            PreferencesManager.getCM_Trans(),
            PreferencesManager.getCM_IMAGE());

        // Stopping on an empty id here means every later event and view notification below
        // receives a non-empty id.
        if (TextUtils.isEmpty(data.getCmId())) {
            return null;
        }

        LogUtil.d(TAG, "AdvData:" + data.toString());

        final MaBaasApi2Client client = MaBaasApi2Util.createClient(maActivity);
        // Only the VIEW notification subscription is added here, so the dismiss listener disposes
        // nothing else.
        final CompositeDisposable disposable = new CompositeDisposable();

        // コマーシャル Dialog
        commercialDialog = new AppCompatDialog(maActivity);
        commercialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commercialDialog.setCancelable(true);
        // Clearing CM_RESUME on cancel, for example on a back press, has the same effect as the
        // close button, except that no close analytics event is sent.
        commercialDialog.setOnCancelListener((DialogInterface dialog) -> {
            PreferencesManager.setCM_RESUME(false);
            dialog.dismiss();
        });
        // Every exit from the dialog ends in dismiss, so clearing here disposes the view
        // subscription created for this dialog.
        commercialDialog.setOnDismissListener((DialogInterface dialog) -> {
            LogUtil.d(TAG, "commercialDialog.onDismiss");
            disposable.clear();
        });

        LayoutInflater inflater = LayoutInflater.from(maActivity.getApplicationContext());
        layout = (LinearLayout) inflater.inflate(R.layout.dialog_floating_ad, null);

        ImageView imgView = layout.findViewById(R.id.cmImage);

        // The image is shown only for a non-empty URL. A failed load shows the no_image drawable
        // instead.
        if (!TextUtils.isEmpty(data.getCmImageURL())) {
            imgView.setVisibility(View.VISIBLE);
            MAGlideApp.with(maActivity)
                .load(data.getCmImageURL())
                .error(R.drawable.no_image)
                .into(imgView);
        } else {
            imgView.setVisibility(View.GONE);
        }

        final TextView textView = layout.findViewById(R.id.text);
        textView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));

        // Empty or whitespace-only text hides the view; for example, "  " trims to "" and takes
        // the GONE branch.
        if (!TextUtils.isEmpty(data.getCmText()) && !data.getCmText().trim().equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(data.getCmText());
        } else {
            textView.setVisibility(View.GONE);
        }

        Button button = layout.findViewById(R.id.detail_button);
        // A non-blank cmLink makes the button open the web link. Only when cmLink is blank does a
        // non-blank trans value make the same button run an in-app command instead. With neither,
        // the button is hidden; for example, cmLink "" and trans "x" take the second branch.
        if (!data.getCmLink().trim().equals("")) {
            button.setVisibility(View.VISIBLE);
            button.setText(maActivity.getStr("see_detail"));
            button.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
            button.setOnClickListener((View v) -> {
                // GCM用コマーシャルビュー＆クリック通知
                LogUtil.d(TAG, "execViewClickCommercial(CLICK):" + data.getCmId());
                // The click notification's subscription is not kept, so dismissing the dialog
                // right after does not dispose it.
                client.execViewClickCommercial(ViewClickCmApiNotificationType.CLICK, data.getCmId(), null, maActivity.getWindowId(), maActivity.getUserAgent())
                        .subscribe((MaBaasApiViewClickCommercialResult result) -> {
                                    LogUtil.d(TAG, "onSuccess");
                                },
                                (throwable) -> LogUtil.d(TAG, "onError:" + throwable.toString()));

                // Googleアナリティクス連携
                GoogleAnalyticsUtil.send(
                        maActivity.getApplicationContext(),
                        "TAPPED_AD_LINK",
                        data.getCmId());
                // WEBブラウザで表示
                CoreUtil.startWebBrowser(maActivity, data.getCmLink(), null, false, null);
                new TapFloatingLinkEventSender().sendEvent(data.getCmId(), data.getCmLink());
                // リジューム時クリア
                PreferencesManager.setCM_RESUME(false);
                // Dismissing triggers the dismiss listener, which clears the VIEW subscription.
                commercialDialog.dismiss();
            });
        } else if (!data.getTrans().trim().equals("")) {
            button.setVisibility(View.VISIBLE);
            button.setText(maActivity.getStr("see_detail"));
            button.setOnClickListener((View v) -> {
                // GCM用コマーシャルビュー＆クリック通知
                client.execViewClickCommercial(ViewClickCmApiNotificationType.CLICK, data.getCmId(), null, maActivity.getWindowId(), maActivity.getUserAgent())
                        .subscribe((MaBaasApiViewClickCommercialResult result) -> {
                                    LogUtil.d(TAG, "onSuccess");
                                },
                                (Throwable throwable) -> LogUtil.d(TAG, "onError:" + throwable.toString()));
                // Googleアナリティクス連携
                GoogleAnalyticsUtil.send(
                        maActivity.getApplicationContext(),
                        "TAPPED_AD_LINK",
                        data.getCmId());
                // 動的リンク処理
                final Logic logic = new Logic(maActivity);
                // This path sends no TapFloatingLinkEventSender event and keeps the default button
                // text colour, unlike the link branch.
                logic.gcmCommandTranslate(data.getTrans(), false, false);
                // リジューム時クリア
                PreferencesManager.setCM_RESUME(false);
                commercialDialog.dismiss();
            });
        } else {
            button.setVisibility(View.GONE);
        }

        Button buttonNo = layout.findViewById(R.id.close_button);
        buttonNo.setVisibility(View.VISIBLE);
        buttonNo.setText(maActivity.getStr("button_close"));
        buttonNo.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_ACCENT));
        buttonNo.setOnClickListener((View v) -> {
            // リジューム時クリア
            PreferencesManager.setCM_RESUME(false);
            new TapFloatingCloseEventSender().sendEvent(data.getCmId());
            commercialDialog.dismiss();
        });


        // 独自で横幅を合わせる記述を実行
        commercialDialog.setContentView(layout);
        // The window attributes are changed after show(), so the dialog spans the full width with
        // its height fitted to the content.
        commercialDialog.show();
        ViewGroup.LayoutParams params = commercialDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        commercialDialog.getWindow().setAttributes((WindowManager.LayoutParams) params);

        // floating ad interval を更新
        PreferencesManager.setCM_TIME(MADateTimeUtil.nowJSTDateTime().getMillis());

        // The sent id and time are saved right after subscribing, outside the callbacks, so they
        // are stored whatever the outcome of the request.
        if (data.getCmId().length() > 0 && shouldSendCMView(data.getCmId(), PreferencesManager.getLatestCMViewSentCmid(), PreferencesManager.getLatestCMViewSentMillis(), MADateTimeUtil.nowJSTDateTime())) {
            // GCM用コマーシャルビュー＆クリック通知
            LogUtil.d(TAG, "execViewClickCommercial(VIEW):" + data.getCmId());
            Disposable d = client.execViewClickCommercial(ViewClickCmApiNotificationType.VIEW, data.getCmId(), null, maActivity.getWindowId(), maActivity.getUserAgent())
                    .subscribe((MaBaasApiViewClickCommercialResult result) -> {
                                LogUtil.d(TAG, "onSuccess");
                            },
                            throwable -> LogUtil.d(TAG, "onError:" + throwable.toString()));

            disposable.add(d);
            saveLatestSentInfo(data.getCmId(), MADateTimeUtil.nowJSTDateTime());
        }
        // This analytics event is sent on every display, unlike the throttled server notification
        // above.
        new ShowFloatingEventSender().sendEvent(data.getCmId());

        return commercialDialog;
    }

    // 別の広告か、前回送信から1日以上経過していればビュー通知を送る
    static boolean shouldSendCMView(String sendingCmid, String sentCmid, long sentMillis, DateTime now) {
        if (!sendingCmid.equals(sentCmid)) {
            return true;
        }

        return now.minusDays(1).getMillis() >= sentMillis;
    }

    /**
     * Stores the pair that the next shouldSendCMView call reads back.
     */
    private static void saveLatestSentInfo(String cmId, DateTime sentTime) {
        PreferencesManager.setLatestCMViewSentCmid(cmId);
        PreferencesManager.setLatestCMViewSentMillis(sentTime.getMillis());
    }
}
