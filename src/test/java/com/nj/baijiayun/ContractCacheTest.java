package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;

import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.helper.ContractCache;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContractCacheTest {
    @ClassRule
    public static final ApiServerRule API = new ApiServerRule();

    @Test
    public void onlyTheMissingAgreementsAreFetched() throws InterruptedException {
        assertEquals("", ContractCache.getContract("user_register_contract"));
        ContractCache.saveCachedFile(BaseApp.getInstance(), "user_protect_contract", "Terms kept here");
        HomeTabs.loadBottomTabs();
        ApiServerRule.idleUntil(() -> !ContractCache.getUserRegisterContract().isEmpty());
        assertEquals("Registration terms: one account per person.", ContractCache.getContract("user_register_contract"));
        Thread.sleep(200);
        assertEquals("Terms kept here", ContractCache.getUserProtectContract());
    }
}
