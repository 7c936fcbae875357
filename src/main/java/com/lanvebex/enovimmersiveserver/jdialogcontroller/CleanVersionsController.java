/*
 * Dialog controller that asks the user to confirm cleaning versions, then applies the "Clean"
 * transition to each object listed in the dialog's document. onCreate() reads the document, a
 * ";"-separated list of UUIDs, and closes at once if it is empty. It then fetches the logon token
 * through authorize() and builds a frame with two localized labels. onOK() runs clean() and closes
 * the dialog only when no transition command failed; onCancel() closes it by unstacking the
 * document. clean() relies on m_token from authorize() and document from onCreate(), so onCreate()
 * must have run first.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataResolutionObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Locale;
import java.util.StringTokenizer;

public class CleanVersionsController
{

      private CATDialog   m_dialog = null;
      private CATSession  m_session = null;
      private ENOVILogonToken   m_token = null;

      private String document = null;
      private CATMessageCatalog _msgCatalog = null;
      private CATFrame _mainFrame = null;
      private Locale locale;

      public void onCreate( CATDialog  cAction, CATNotification iNotification, Object iData )
      {
            WSTraceMgr.println("CleanVersionsController.onCreate(...)");

            m_dialog = cAction;
            m_session = m_dialog.getSession();

            locale = Locale.getDefault();
    	_msgCatalog = new CATMessageCatalog(cAction.getSession().getEnv(), locale.getLanguage());

      document = CATDocumentManager.getDocument(cAction);
      WSTraceMgr.println("document: " +document);

      // A missing or empty document leaves nothing to clean, so the dialog is unstacked before any
      // widget is built.
      if (document == null || document.length() == 0)
      {
        onCancel( cAction, iNotification, iData );
        return;
      }

      authorize();

      ((CATDialogBox)m_dialog).setTitle(_msgCatalog.get("ImmersiveLCAServer","CleanVersions.Confirm.Title"));

    	_mainFrame = new CATFrame(m_dialog, "mainFrame");

    	CATLabel msg1 = new CATLabel(_mainFrame, "msg1");
    	CATLabel msg2 = new CATLabel(_mainFrame, "msg2");

    	String strMsg1 = _msgCatalog.get("ImmersiveLCAServer","CleanVersions.Confirm.Msg1");
    	msg1.setTitle(strMsg1);

    	String strMsg2 = _msgCatalog.get("ImmersiveLCAServer","CleanVersions.Confirm.Msg2");
    	msg2.setTitle(strMsg2);

    	_mainFrame.setConstraints(msg1, new GC(0,0,1,1,  1,1));
    	_mainFrame.setConstraints(msg2, new GC(0,1,1,1,  1,1));
      }

      public void onCancel( CATDialog  cAction, CATNotification iNotification, Object iData ) {
            WSTraceMgr.println("CleanVersionsController.onCancel(...)");

            CATDocumentManager.getDocumentManager(cAction).unstack();
      }

      public void onOK( CATDialog  cAction, CATNotification iNotification, Object iData ) {
            WSTraceMgr.println("CleanVersionsController.onOK(...)");
          // The dialog closes only when clean() returns true; after a failure it stays open and
          // the error has already been sent.
          if(clean()) onCancel(cAction, iNotification, iData);
      }

      private boolean clean(){
          WSTraceMgr.println("CleanVersionsController.clean(...)");
         ENOVIDataResolutionObject dataResolutionEngine = ENOVDataResolutionFactory.getDataResolutionEngine(m_token);
         // For example, "u1;u2" resolves u1 and then u2. A UUID with no readable object is logged
         // and skipped, and does not change the return value.
         StringTokenizer uuids = new StringTokenizer(document, ";");
         while (uuids.hasMoreTokens()) {
             String uuid = uuids.nextToken();
           WSTraceMgr.println("uuid = "+uuid);
             ENOVIDataObject dObject = dataResolutionEngine.getObjectFromUUID(uuid, ENOVTypeMask.READ_MASK);
             if(dObject == null) {
                 WSTraceMgr.printError("Failed to get object for uuid: " + uuid);
                 continue;
             }
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("PSApplyTransition", m_token);
            command.setParameter("object", dObject);
            command.setParameter("transition", "Clean");
            boolean bStatus = command.execute();
            // Any non-empty error text is sent to the client as CleanVersionsControllerError
            // before the status is checked.
            String sErrorCode = ImmersiveServices.processResultsForError(bStatus, command);
          if (!(sErrorCode.equals("")))
          {
            byte[] message = ImmersiveServices.getBytes(sErrorCode);
            CATXMLRenderer.sendMessage(m_dialog , "CleanVersionsControllerError", message);
          }
            // The first failed transition stops the loop, so later UUIDs in the list are not
            // processed.
            if(!bStatus) return false;
         }

          return true;
      }

      /**
       * Takes the token from EV5Logon. When there is none, it replaces this dialog with the
       * EV5Logon document, passing a redirect to CleanVersions together with the same UUID list.
       */
      private void authorize(){
          WSTraceMgr.println("CleanVersionsController.authorize(...)");
        m_token = EV5Logon.getLogonToken( m_dialog);
        if( m_token != null ) return;

        WSTraceMgr.println("ERROR: Token is null!");
        CATDocumentManager.getDocumentManager(m_dialog).unstack();
        CATDocumentManager.getDocumentManager(m_dialog).stack("EV5Logon", "Redirect=CleanVersions;Document="+ document);
            return ;
      }

}
