/*
 * Builds and shows a payment-center notice dialog from the dk_dialog layout. getInstance returns a
 * new factory on every call, and create must run before build, because build shows the dialog that
 * create stored.
 */
package com.bridetra.platform.single.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridetra.platform.single.util.Logger;
import com.bridetra.platform.single.util.ResUtils;

/**
 * 生成支付中心的提示对话框(布局 dk_dialog)
 */
public class DialogFactory {
    private final Activity activity;
    private Dialog dialog;

    private DialogFactory(Activity activity) {
        this.activity = activity;
    }

    public static DialogFactory getInstance(Activity activity) {
        return new DialogFactory(activity);
    }

    public DialogFactory create(String title, String message, String buttonText, View.OnClickListener listener,
                                boolean cancelable, String tag) {
        // Only the tag and message are logged; the title is not.
        Logger.getLogger("DialogFactory").debug(tag + " " + message);
        dialog = new Dialog(activity);
        // Ids are resolved by name, so dk_dialog must contain views named dk_dialog_tv_main and
        // dk_dialog_btn, or findViewById returns null and the setText calls below throw
        // NullPointerException.
        dialog.setContentView(activity.getResources().getIdentifier("dk_dialog", "layout", activity.getPackageName()));
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(ResUtils.getId(activity, "dk_dialog_tv_main"))).setText(message);
        Button button = (Button) dialog.findViewById(ResUtils.getId(activity, "dk_dialog_btn"));
        button.setText(buttonText);
        // The button only calls the listener; it does not dismiss the dialog, so the listener has
        // to close it.
        button.setOnClickListener(listener);
        return this;
    }

    // 显示并返回对话框
    public Dialog build() {
        // Calling build before create throws NullPointerException, because dialog is still null.
        dialog.show();
        return dialog;
    }
}
