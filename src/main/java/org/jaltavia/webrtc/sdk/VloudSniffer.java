/*
 * Each start launches a probe thread that opens an HTTP connection to the url with 3 s timeouts,
 * logs the response code and elapsed ms, then sleeps a second. The volatile thread field names the
 * one thread allowed to loop. stop clears it and a new start replaces it, so an older loop ends at
 * its next check. Any exception ends the loop until start is called again.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes the network to a sniffer address once a second while started and logs the round trip.
 */
public class VloudSniffer {
    private final String url;
    private volatile Thread thread;

    public VloudSniffer(String url) {
        this.url = url;
    }

    public void start() {
        Thread probe = new Thread(() -> {
            while (thread == Thread.currentThread()) {
                long start = System.currentTimeMillis();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    LogUtil.d("VloudSniffer", url + " answered " + code + " in " + (System.currentTimeMillis() - start) + " ms");
                    Thread.sleep(1000);
                } catch (Exception e) {
                    LogUtil.w("VloudSniffer", url + " unreachable: " + e);
                    return;
                }
            }
        }, "VloudSniffer");
        // Assigned before the thread starts so its first identity check already passes.
        thread = probe;
        probe.start();
    }

    public void stop() {
        thread = null;
    }
}
