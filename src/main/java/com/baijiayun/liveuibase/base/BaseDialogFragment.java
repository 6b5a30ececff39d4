/*
 * Gives the room's dialogs a common lifecycle. The layout is inflated without attaching it to the
 * container, and init receives the saved state and the fragment arguments once the view exists. On
 * each onStart, the dialog window's current attributes pass through setWindowParams and are
 * written back. When getDialog returns null, the window step is skipped.
 */
package com.baijiayun.liveuibase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

/**
 * A dialog of the room screen: its view is getLayoutId's layout, init runs once it is made, and
 * setWindowParams may change the dialog window's parameters when it starts.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(savedInstanceState, getArguments());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is read after super.onStart, which is where a DialogFragment shows its
        // dialog.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            // Edits to the params take effect only when they are set back on the window. With the
            // default hook they are written back unchanged.
            window.setAttributes(params);
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams params) {
    }

    protected void hideTitleBar() {
        // The dialog may have no such title view, and then nothing is hidden.
        View title = getDialog() == null ? null : getDialog().findViewById(android.R.id.title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }
}
