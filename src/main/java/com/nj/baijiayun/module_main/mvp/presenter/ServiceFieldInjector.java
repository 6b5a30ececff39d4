/*
 * Copies the given main and public API service objects directly into a MainPresenter's fields,
 * with one static setter per field and no checks between them.
 */
package com.nj.baijiayun.module_main.mvp.presenter;

import com.nj.baijiayun.module_main.api.MainApiService;
import com.nj.baijiayun.module_public.api.PublicApiService;

public final class ServiceFieldInjector {
  public static void setMainModule(MainPresenter service, MainApiService mainModule) {
    service.mainService = mainModule;
  }

  public static void setPublicModule(MainPresenter service, PublicApiService publicModule) {
    service.publicService = publicModule;
  }
}
