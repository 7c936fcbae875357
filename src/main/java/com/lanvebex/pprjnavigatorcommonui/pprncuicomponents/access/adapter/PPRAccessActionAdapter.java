/*
 * Decides which contextual access actions a selected object offers, from its type string. Only a
 * single, non-null UID is considered. Each type maps to one or two ActionRep entries built by the
 * private helpers. Each helper reads its label from the session message catalog under
 * "PPRAccessActionAdapter" and falls back to a fixed text. The action ids used here ("OpenQuery",
 * "ExecuteQuery", "FindInQuery", "OpenSelectUnder", "LoadSession") are the same ids
 * PPRAccessActionController branches on, so the two must be changed together.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.adapter;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRep;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionRepSet;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionAdapterIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Provides the contextual access actions for persisted queries, select-under objects and sessions.
 */
public class PPRAccessActionAdapter
        implements PPRContextualActionAdapterIF {

    /*Statics*/
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");


    //Get list of supported Actions for the selected object
    public ActionRepSet getActionsOn(CATSession iSession, PPRWidgetDialogContextIF iDialogContext,
                                     PortalUID[] iPortalUID) {
        // Stays null when no action applies, so callers must handle a null set rather than an
        // empty one.
        ActionRepSet rActionRepSet = null;

        // Multi-selection, an empty array or a null element gives no actions; for example, two
        // selected UIDs return null.
        if ((iPortalUID != null) && (iPortalUID.length == 1) && (iPortalUID[0] != null)) {
            String mType = iPortalUID[0].getType();

            System.err.println("getActionsOn query type=" + mType);

            if (_trace.isTracing(1)) {
                _trace
                        .traceText("PPRAccessActionAdapter.getActionsOn type=" + mType);
            }

            // Persisted queries are the only type with two actions, open and execute, added in
            // that order.
            if ("QUERYPERSIST".equals(mType)) {
                rActionRepSet = new ActionRepSet();
                rActionRepSet.addActionRep(getOpenQueryAction(iSession));
                rActionRepSet.addActionRep(getExecuteQueryAction(iSession));
            } else if ("QUERYXMLDlg".equals(mType) || "QUERYAdmin".equals(mType)) {
                rActionRepSet = new ActionRepSet();
                rActionRepSet.addActionRep(getOpenQueryAction(iSession));
            } else if ("DIRECTORY".equals(mType) || "PROJECT".equals(mType)) {
                rActionRepSet = new ActionRepSet();
                rActionRepSet.addActionRep(getFindInQueryAction(iSession));
            } else if ("SELECTPERSIST".equals(mType)) {
                // A persisted select-under object opens its stored query.
                rActionRepSet = new ActionRepSet();
                rActionRepSet.addActionRep(getOpenSelectUnderAction(iSession));
            } else if ("SESSIONPERSIST".equals(mType)) {
                // A persisted session gets the load action; any other type falls through and
                // returns null.
                rActionRepSet = new ActionRepSet();
                rActionRepSet.addActionRep(getLoadSessionAction(iSession));
            }
        }
        return rActionRepSet;
    }


    private ActionRep getLoadSessionAction(CATSession iSession) {
        // Get message catalog.
        CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();

        //Load Session from Session Persistent Object.
        String text = (catalog == null) ? null : catalog.get("PPRAccessActionAdapter", "LoadSession");
        // The fallback covers both a missing catalog (null session) and a missing key.
        if (text == null) {
            text = "Add to Navigator";
        }
        // The first argument is the action id that the controller's getActionController must
        // match.
        return new ActionRep("LoadSession", text, "", "$/I_CMD_pprrelnavadd.gif", true);

    }

    /**
     * Shared by both persisted-query branches; labels fall back to the id text itself.
     */
    private ActionRep getOpenQueryAction(CATSession iSession) {
        // Get message catalog.
        CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();

        //Open Query from dialog persistent query.
        String text = (catalog == null) ? null : catalog.get("PPRAccessActionAdapter", "OpenQuery");
        if (text == null) {
            text = "OpenQuery";
        }
        return new ActionRep("OpenQuery", text, "", "$/I_CMD_PNRSearch.gif", true);

    }

    //Opens query to retrieve children of selected object.
    private ActionRep getOpenSelectUnderAction(CATSession iSession) {
        // Get message catalog.
        CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();

        //Open the persistent select-under query.
        String text = (catalog == null) ? null : catalog.get("PPRAccessActionAdapter", "OpenSelectUnder");
        if (text == null) {
            text = "OpenSelectUnder";
        }
        return new ActionRep("OpenSelectUnder", text, "", "$/I_CMD_PNRSelectUnder.gif", true);

    }

    private ActionRep getExecuteQueryAction(CATSession iSession) {
        // Get message catalog.
        CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();

        //Execute Query from dialog persistent.
        String text = (catalog == null) ? null : catalog.get("PPRAccessActionAdapter", "ExecuteQuery");
        if (text == null) {
            text = "ExecuteQuery";
        }
        return new ActionRep("ExecuteQuery", text, "", "$/I_CMD_PNRSearchExe.gif", true);

    }

    private ActionRep getFindInQueryAction(CATSession iSession) {
        // Get message catalog.
        CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();

        // Build the find in query.
        String text = (catalog == null) ? null : catalog.get("PPRAccessActionAdapter", "FindInQuery");
        // Same null-session and missing-key fallback as the other helpers.
        if (text == null) {
            text = "FindInQuery";
        }

        return new ActionRep("FindInQuery", text, "", "$/I_CMD_PNRSearch.gif", true);

    }

}
