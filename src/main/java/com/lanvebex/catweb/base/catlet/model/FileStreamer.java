/*
 * Downloads files from a server over CORBA and queues each download on one background progress
 * manager. The first call to a stream method builds the instance, whose constructor fills the
 * static state that every later call shares: the save dialog, the per-server factory cache and the
 * task manager thread. Each stream call gets a cached or newly created factory for the server,
 * asks it for a streamer on the remote file and pairs a FileStreamerThread with a
 * FileUploaderThread in a ProgressTasksStack. The stack and its progress views go to the task
 * manager, which then starts the task.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.awt.ProgressDialog;
import com.lanvebex.catweb.base.io.FileStreamerError;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CORBAError;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.FileUploaderThread;
import com.lanvebex.catweb.tools.progress.ProgressTasksManager;
import com.lanvebex.catweb.tools.progress.ProgressTasksStack;
import com.lanvebex.catweb.tools.progress.ProgressView;
import com.lanvebex.catweb.tools.progress.ToolsLanguage;
import com.lanvebex.catweb.tools.text.StringUtility;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

public class FileStreamer
{
    private static FileStreamer instance = null;

    private static Trace trace = Trace.getInstance("FileStreamer");

    /**
     * Guards the one-time setup of the static fields, so later constructions leave the shared
     * dialog, cache and task manager in place.
     */
    protected static boolean _init_static_ = true;

    protected static String saveAsStr = null;

    protected static FileDialog fileDialog = null;

    protected static ExtensionFilter filter = null;

    protected static Hashtable factories = null;

    protected static Frame parent = null;

    protected static ProgressTasksManager tasksManager = null;

    protected FileStreamer()
    {
        if (_init_static_)
        {
            _init_static_ = false;
            saveAsStr = BaseLanguage.getWidgetsString("SaveAs");
            BrowserServices bs = BrowserServices.get();
            parent = CommonSupport.getMainFrame();
            // Falls back to a bare Frame when no main frame exists, because the file dialog needs
            // a parent.
            if (parent == null)
                parent = new Frame();
            fileDialog = bs.newFileDialog(parent, saveAsStr, FileDialog.SAVE);
            factories = new Hashtable();
            tasksManager = new ProgressTasksManager(true);
            // The task manager runs at minimum priority and is started once here; every stream
            // call only queues tasks on it.
            BrowserServices.get().setThreadPriority(tasksManager, Thread.MIN_PRIORITY);
            tasksManager.start();
        }
    }

    /**
     * Returns the factory cached under serverName, or resolves the server's global factory,
     * creates a streamer factory on it and caches that. Returns null, caching nothing, when
     * resolution fails or a CORBA system exception occurs.
     */
    private static CATStreamerNlsFactoryIDL getStreamerFactory(String serverName, String cnxKey)
    {
        CATStreamerNlsFactoryIDL stIdl = null;
        CATGlobalFactoryIDL globalIDL = null;
        if (factories.containsKey(serverName))
            stIdl = (CATStreamerNlsFactoryIDL) factories.get(serverName);
        else
        {
            globalIDL = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(serverName, cnxKey,
                "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
            if (globalIDL == null)
            {
                trace.println("Unable to find CATGlobalFactoryIDL object on server " + serverName);
                return null;
            }
            try
            {
                // Locks the shared remote object so concurrent callers don't interleave calls on
                // it.
                synchronized (globalIDL)
                {
                    org.omg.CORBA.Object tmpObj = globalIDL.createFactory("CATFileStreamerFactoryNlsIDLImpl",
                        "GW0LIBCX");
                    stIdl = CATStreamerNlsFactoryIDLHelper.narrow(tmpObj);
                    factories.put(serverName, stIdl);
                }
            }
            catch (SystemException se1)
            {
                // A failure is recorded through CORBAError, and the stack trace is printed only
                // when tracing is on.
                CORBAError.setError(0, se1.getMessage());
                if (trace.getActive())
                    se1.printStackTrace();
                return null;
            }
        }
        return stIdl;
    }

    public static void stream(String serverName, String remoteName, String name, String cnxKey)
    {
        stream(serverName, remoteName, name, cnxKey, null);
    }

    /**
     * Asks the user for a local save location, then queues a download of remoteName from the
     * server into that file. Any null argument, a missing dialog, a missing factory, a cancelled
     * dialog or a failed streamer creation makes it return without queuing anything.
     */
    public static void stream(String serverName, String remoteName, String name, String cnxKey, String extensionFilter)
    {
        if (instance == null)
            instance = new FileStreamer();

        if (serverName == null || remoteName == null || name == null || cnxKey == null || fileDialog == null)
            return;

        CATStreamerNlsIDL streamer = null;
        CATStreamerNlsFactoryIDL stIdl = getStreamerFactory(serverName, cnxKey);

        if (stIdl == null)
            return;

        String newFilename = StringUtility.fixName(name);

        fileDialog.setFile(newFilename);
        // The AWT FileDialog is modal, so show() blocks until the user confirms or cancels; on
        // cancel getFile() returns null and the call ends.
        fileDialog.show();

        String dir = fileDialog.getDirectory();
        String file = fileDialog.getFile();

        if (dir == null || file == null)
            return;

        // The extension gets a dot if it lacks one and is appended only when the chosen name
        // doesn't already end with it, ignoring case. With "pdf", "Report" becomes "Report.pdf"
        // and "Report.PDF" is kept.
        if (extensionFilter != null)
        {
            if (!extensionFilter.startsWith("."))
                extensionFilter = "." + extensionFilter;
            if (!file.toLowerCase().endsWith(extensionFilter.toLowerCase()))
                file = file + extensionFilter;
        }

        // Keep full pathname in a string
        String pathname = dir + file;

        //CORBA
        try
        {
            synchronized (stIdl)
            {
                trace.println("creating streamer on file: " + remoteName);
                // The holder starts as CreateOK and is passed to the server; when no streamer
                // comes back, its contents are what FileStreamerError reports.
                StreamNlsErrorHolder eHolder = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
                streamer = stIdl.create(CorbaServices.convertStringToCorbaString(remoteName), false, eHolder);
                if (streamer == null)
                    FileStreamerError.setError(remoteName, eHolder);
            }
        }
        catch (SystemException se1)
        {
            streamer = null;
            CORBAError.setError(0, se1.getMessage());
            if (trace.getActive())
                se1.printStackTrace();
        }

        if (streamer == null)
            return;
        FileStreamerThread t1 = new FileStreamerThread(streamer, cnxKey, remoteName, pathname);
        FileUploaderThread t2 = new FileUploaderThread(pathname);

        ProgressDialog pd = new ProgressDialog(false);
        pd.setTitle(ToolsLanguage.getMessagesString("Window_Download"));

        // Add Task
        ProgressTasksStack pts = new ProgressTasksStack();
        // The uploader thread is added alongside the downloader that streams into the same
        // pathname.
        pts.addTask(t2, t1);
        tasksManager.addStackTask(pts);
        tasksManager.addProgressView(pd);

        tasksManager.startTask();
    }

    /**
     * Queues one download per server pathname, pairing each with the caller's FileUploaderThread
     * at the same index; the two arrays must be non-empty and of equal length. The streamer
     * threads get a null destination.
     */
    public static void stream(String serverName, String[] serverPathnames, String cnxKey, FileUploaderThread[] fut,
        ProgressView[] pv)
    {
        if (instance == null)
            instance = new FileStreamer();

        if (serverName == null || serverPathnames == null || fut == null || cnxKey == null)
            return;

        if (serverPathnames.length == 0 || fut.length == 0 || serverPathnames.length != fut.length)
            return;

        CATStreamerNlsIDL streamer = null;
        CATStreamerNlsFactoryIDL stIdl = getStreamerFactory(serverName, cnxKey);

        if (stIdl == null)
            return;

        // Add Task
        ProgressTasksStack pts = new ProgressTasksStack();

        for (int i = 0; i < fut.length; i++)
        {
            // Get the streamer
            try
            {
                synchronized (stIdl)
                {
                    trace.println("creating streamer on file: " + serverPathnames[i]);
                    StreamNlsErrorHolder eHolder = new StreamNlsErrorHolder(StreamNlsError.CreateOK);
                    streamer = stIdl.create(CorbaServices.convertStringToCorbaString(serverPathnames[i]), false, eHolder);
                }
            }
            catch (SystemException se1)
            {
                streamer = null;
                CORBAError.setError(0, se1.getMessage());
                if (trace.getActive())
                    se1.printStackTrace();
            }

            // A failure on any entry returns before the stack is queued, so none of the files are
            // downloaded, including those already set up.
            if (streamer == null)
                return;
            FileStreamerThread t1 = new FileStreamerThread(streamer, cnxKey, serverPathnames[i], null);

            pts.addTask(fut[i], t1);
        }
        tasksManager.addStackTask(pts);
        // Progress views are optional; a null or empty array registers none.
        if (pv != null && pv.length > 0)
            for (int k = 0; k < pv.length; k++)
                tasksManager.addProgressView(pv[k]);
        tasksManager.startTask();
    }

    /**
     * Filters file names by a suffix; a null suffix accepts every name.
     */
    class ExtensionFilter implements FilenameFilter
    {
        public String ext;

        public ExtensionFilter(String extension)
        {
            ext = extension;
        }

        public void setExtensionFromPathname(String pathname)
        {
            if (pathname == null)
            {
                ext = null;
                return;
            }

            int dot = pathname.lastIndexOf(".");
            // Takes the text after the last dot only when that dot is neither the first nor the
            // last character: "report.pdf" gives "pdf", while ".profile" and "name." clear the
            // extension.
            if (dot < pathname.length() - 1 && dot != -1 && dot != 0)
            {
                ext = pathname.substring(dot + 1);
                return;
            }

            ext = null;
        }

        public boolean accept(File dir, String name)
        {
            if (ext == null)
                return true;

            if (name == null)
                return false;

            // The check is case-sensitive and the stored suffix has no dot, so "xpdf" is accepted
            // for "pdf".
            return name.endsWith(ext);
        }
    }
}
