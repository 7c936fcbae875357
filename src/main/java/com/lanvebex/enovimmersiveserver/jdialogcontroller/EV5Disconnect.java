/*
 * Ends a user's connection from a dialog. onCreate keeps the dialog and its session, unstacks the
 * dialog from its document manager and requests its destruction; if the session holds an
 * "EV5.LogonToken" it also invalidates the session. It then clears the static state of
 * SingleIDLCmdBase. onOK destroys the dialog, invalidates the stored session and clears the
 * statics. onCancel only unstacks the dialog.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

public class EV5Disconnect
{
    private static final String TRACE_NAME = "ImmersiveLCAServer.EV5Disconnect";
    public CATDialogBox _dialogBox;
    private CATDialog _dialog;
    private CATSession _session;
    private String _iDialogRedirect = null;
    private String _iDialogDocument = null;
    private ENOVILogonToken _token;

    public EV5Disconnect() 
    {
    }

    public void onCreate(CATDialog dialog, CATNotification nfy, Object userData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME , "EV5Disconnect::onCreate()");
        
        trace.println("IN: onCreate()");
        this._dialog = dialog;
        this._session = dialog.getSession();

        // The token's presence decides only whether the session is invalidated; both branches
        // unstack the dialog and request its destruction.
        ENOVILogonToken token = (ENOVILogonToken) this._session.getProperty("EV5.LogonToken");

        if (token == null)
        {
          trace.println("Requesting destruction of dialog...");
          CATDocumentManager mgr = CATDocumentManager.getDocumentManager(_dialog);
          mgr.unstack();
          dialog.requestDestruction();
        }
		else
		{
		  trace.println("Requesting destruction of dialog...");
          // Unstack dialog before destroying it
          CATDocumentManager mgr2 = CATDocumentManager.getDocumentManager(_dialog);
          mgr2.unstack();
		  dialog.requestDestruction();
		  trace.println("Invalidating the session...");
          this._session.invalidate();
		}
		
		// Runs whether or not a token was found.
		SingleIDLCmdBase.clearStatics();
    
		trace.endMethod();
    }

    // Invoked when OK is pressed
    public void onOK(CATDialog dialogIn, CATNotification nfy, Object userData)
    {
       WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME , "EV5Disconnect::onOK()");
       dialogIn.requestDestruction();
       // _session is assigned only in onCreate, so onOK depends on onCreate having run first.
       this._session.invalidate();
       SingleIDLCmdBase.clearStatics();
       
       trace.endMethod();
    }

    // Invoked when Cancel is pressed
    public void onCancel(CATDialog dialog, CATNotification nfy, Object userData)
    {
       WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME , "EV5Disconnect::onCancel()");
        
       
       // Cancel only unstacks the dialog: the session stays valid and the statics are not cleared.
       CATDocumentManager mgr = CATDocumentManager.getDocumentManager(dialog);
       mgr.unstack();
       trace.endMethod();
    }
}
