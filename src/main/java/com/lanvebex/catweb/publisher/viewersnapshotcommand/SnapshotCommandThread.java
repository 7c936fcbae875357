package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;

/**************************************************
* Helper thread used by SnapshotCommand
**************************************************/
public class SnapshotCommandThread extends Thread
{
    // Local Data
    private SnapshotCommand m_theSnapshotCommand_ = null;

    /** Build thread */
    public SnapshotCommandThread(SnapshotCommand someCommand)
    {
        // Becarefull between yield and synchronize when using interthread communications => risk of deadlock !!!
        // Becarefull about synchronize => risk of unefficiency when multiple calls...
        BrowserServices.getBrowserServices().setThreadPriority(this, 1);
        setName("SnapshotCommandThread");
        m_theSnapshotCommand_ = someCommand;
    }

    public void run()
    {
        // Locking the command makes startAfterThread exclusive with any other code synchronized on
        // the same command.
        synchronized (m_theSnapshotCommand_)
        {
            m_theSnapshotCommand_.startAfterThread();
        }

        // Runs after the lock is released, also when startAfterThread returns early, but not when
        // it throws.
        CommonSupport.hideWaitingCursor();
    }
} // SnapshotCommandThread
