/*
 * Wraps a layout with a RelativeLayout root holding a name text view, a status image view and a
 * status text view. inflate creates the view tree, bind resolves the three children by ID in that
 * order and casts the root, and getRoot returns that root. A missing child stops bind with an
 * exception naming the first absent ID.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

/**
 * Holds no state beyond the four view references, all fixed when bind constructs it.
 */
public final class UibaseBluetoothItemBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView uiBaseBleDeviceName;

    @NonNull
    public final AppCompatImageView uiBaseBleDeviceStatusIv;

    @NonNull
    public final TextView uiBaseBleDeviceStatusTv;

    private UibaseBluetoothItemBinding(@NonNull RelativeLayout rootView,
                                       @NonNull TextView uiBaseBleDeviceName, @NonNull AppCompatImageView uiBaseBleDeviceStatusIv,
                                       @NonNull TextView uiBaseBleDeviceStatusTv) {
        this.rootView = rootView;
        this.uiBaseBleDeviceName = uiBaseBleDeviceName;
        this.uiBaseBleDeviceStatusIv = uiBaseBleDeviceStatusIv;
        this.uiBaseBleDeviceStatusTv = uiBaseBleDeviceStatusTv;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UibaseBluetoothItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UibaseBluetoothItemBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachToParent true with a null parent fails when
        // addView is called.
        View root = inflater.inflate(R.layout.uibase_bluetooth_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UibaseBluetoothItemBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one ends in an exception naming its ID.
        int id;
        missingId:
        {
            // The name is checked first, then the icon, then the status text; when several are
            // missing, only the earliest in this order is reported.
            id = R.id.ui_base_ble_device_name;
            TextView uiBaseBleDeviceName = rootView.findViewById(id);
            if (uiBaseBleDeviceName == null) {
                break missingId;
            }

            id = R.id.ui_base_ble_device_status_iv;
            AppCompatImageView uiBaseBleDeviceStatusIv = rootView.findViewById(id);
            if (uiBaseBleDeviceStatusIv == null) {
                break missingId;
            }

            id = R.id.ui_base_ble_device_status_tv;
            TextView uiBaseBleDeviceStatusTv = rootView.findViewById(id);
            if (uiBaseBleDeviceStatusTv == null) {
                break missingId;
            }

            // Casting the root last means a root that is not a RelativeLayout passes all three
            // lookups and then throws ClassCastException.
            return new UibaseBluetoothItemBinding((RelativeLayout) rootView, uiBaseBleDeviceName,
                    uiBaseBleDeviceStatusIv, uiBaseBleDeviceStatusTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
