/*
 * Refuses the dialog when the session has no license manager: it then calls unstack on the
 * outermost document manager reached from the dialog and shows a license message box there.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.starter;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class PPRStarter
extends CATUserDialog
{
	/**
	 * Monitor shared by every instance; each trace call here first checks level 1.
	 */
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
	public PPRStarter(CATDialog iDialog, String iName)
	{
		super(iDialog, iName, "PPRStarter");
	}
	public PPRStarter()
	{}
	public void onCreate(CATDialog iDialog, CATNotification iNotification,
			Object iObject)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRStarter.onCreate");
		}
		boolean retour = true;
		String msg = null;
		// A missing license manager is the only case that sets retour to false.
		if (CATLicenseServer.getLM(iDialog.getSession()) == null)
		{
			System.err.println("PPRStarter.onCreate LicenseManager is null");
			retour = false;
		}
		// Without a license manager, close the top document and tell the user
		if (!retour)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRStarter.onCreate Not Authorized because of " + msg);
			}
			CATDocumentManager docMngr = getTopDocMgr(iDialog);
			if (docMngr != null)
			{
				docMngr.unstack();
				docMngr.MessageBox("Modular 3d com License", "No license authorizing Modular 3d com is active.", 2);
			}
		}
	}
	/**
	 * Climbs the parent chain from the dialog's manager, asking for the manager of each one's
	 * parent until that lookup returns null, and returns the last non-null manager found.
	 */
	static private CATDocumentManager getTopDocMgr(CATDialog iDialog)
	{
		CATDocumentManager lmgr = CATDocumentManager.getDocumentManager(iDialog);
		for (;;)
		{
			CATDocumentManager lMgr2 = CATDocumentManager.getDocumentManager(lmgr.getParent());
			if (lMgr2 == null)
			{
				break;
			}
			lmgr = lMgr2;
		}
		return lmgr;
	}
}
