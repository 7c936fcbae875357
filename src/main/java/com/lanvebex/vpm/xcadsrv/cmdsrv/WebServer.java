/*
 * Sets up the HTTP command server for CATAppletServer. The constructor first passes the logger,
 * port, timeout and root directory to the base server. It then binds each URL path to a page
 * object, and every page shares the same VPM connection.
 */
package com.lanvebex.vpm.xcadsrv.cmdsrv;

import com.lanvebex.vpm.httpsrv.BasicHttpServer;
import com.lanvebex.vpm.utils.MessageLogger;
import com.lanvebex.vpm.xcadsrv.VPMConnection;
import com.lanvebex.vpm.xcadsrv.rep.JobMgr;
import com.lanvebex.vpm.xcadsrv.view.ConnPage;
import com.lanvebex.vpm.xcadsrv.view.DemoPage;
import com.lanvebex.vpm.xcadsrv.view.DownloadPage;
import com.lanvebex.vpm.xcadsrv.view.DumpRequestPage;
import com.lanvebex.vpm.xcadsrv.view.PingPage;
import com.lanvebex.vpm.xcadsrv.view.StatusPage;
import com.lanvebex.vpm.xcadsrv.view.StopPage;
import com.lanvebex.vpm.xcadsrv.view.UpdatePage;
import com.lanvebex.vpm.xcadsrv.view.UploadPage;
import com.lanvebex.vpm.xcadsrv.view.VPMCmdPage;
import com.lanvebex.vpm.xcadsrv.view.VPMCmdUtf8Page;
import com.lanvebex.vpm.xcadsrv.view.XCADMsgPage;
import com.lanvebex.vpm.xcadsrv.view.XCADPage;

public class WebServer extends BasicHttpServer
{
    /**
     * Protected so that subclasses can reach the job manager that the job-related pages below also
     * receive.
     */
    protected JobMgr _jobMgr;

    public WebServer(VPMConnection vpmconn,
                     MessageLogger logger,
                     JobMgr jobMgr,
                     int port,
                     int httpTimeoutSec,
                     String rootDir)
        throws RuntimeException
    {
        super(logger, port, httpTimeoutSec, rootDir);
        _jobMgr = jobMgr;

        // A single StatusPage instance serves both "/" and "/status", so the root path shows the
        // same status view.
        StatusPage statusPage = new StatusPage(vpmconn, jobMgr);
        register("/", statusPage);
        register("/status", statusPage);
        // The ping, conn, demo, stop and dump pages get only the VPM connection. The update, xcad,
        // xcadmsg, cmd, cmdutf8, upload and download pages also get the job manager.
        register("/ping", new PingPage(vpmconn));
        register("/conn", new ConnPage(vpmconn));
        register("/demo", new DemoPage(vpmconn));
        register("/stop", new StopPage(vpmconn));
        register("/update", new UpdatePage(vpmconn, jobMgr));
        register("/xcad", new XCADPage(vpmconn, jobMgr));
        register("/xcadmsg", new XCADMsgPage(vpmconn, jobMgr));
        register("/cmd", new VPMCmdPage(vpmconn, jobMgr));
        register("/cmdutf8", new VPMCmdUtf8Page(vpmconn, jobMgr));
        register("/dump", new DumpRequestPage(vpmconn));
        register("/upload", new UploadPage(vpmconn, jobMgr));
        register("/download", new DownloadPage(vpmconn, jobMgr));
    }
}
