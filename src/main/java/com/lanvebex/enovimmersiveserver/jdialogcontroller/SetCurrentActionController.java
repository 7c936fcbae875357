package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Sets the current action from a document of action, PRC and optional mod UUIDs,
 * or resets the current action when no action UUID is given
 *
 */

public class SetCurrentActionController {
	private CATDialog m_dialog;
    private ENOVILogonToken m_token = null;
    private CATSession m_session = null;
    private String command;
    private String m_uuid = null;
    private String doc = null;
    private String prcUuid = null;
    private String modUuid = null;
    private String result = null;
     int lgth;

     private CATMessageCatalog	_msgCatalog;
     private Locale locale;
     private ENOVILogonToken _token;


	/***************************************************************
	 * callback function when the dialog calls onCreate()
	 **************************************************************/
	public void onCreate(CATDialog dialog, CATNotification evt, Object obj)
	{

        boolean error = false;
        boolean reset = false;
        ENOVIClientCommand clientCommand = null;
		if ( m_dialog == null )
        {
			m_dialog = dialog;
			m_session = m_dialog.getSession();

        }



        // if the action uuid is shorter than a uuid, this is a reset of the current action
        doc = CATDocumentManager.getDocument(dialog);
        WSTraceMgr.println("Robin:string coming in is ->"+ doc);

        // get the logon token
        m_token = EV5Logon.getLogonToken(dialog);


        // The document is split on ';' into action, PRC and optional mod UUIDs, in that order.
        // With no ';' none are parsed, and lgth stays 0.
        lgth = 0;
        modUuid = null;
        if ( doc.indexOf(";") != -1 )
        {
        	StringTokenizer tokenizer = new StringTokenizer(doc, ";");

        	m_uuid = tokenizer.nextToken();
        	if ( tokenizer.hasMoreTokens() ){
        		prcUuid = tokenizer.nextToken();
        		WSTraceMgr.println("Robin:prc uuid is ..." + prcUuid);
        	}
            lgth = m_uuid.length();
            if ( tokenizer.hasMoreTokens() )
            {
            	modUuid = tokenizer.nextToken();
            	WSTraceMgr.println("mod uuid is ..." + modUuid);
            }

        }

        // An action id shorter than 125 characters is treated as no action, so the current action
        // is reset and the ACTION and PRC parameters are left out.
        if ( lgth < 125 )
        {
            WSTraceMgr.println("Hey, there is no UUID, this must be a call to reset the current action");
            reset = true;
        }

        boolean errCode = false;
        clientCommand = ENOVCommandFactory.createClientCommand("VPMNAV_SetCurrentActionCmd", m_token);
        clientCommand.setParameter("RESET", reset);
        if ( reset == false )
        {
			clientCommand.setParameter("ACTION", m_uuid);
			clientCommand.setParameter("PRC", prcUuid);
		}
        // modUuid is cleared for each call, so a mod UUID is sent only when this document
        // has one.
        if ( modUuid != null )
        	clientCommand.setParameter("MOD", modUuid);


        errCode = clientCommand.execute();

        result = clientCommand.getStringResult("result");

        // Only these two result codes produce an error message, which is looked up in the
        // "ImmersiveLCAServer" catalog and wrapped as XML. A null result would throw here.
        if ( result.compareTo("NoActionPRCLink") == 0 || result.compareTo("NoModFound") == 0)
        {

        	locale = Locale.getDefault();
        	_msgCatalog = new CATMessageCatalog(m_session.getEnv(), locale.getLanguage());


    		String msg = _msgCatalog.get("ImmersiveLCAServer", result);
    		String[] embeddedErrMsg = new String[1];
    		embeddedErrMsg[0] = msg;

    		String errMsgXML = ImmersiveServices.getErrorMessageXML(embeddedErrMsg);

    		byte[] msgbyte =null;
    		msgbyte = ImmersiveServices.getBytes(errMsgXML);
    		CATXMLRenderer.sendMessage(m_dialog, "SetCurrentActionController", msgbyte);

            // pop the stack
            CATDocumentManager.getDocumentManager(m_dialog).unstack();

            m_dialog.requestDestruction();

            return;
        }
        // pop the stack
        CATDocumentManager.getDocumentManager(dialog).unstack();

        dialog.requestDestruction();

		return;
	}
}
