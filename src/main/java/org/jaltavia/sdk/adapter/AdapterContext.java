package org.jaltavia.sdk.adapter;

import android.content.Context;

/**
 * What an engine gets from the app that created it: the Android context, the app id and the RTC
 * service's API address (brtc.global.config.api_url), where quality reports go.
 */
public class AdapterContext {
    public final Context context;
    public final String appId;
    public final String apiUrl;

    public AdapterContext(Context context, String appId, String apiUrl) {
        this.context = context;
        this.appId = appId;
        this.apiUrl = apiUrl;
    }
}
