/*
 * Builds a plain dialog whose vertical layout holds one message view followed by buttons appended
 * in call order; every setter returns the dialog so calls can be chained.
 */
package com.bridetra.platform.single.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付中心的提示对话框:一段说明和两个按钮
 */
public class PayDialog extends Dialog {
    public enum PayDialogStyle {
        suggestion, notSuggestion
    }

    private final LinearLayout content;
    private final TextView message;

    public PayDialog(Activity activity) {
        super(activity);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(activity);
        // The message is added before any button, so it always sits above them.
        content.addView(message);
        setContentView(content);
    }

    /**
     * Each call appends a new button below the earlier ones, and nothing removes buttons, so
     * calling a setter twice gives two buttons.
     */
    private Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        content.addView(button);
        return button;
    }

    public PayDialog setButton(String text, View.OnClickListener listener, PayDialogStyle style) {
        // notSuggestion buttons are drawn at 0.6 alpha so they look de-emphasised; suggestion
        // buttons stay fully opaque.
        addButton(text, listener).setAlpha(style == PayDialogStyle.notSuggestion ? 0.6f : 1f);
        return this;
    }

    public PayDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Adds a button like setButton but leaves its alpha at the default.
        addButton(text, listener);
        return this;
    }

    public PayDialog setMessage(String text) {
        message.setText(text);
        return this;
    }
}
