/*
 * Runs the server's refresh client command for a logged-on user, reached either as a servlet
 * request or as a dialog callback. Both paths put a logon token in _token before calling execute,
 * which builds the command from that token, so execute must run only after one of them has set it.
 * Without a token, the servlet answers 403 and the dialog activates the logon document instead.
 * The dialog path also unstacks and destroys its dialog after refreshing, while the servlet path
 * writes no response body.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;

public class RefreshController extends CATServlet
{
	protected static final String ClassName = "RefreshController";
    //The jdialog dialog
    protected CATDialog					_dialog;
    
    //All parameters
    protected Hashtable					_parameters;

    private ENOVILogonToken _token;
    private String _document;
    private CATSession _session = null;
    
    /***************************************************************
    * a simple constructor
    **************************************************************/
    public RefreshController() { }

    /***************************************************************
    * the main processing method
    **************************************************************/
    public void request(String document, CATSession session, CATServletRequest request) throws IOException
    {
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
        // This is the same session property that SessionListener reads and invalidates when the
        // session closes.
        _token = (ENOVILogonToken)session.getProperty("EV5.LogonToken");
        
        _session = session;
        
        // Returning here keeps execute from building the command with a null token.
        if (_token == null) {
            request.sendError(403);
            trc.endMethod();
            return;
        }

        java.io.Writer writer = new OutputStreamWriter(request.getOutput(), "UTF8");
        execute();
        trc.endMethod();
    }

    /***************************************************************
    * callback function when the dialog calls onCreate()
    **************************************************************/
    public void onCreate(CATDialog dialog, CATNotification evt, Object obj) 
    {
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
        // The dialog path gets its token through EV5Logon rather than from the session property
        // read in request.
        _token = EV5Logon.getLogonToken(dialog);
        _dialog = dialog;
        _session = _dialog.getSession();

        if(_token == null)
        {            
            trc.println("No logon token - returning no data.");          
            // This branch neither unstacks nor destroys the dialog, so control passes to the logon
            // document.
            CATDocumentManager.getDocumentManager(dialog).activate("EV5Logon", "");
        }
        else
        {
            _document = CATDocumentManager.getDocument(dialog);
            execute();
            // pop the stack
            CATDocumentManager.getDocumentManager(dialog).unstack();
			dialog.requestDestruction();
        }
        
        trc.endMethod();
    }



  /* 
   * No data is displayed, so onClose() only unstacks the window
   */
    public void onClose(CATDialog dialog, CATNotification evt, Object obj) {
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::onClose()");
		
        // Unstack the window
        CATDocumentManager.getDocumentManager(dialog).unstack();
        
		trc.endMethod();
    }

     /**
      * The command is looked up by the id RefreshCmd and bound to whichever token the calling path
      * last stored in _token.
      */
     public void execute() 
     {
		WSTrace trc = WSTraceMgr.startMethod(ClassName, ClassName + "::execute()");
		
		ENOVIClientCommand clientCommand = null;
		String iCommandId = "RefreshCmd";
		clientCommand = ENOVCommandFactory.createClientCommand(iCommandId, _token);
		boolean errCode =clientCommand.execute();
		
		
    	trc.endMethod();
	}
     
    
}
