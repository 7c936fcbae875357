/*
 * Queues file downloads, each paired with an upload task, on one static progress task manager and
 * shows a progress dialog for them. The first call to stream creates the held instance, whose
 * constructor sets up the static frame and task manager once, lowers the manager's thread priority
 * and starts it. Each later call only builds a new task stack and a new dialog, hands both to that
 * running manager and triggers it.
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
    
    /**
     * Created lazily on the first stream call and then reused for every later call.
     */
    private static LocalFileStreamer instance  = null;
    
    protected static FileDialog fileDialog     = null;
    protected static Frame parent              = null;
    protected static ProgressTasksManager tasksManager = null;
    /**
     * Cleared by the first constructor run, so any later instance reuses the same parent frame and
     * task manager.
     */
    protected static boolean _init_static_ = true;
    
    protected LocalFileStreamer() {
        if (_init_static_) {
            _init_static_ = false;
            parent = new Frame();
            
            tasksManager = new ProgressTasksManager(true); 
            BrowserServices.get().setThreadPriority(tasksManager, Thread.MIN_PRIORITY);
            tasksManager.start();
        }
    }
    
    
    public static void stream (String [] streamedFileURLs,
        String [] streamedFileLocalNames,
        String [] streamedFileRemoteNames,
        transferCompletedIF ProcessIntoCatalog, boolean saveAs) 
    {
        if (instance == null) {
            instance = new LocalFileStreamer();
        }
        
        // The instance and its manager already exist at this point, even when the call returns
        // without queuing anything.
        if(streamedFileURLs ==null || streamedFileLocalNames == null)
            return;
        
        // the target file of each download is taken from the third array
        String [] vFileLocal = streamedFileRemoteNames;
        
        ProgressTasksStack stack = new ProgressTasksStack ();
        
        FileDownloaderThread download = null;
        // The loop length comes from the URL array, so the third array must be at least as long or
        // indexing it throws.
        for (int i=0; i<streamedFileURLs.length; i++) {
            boolean onlyExpand = true;
            download      = new FileDownloaderThread(streamedFileURLs[i], vFileLocal[i], onlyExpand);
            XFileUploaderThread upload = new XFileUploaderThread(vFileLocal[i],
                ProcessIntoCatalog);
            // Pairs this entry's upload and download in one stack entry; both use the same target
            // path from the third array.
            stack.addTask(upload, download);
        }
        
        ProgressDialog scannerDialog = new ProgressDialog(false);
        scannerDialog.setTitle(ToolsLanguage.getMessagesString("Window_Download"));
        // The stack and the dialog are both registered before startTask is called.
        tasksManager.addStackTask(stack);
        tasksManager.addProgressView(scannerDialog);
        
        tasksManager.startTask();
        scannerDialog = null;
    }
    
}
