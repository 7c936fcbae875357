/*
 * Queues file downloads from the given URLs to local paths on one shared background task manager
 * and shows a progress dialog for them. The first call to stream creates the single instance, and
 * its constructor builds a hidden parent Frame and starts a minimum-priority ProgressTasksManager.
 * Each call then builds one task stack, pairing every download with an XFileUploaderThread that
 * carries the listener. It hands that stack and a new dialog to the manager, then starts the task.
 */
package com.lanvebex.catweb.coreServices.transfer.localTransfer;

import com.lanvebex.catweb.base.awt.ProgressDialog;
import com.lanvebex.catweb.coreServices.transfer.IIOPTransfer.XFileUploaderThread;
import com.lanvebex.catweb.databackend.resourcemanager.transferCompletedIF;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.FileDownloaderThread;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;

import java.awt.FileDialog;
import java.awt.Frame;

public class LocalFileStreamer {

    private static LocalFileStreamer instance = null;
    protected static boolean _init_static_ = true;
    protected static FileDialog fileDialog = null;
    protected static Frame parent = null;
    protected static ProgressTasksManager tasksManager = null;

    protected LocalFileStreamer() {
        // The static flag lets the frame and manager be created only once, even if this protected
        // constructor runs again through a subclass.
        if (_init_static_) {
        _init_static_ = false;
        parent = new Frame();

        // Create the Thread responsible of downloading/uploading operations
        tasksManager = new ProgressTasksManager(true);
        BrowserServices.get().setThreadPriority(tasksManager, Thread.MIN_PRIORITY);

        // Start the Thread
        tasksManager.start();
        }
    }

    public static void stream(String[] urls, String[] targets, String[] paths, 
            transferCompletedIF listener, boolean binary) {
        // The instance must exist before the null check below, because tasksManager is only
        // created by the constructor.
        if (instance == null) {
            instance = new LocalFileStreamer();
        }
        FileDownloaderThread dt;
        if (urls == null || targets == null) 
            return;

        ProgressTasksStack genStack = new ProgressTasksStack();

        // The loop length comes from urls, so paths must hold at least as many entries or the
        // indexing throws.
        for (int i = 0; i < urls.length; ++i) {
            String path = paths[i];
            dt = new FileDownloaderThread(urls[i], path,  true);
            genStack.addTask(new XFileUploaderThread(path, listener), dt);
        }

        ProgressDialog operationProgressDlg = new ProgressDialog(false);
        ((Frame) operationProgressDlg).setTitle(
                ToolsLanguage.getMessagesString("Window_Download"));

        // The stack and view are registered before startTask so the run sees both.
        tasksManager.addStackTask(genStack);
        tasksManager.addProgressView(operationProgressDlg);
        tasksManager.startTask();
    }
}
