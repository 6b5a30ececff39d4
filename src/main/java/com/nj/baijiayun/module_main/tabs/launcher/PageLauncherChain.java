/*
 * Runs its added launchers strictly in order: each one's completion calls next, which advances
 * current and starts the following launcher, and once past the last one the chain itself
 * completes.
 */
package com.nj.baijiayun.module_main.tabs.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its launchers one after another and completes after the last.
 */
public class PageLauncherChain extends PageLauncher {
    private final List<PageLauncher> launchers = new ArrayList<>();
    private int current = -1;

    public PageLauncherChain() {
        super(null);
    }

    public void add(PageLauncher launcher) {
        launchers.add(launcher);
    }

    @Override
    public void start() {
        next();
    }

    private void next() {
        current++;
        if (current >= launchers.size()) {
            complete();
            return;
        }
        PageLauncher launcher = launchers.get(current);
        // Setting the listener before start() lets a launcher that completes inside start(), such
        // as AccountPageLauncher, move the chain on at once.
        launcher.setOnCompleteListener(this::next);
        launcher.start();
    }

    @Override
    public void release() {
        super.release();
        // Only a launcher still running is released; before start or after the end there is none.
        if (current >= 0 && current < launchers.size()) {
            launchers.get(current).release();
        }
    }
}
