/*
 * Builds the app's alert dialogs. Every helper except the HTTP-authentication one goes through the
 * ten-argument showAlertDialog. That method returns without showing anything when an Activity
 * context is finishing, and it adds only the buttons whose title is non-null. Message, title and
 * button texts other than "OK" are looked up by key through str. The favourite helpers call the
 * User singleton first and then open a second OK dialog. The HTTP-authentication dialog builds its
 * own two-field layout and always answers the WebView's handler, by proceeding or by cancelling.
 */
package com.lv.imanara.core.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.LiteralManager;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.model.actor.User;

/**
 * The older screens' dialogs. Texts come from Literal.xml (LiteralManager).
 */
public class DialogUtil {

    /**
     * Every literal key used in this class is resolved here by the LiteralManager singleton.
     */
    private static String str(String key) {
        return LiteralManager.getInstance().getStr(key);
    }

    public static void showAlertDialog(Context context, String message) {
        // Cancelable is true here, so back or an outside touch also closes it; showOKDialog
        // defaults to false instead.
        showAlertDialog(context, null, message, "OK", (dialog, which) -> dialog.dismiss(), null, null, null, null, true);
    }

    /** A dialog with up to three buttons; a null title leaves that button out. */
    public static void showAlertDialog(Context context, String title, String message,
                                       String positiveTitle, DialogInterface.OnClickListener positiveListener,
                                       String negativeTitle, DialogInterface.OnClickListener negativeListener,
                                       String neutralTitle, DialogInterface.OnClickListener neutralListener,
                                       boolean cancelable) {
        // A non-Activity context, such as an application context, skips this check and always
        // reaches the builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A null title or message goes straight to the builder; the cancelable flag controls
        // whether back and outside touches close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
        // The three button checks are independent, so any subset of buttons can appear. A button
        // with a null listener is still added, and the AlertDialog closes it on click.
        if (positiveTitle != null) builder.setPositiveButton(positiveTitle, positiveListener);
        if (negativeTitle != null) builder.setNegativeButton(negativeTitle, negativeListener);
        if (neutralTitle != null) builder.setNeutralButton(neutralTitle, neutralListener);
        // show() creates the dialog and displays it in one call; nothing is returned to the
        // caller.
        builder.show();
    }

    /** A message with an OK button; a null listener just closes it. */
    public static void showOKDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // Defaults to not cancelable, so the user has to tap OK and the listener always sees the
        // close.
        showOKDialog(context, message, listener, false);
    }

    public static void showOKDialog(Context context, String message, DialogInterface.OnClickListener listener, boolean cancelable) {
        // A null listener is replaced by a plain dismiss, so the OK button is always present.
        showAlertDialog(context, null, message, "OK",
                listener != null ? listener : (dialog, which) -> dialog.dismiss(), null, null, null, null, cancelable);
    }

    public static void showUnderMaintenance(Context context, String message) {
        // The default listener only closes the dialog.
        showUnderMaintenance(context, message, (dialog, which) -> dialog.dismiss());
    }

    public static void showUnderMaintenance(Context context, String message, DialogInterface.OnClickListener listener) {
        // The title is a literal, and the dialog is never cancelable, so the listener runs on the
        // only way out.
        showAlertDialog(context, str("under_maintenance_title"), message, "OK", listener, null, null, null, null, false);
    }

    /** A version-up the user may postpone. */
    public static void showNormalVersionUpDialog(Context context, DialogInterface.OnClickListener okListener,
                                                 DialogInterface.OnClickListener cancelListener) {
        // Not cancelable: the user must choose OK or cancel, and the caller's listeners decide
        // what each does.
        showAlertDialog(context, null, str("version_up_normal"), "OK", okListener, str("cancel"), cancelListener, null, null, false);
    }

    /** A version-up without which the app cannot be used. */
    public static void showForceVersionUpDialog(Context context, DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        // Same buttons and flags as the normal version-up; only the message key differs, so any
        // blocking of the app comes from the listeners passed in.
        showAlertDialog(context, null, str("version_up_force"), "OK", okListener, str("cancel"), cancelListener, null, null, false);
    }

    /** Asks to add the shop to the favourites, and adds it on OK. */
    public static void showFavoriteAddDlg(String windowId, MAActivity activity, String shopId, String shopName,
                                          DialogInterface.OnClickListener afterListener) {
        // OK adds the favourite and then opens a second OK dialog; its listener is afterListener,
        // or a plain dismiss when that is null. Cancel changes nothing.
        showAlertDialog(activity, shopName, str("dlg_favorite_reg_confirm"), "OK", (dialog, which) -> {
            User.getInstance().addFavorite(activity, shopId);
            showOKDialog(activity, str("dlg_favorite_reg_ok"), afterListener);
        }, str("cancel"), (dialog, which) -> dialog.dismiss(), null, null, true);
    }

    /** Adds the nearest shop to the favourites at once and tells so. */
    public static void showInductionFavoriteAddDlg(String windowId, MAActivity activity, String shopId,
                                                   DialogInterface.OnClickListener afterListener) {
        // No confirmation step: the favourite is added before the notice dialog is shown.
        User.getInstance().addFavorite(activity, shopId);
        showOKDialog(activity, str("dlg_favorite_reg_ok"), afterListener);
    }

    /** Asks to remove the shop from the favourites, and removes it on OK. */
    public static void showFavoriteDelDlg(String windowId, MAActivity activity, String shopId, String shopName) {
        // Mirrors the add flow, but the completion dialog gets a null listener, so it only closes.
        showAlertDialog(activity, shopName, str("dlg_favorite_del_confirm"), "OK", (dialog, which) -> {
            User.getInstance().deleteFavorite(activity, shopId);
            showOKDialog(activity, str("dlg_favorite_del_ok"), null);
        }, str("cancel"), (dialog, which) -> dialog.dismiss(), null, null, true);
    }

    /** The coupon was downloaded; the message is the literal of the given code. */
    public static void showDlOKDlg(String code, Context context) {
        // The code is used directly as the literal key of the message.
        showOKDialog(context, str(code), null);
    }

    /** Asks to write to the inquiry address. */
    public static void showToiawaseDialog(Context context) {
        // OK composes a mail to the inquiry address with a literal subject and an empty body.
        showAlertDialog(context, null, str("dlg_inquiry_confirm"), "OK",
                (dialog, which) -> CoreUtil.sendMail(context, ModuleSettingManager.INQUIRY_MAIL_ADDRESS, str("inquiry_mail_title"), ""),
                str("cancel"), (dialog, which) -> dialog.dismiss(), null, null, true);
    }

    /** Offers the app's notification settings. */
    public static void showGCMSettingDlg(Context context) {
        // OK opens the system notification-settings screen; EXTRA_APP_PACKAGE selects this app's
        // own package there.
        showAlertDialog(context, null, str("dlg_push_setting"), "OK", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            context.startActivity(intent);
        }, str("cancel"), (dialog, which) -> dialog.dismiss(), null, null, true);
    }

    /** Offers to send the Imanara ID to the inquiry address. */
    public static void showRefreshImanaraID(MAActivity activity) {
        // The ID is read once when the dialog opens. It is shown under the message and sent as the
        // mail body on OK.
        String id = User.getInstance().getImanaraId();
        showAlertDialog(activity, null, str("dlg_imanara_id") + "\n" + id, "OK",
                (dialog, which) -> CoreUtil.sendMail(activity, ModuleSettingManager.INQUIRY_MAIL_ADDRESS, str("inquiry_mail_title"), id),
                str("cancel"), (dialog, which) -> dialog.dismiss(), null, null, true);
    }

    /** Asks for the user name and password of an HTTP authentication. */
    public static void showHttpAuthDialog(Activity activity, WebView view, HttpAuthHandler handler, String host, String realm,
                                          String title, String userName, String password) {
        // Two stacked fields are prefilled with the given user name and password. The password
        // field is masked by its input type.
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText user = new EditText(activity);
        user.setText(userName);
        EditText pass = new EditText(activity);
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pass.setText(password);
        layout.addView(user);
        layout.addView(pass);
        // The title falls back to the host when none is given. The negative button and a
        // back-press cancel both call handler.cancel(), so the pending request is answered on
        // every way the dialog closes.
        new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : host)
                .setView(layout)
                .setPositiveButton("OK", (dialog, which) -> {
                    // The entered pair is stored in the WebView for this host and realm, and the
                    // same pair then answers the pending request.
                    view.setHttpAuthUsernamePassword(host, realm, user.getText().toString(), pass.getText().toString());
                    handler.proceed(user.getText().toString(), pass.getText().toString());
                })
                .setNegativeButton(str("cancel"), (dialog, which) -> handler.cancel())
                .setOnCancelListener(dialog -> handler.cancel())
                .show();
    }
}
