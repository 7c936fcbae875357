/*
 * Runs a lock-style client command on a list of UUIDs taken from a dialog's document, then closes
 * that dialog. onCreate splits the ";"-separated document into _uuids, calls the subclass's init,
 * which sets the command name, and then calls execute. execute builds the UUID string through
 * getUUIDs, which also reads an optional leading auto-unlock flag into _autoUnlock. It sends both
 * as command parameters and shows any error text in the dialog as a "LockBaseError" message.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.StringTokenizer;
import java.util.Vector;

public abstract class LockBase extends ControllerBase
{
    protected CATDialog _dialog;
    protected CATSession _session;
    protected Vector _uuids;
    protected ENOVILogonToken _token;
    protected ENOVIDataObject _dataObj;
    protected String command;
    /**
     * Either "0" or "1"; onCreate resets it to "0" and getUUIDs may change it before it is sent as
     * the AUTO_UNLOCK parameter.
     */
    protected String _autoUnlock;

	public void onCreate(CATDialog dialog, CATNotification notification, Object data)
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::onCreate()");
		_dialog = dialog;
		_session = _dialog.getSession();
		String uuid;
		_autoUnlock = "0";

		//Authenticate the logon tokens.
        _token = EV5Logon.getLogonToken(_dialog);
        // A missing token is only traced; the flow goes on and the command is later created with a
        // null token.
        if ( _token == null ) {
            t1.println("ERROR: Token is null!");
        }
        String uuids = CATDocumentManager.getDocument(dialog);
        t1.println("UUIDs = "+uuids);
        // An empty document returns early, so no command runs and this method neither unstacks nor
        // destroys the dialog.
        if (uuids == null || uuids.length()  < 1) {
            t1.println("No UUID specified.  A list of UUIDs is required for this opertation");
            t1.endMethod();
            return;
        }

        //Add all of the UUIDs to a single vector
        _uuids = new Vector();
        StringTokenizer st = new StringTokenizer(uuids,";");
		while (st.hasMoreTokens()) {
		    uuid = st.nextToken();
		    t1.println("Adding "+uuid+" to vector");
		    _uuids.addElement(uuid);
		}
		st = null;

		//Initialize variables, controller action, and destroy dialog.
		init();		    //Calls overridden method init for proper action
		execute();
		// Unstacking and destruction come after execute, so any error message has already been
		// sent to the dialog before it goes away.
		CATDocumentManager.getDocumentManager(dialog).unstack();
	    dialog.requestDestruction();
	    t1.endMethod();
	}
	public void onClose(CATDialog dialog, CATNotification notification, Object data)
	{
		  WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::onClose()");
          CATDocumentManager.getDocumentManager(dialog).unstack();
	 	  t1.endMethod();
	}

	public abstract void init();

	public void execute()
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::execute()");
	    ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(this.command,_token);
        // getUUIDs runs here, before the AUTO_UNLOCK parameter is set on the next line, because it
        // is the step that updates _autoUnlock from the flag token.
        command.setParameter("UUIDs", getUUIDs() );
        command.setParameter("AUTO_UNLOCK", _autoUnlock );
		boolean result = command.execute();
        // An empty string from processResultsForError3 means nothing is reported to the dialog.
        String pErrorStrings = ImmersiveServices.processResultsForError3(result, command, true);
		if (!pErrorStrings.equals("")) {
            byte[] msg = ImmersiveServices.getBytes(pErrorStrings);
        	CATXMLRenderer.sendMessage(_dialog,"LockBaseError", msg);
        }
		t1.endMethod();
	}

	private String getUUIDs()
	{
        WSTrace t1 = WSTraceMgr.startMethod(ClassName, ClassName + "::getUUIDs()");
		StringBuffer sb = new StringBuffer("");

		//Concatenate the vector containing the UUIDs into a string where each
		//ID is followed by ;.
		int j = 0;

		//A one-character first entry is the autoUnlock flag (1|0):
		//read it and skip it when building the UUID string.
        t1.println("Checking for autounlock flag...");
		String autoUnlockFlag = (String) _uuids.elementAt(0);
		// Example: the document "1;A1;B2" gives _autoUnlock "1" and the string "A1;B2;". "A1;B2"
		// has no one-character first token, so every element is kept and _autoUnlock stays "0".
		// Any one-character first token, even one meant as a UUID, is taken as the flag and
		// dropped.
		if (autoUnlockFlag.length() == 1) {
            //it's our flag
            j = 1;
            if ( autoUnlockFlag.equals("1") ) {
                _autoUnlock = "1";
            } else if ( autoUnlockFlag.equals("0") ) {
                _autoUnlock = "0";
            } else {
                //bad flag value, reset to 0
                t1.println("Invalid flag = "+autoUnlockFlag+". Defaulting autoUnlock to 0.");
                 _autoUnlock = "0";
            }
		}


		for (int i=j; i < _uuids.size(); i++)
		{
		    sb.append(_uuids.elementAt(i));
		    sb.append(";");
		}
        t1.println("Returning uuid string of "+sb.toString());
		t1.endMethod();

		return sb.toString();
	}

}
