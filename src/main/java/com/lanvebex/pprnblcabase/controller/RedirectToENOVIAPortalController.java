/*
 * On a document change, clears the stack and then stacks the "ENOVIAPortal" command with the
 * current document, so the user moves straight on to the portal.
 */
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * Forwards users to the ENOVIA portal for the current document.
 */
public class RedirectToENOVIAPortalController extends LCABaseController
{

  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.RedirectToENOVIAPortalController";

  public RedirectToENOVIAPortalController()
  {
    WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
            "RedirectToENOVIAPortalController::RedirectToENOVIAPortalController");
    ws.endMethod();
  }

  public void onDocumentChanged(CATDialog dialog, CATNotification nodeNotif, Object clientData) {
    // The base handler runs before the trace starts and before the stack is changed.
    super.onDocumentChanged(dialog, nodeNotif, clientData);
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                                    "RedirectToENOVIAPortalController::onDocumentChanged");
    // unstack runs before stack, so the current entries are removed before the portal command is
    // pushed.
    try {
      // Clear the stack
      unstack();

      // and call the route to ENOVIA portal
      stack("ENOVIAPortal",_document);
    } finally { ws.endMethod(); }
  }
}
