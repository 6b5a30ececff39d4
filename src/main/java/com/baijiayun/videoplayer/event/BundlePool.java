/*
 * Builds a new Bundle on each call, holding one value under the key for its type. A receiver reads
 * it back with the matching constant, as the player activity does with SERIALIZABLE_DATA for the
 * PlayerStatus. Nothing is reused between calls.
 */
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Bundles for player and component events, with the value under its type's key.
 */
public class BundlePool {
    public static final String BOOL_DATA = "bool_data";
    public static final String STRING_DATA = "string_data";
    public static final String SERIALIZABLE_DATA = "serializable_data";

    public static Bundle obtain(boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BOOL_DATA, value);
        return bundle;
    }

    public static Bundle obtain(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(STRING_DATA, value);
        return bundle;
    }

    /**
     * A String argument resolves to obtain(String), the more specific overload, so it lands under
     * STRING_DATA and not here.
     */
    public static Bundle obtain(Serializable value) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(SERIALIZABLE_DATA, value);
        return bundle;
    }
}
