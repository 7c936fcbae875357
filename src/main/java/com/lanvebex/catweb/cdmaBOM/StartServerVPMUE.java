/*
 * User exit that, when run, finds the first monitored driver labelled "Classic VPM1" in the global
 * DataDriverDirectory and, only if its state is NON_RUNNING, runs a DataDriverStarter for it on a
 * new thread. Each outcome is written to the "VPM1-Driver" trace.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.UserExitInterface;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.session.DataSession;

/** Class StartServerVPMUE
 * User exit that starts the Classic VPM1 driver.
 */
public class StartServerVPMUE implements UserExitInterface
{
    /**
     * Holds the last thread started by executeExit; each new start overwrites it and it is never
     * joined here.
     */
    Thread   currentThread=null;
    DataDriverStarter dds=null;

    private static Trace vpmTrace=Trace.getInstance("VPM1-Driver");

    /** Looks up the monitored "Classic VPM1" driver and starts it
     * in its own thread when it is not running yet.
     */
    public void executeExit(String exitName,Object param[]) {
        vpmTrace.println("Driver Classic VPM1 starting through UE");
        DataSession.getDataSession(null);
        CDriver cd=null;
        DataDriverDirectory ddd = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");

        CDriver[] l = ddd.getMoniteredDriver();
        boolean found=false;
        if (l != null)
            for (int i = 0; !found && i < l.length; i++)
            {
                // The label match is exact and case-sensitive, and the !found test in the loop
                // stops at the first match.
                if (l[i].getLabel().equals("Classic VPM1"))
                {
                    found=true;
                    cd=l[i];
                }
            }
        // With a null or empty list, found stays false and the method returns here, so cd is never
        // used while null.
        if (found==false)
        {
            vpmTrace.println("Driver Classic VPM1 NOT FOUND");
            return;
        }
        if(cd.getState()==CDriver.NON_RUNNING)
        {
            CommonSupport.showWaitingCursor();
            DataDriverStarter starter = new DataDriverStarter(cd , ddd);
            currentThread = new Thread(starter, "VPMServer");
            currentThread.start();
            // Runs right after start(), so the cursor is restored without waiting for the driver
            // to finish starting.
            CommonSupport.hideWaitingCursor();
        }
        else
            vpmTrace.println("Classic VPM1 already running");
    }
}
