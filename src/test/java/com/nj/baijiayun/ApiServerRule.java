package com.nj.baijiayun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nj.baijiayun.stub.ApiStubServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Runs the API stand-in for a test class and points the app at it (system property api.base.url,
 * read when the app starts, so the rule must be a @ClassRule).
 */
public class ApiServerRule extends ExternalResource {
    private ApiStubServer server;

    @Override
    protected void before() throws Throwable {
        server = new ApiStubServer(0).start();
        System.setProperty("api.base.url", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    /**
     * Runs the main looper until the condition holds: background calls deliver there.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
