/*
 * Checks that ContractCache fetches only agreements that have no local copy, and that a fetch
 * which cannot reach the server leaves the contracts empty without sending an error to
 * RxJavaPlugins. The first test saves one agreement to disk through saveCachedFile and calls
 * HomeTabs.loadBottomTabs. It then waits for the register agreement to come from the API server
 * rule. The second test points HttpManager at an address with no listener and runs io work on the
 * trampoline scheduler, so ensureContracts finishes before the assertions.
 */
package com.nj.baijiayun;

import static org.junit.Assert.assertEquals;

import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_main.tabs.HomeTabs;
import com.nj.baijiayun.module_public.BaseApp;
import com.nj.baijiayun.module_public.helper.ContractCache;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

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
        // The pause gives any late fetch of the protect agreement time to land; the saved text
        // must still be there afterwards, which shows that agreement was not fetched over it.
        Thread.sleep(200);
        assertEquals("Terms kept here", ContractCache.getUserProtectContract());
    }

    @Test
    public void aFailedFetchIsHandledByTheFetch() {
        Consumer<? super Throwable> errorHandler = RxJavaPlugins.getErrorHandler();
        Function<? super Scheduler, ? extends Scheduler> ioHandler = RxJavaPlugins.getIoSchedulerHandler();
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Errors that reach RxJava's plugin end the app when no handler is set.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        // Trampoline runs io work on the calling thread, so a failed fetch has already reached the
        // handler by the time the assertions run.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Nothing listens on port 1: the fetch fails as it does without a network.
            HttpManager.getInstance().init("http://127.0.0.1:1/");
            ContractCache.ensureContracts();
            // An empty list means the failure was caught inside the fetch instead of being passed
            // to the plugin handler.
            assertEquals(List.of(), unhandled);
            assertEquals("", ContractCache.getUserRegisterContract());
        } finally {
            // Restoring both handlers keeps later tests in the same process from running with
            // these ones.
            RxJavaPlugins.setErrorHandler(errorHandler);
            RxJavaPlugins.setIoSchedulerHandler(ioHandler);
        }
    }
}
