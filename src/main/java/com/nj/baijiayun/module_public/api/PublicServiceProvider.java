/*
 * Builds a PublicService Retrofit proxy from the shared HTTP client on every call.
 */
package com.nj.baijiayun.module_public.api;

import com.nj.baijiayun.lib_http.manager.HttpManager;

public class PublicServiceProvider {
    public static PublicService getService() {
        return HttpManager.getInstance().getClient().createService(PublicService.class);
    }
}
