/*
 * Runs ClashCommand.startCalculationFromThread on a minimum-priority thread named
 * ClashCommandThread, with the waiting cursor shown while the calculation runs.
 */
package com.lanvebex.catweb.clash;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;

public class ClashThread extends Thread {

    private ClashCommand clashCommand;


    public ClashThread(ClashCommand clashCommand) {
        BrowserServices.getBrowserServices().setThreadPriority(this, Thread.MIN_PRIORITY);
        setName("ClashCommandThread");
        this.clashCommand = clashCommand;
    }

    public void run() {
        CommonSupport.showWaitingCursor();
        clashCommand.startCalculationFromThread();
        CommonSupport.hideWaitingCursor();
    }
}
