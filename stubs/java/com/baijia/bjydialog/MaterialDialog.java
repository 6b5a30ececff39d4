package com.baijia.bjydialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the maker's dialog library (com.baijia.bjydialog), which no registry serves: a
 * dialog on AppCompat's with a title, a text, a list of items and positive and negative buttons,
 * built with the callers' Builder calls.
 */
public class MaterialDialog extends AppCompatDialog {

    public enum DialogAction {POSITIVE, NEGATIVE}

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        addText(layout, builder.title, null).getPaint().setFakeBoldText(true);
        addText(layout, builder.content, null);
        for (int i = 0; i < builder.items.size(); i++) {
            int position = i;
            CharSequence item = builder.items.get(i);
            TextView itemView = addText(layout, item, v -> builder.itemsCallback.onSelection(this, v, position, item));
            if (builder.itemsColor != 0) itemView.setTextColor(builder.itemsColor);
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        layout.addView(buttons);
        addButton(buttons, builder.negativeText, builder.onNegative, DialogAction.NEGATIVE);
        TextView positive = addButton(buttons, builder.positiveText, builder.onPositive, DialogAction.POSITIVE);
        if (builder.positiveColor != 0) positive.setTextColor(builder.positiveColor);
        setContentView(layout);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private TextView addText(LinearLayout layout, CharSequence text, View.OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 12, 0, 12);
        view.setOnClickListener(listener);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        layout.addView(view);
        return view;
    }

    private TextView addButton(LinearLayout layout, CharSequence text, SingleButtonCallback callback, DialogAction action) {
        TextView button = addText(layout, text, v -> {
            if (callback != null) {
                callback.onClick(this, action);
            } else {
                dismiss();
            }
        });
        button.setPadding(24, 12, 24, 12);
        return button;
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int itemsColor;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private final List<CharSequence> items = new ArrayList<>();
        private ListCallback itemsCallback;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items.addAll(items);
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            itemsColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
