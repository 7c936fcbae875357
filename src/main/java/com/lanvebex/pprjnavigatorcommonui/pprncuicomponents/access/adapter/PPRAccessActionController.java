/*
 * Turns a contextual action id plus the selected object into the dialog launch description for
 * that action. A favorite UID is first mapped back to its original UID. Each query action then
 * builds a criteria: a stored search, a scoped find-in search or a persisted select-under. It
 * parks the criteria in a session property under a fresh UUID and passes only that UUID to the
 * dialog as a parameter string. The dialog opened must read the criteria back from the session
 * under the key "Criteria" plus that UUID.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.adapter;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaContext;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.PPRNBregistry.action.interfaces.PPRContextualActionControllerIF;
import com.lanvebex.PPRNBregistry.dialog.interfaces.PPRWidgetDialogContextIF;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryServer;
import com.lanvebex.PPRNBregistry.services.persistency.selectunder.PPRPersistencySelectUnder;
import com.lanvebex.PPRNBregistry.services.persistency.selectunder.PPRPersistencySelectUnderManager;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;

public class PPRAccessActionController
        implements PPRContextualActionControllerIF {

    /*Statics*/

    // _trace
    public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");


    //get action controller
    public ActionCtrlIF[] getActionController(CATSession iSession, PPRWidgetDialogContextIF iCurrentWidgetDialog,
                                               String iActionId, PortalUID[] context) {

        // Stays null for unknown ids or missing context, and the caller gets null.
        ActionCtrl[] rActionCtrls = null;
        if (_trace.isTracing(1)) {
            _trace
                    .traceText("PPRAccessActionController.getActionControler iWidgetContext=" + iCurrentWidgetDialog + ", iActionID=" + iActionId);
        }

        PortalUID tContextPortalUID = null;
        // Only a single non-null context object is used; anything else leaves the UID null and no
        // controller is built.
        if ((context != null) && (context.length == 1) && (context[0] != null)) {
            //switch to the original PortalUID in case of favorites
            PortalUID portalUID = context[0];
            // Favorites wrap another object, and the original UID is what the query services below
            // need.
            tContextPortalUID = FavoritesUIDManager.getOriginalPortalUID(portalUID);
        }

        // A null result from the favorites mapping also ends with a null return.
        if (tContextPortalUID != null) {
            if ("OpenQuery".equals(iActionId)) {
                PPRCriteria tCriteria = getCriteria(iSession, tContextPortalUID);
                String tJDialogParameters = getAccessParameters(iSession, tCriteria);
                // No controller is built when the parameter string comes back null.
                if (tJDialogParameters != null) {
                    String[] mParameters = new String[1];
                    mParameters[0] = tJDialogParameters;
                    rActionCtrls = new ActionCtrl[1];
                    rActionCtrls[0] = new ActionCtrl("PPRAccess", 2, 1, "JDialog", mParameters);
                }
            } else if ("ExecuteQuery".equals(iActionId)) {
                PPRCriteria tCriteria = getCriteria(iSession, tContextPortalUID);
                String tResultDialogParameters = getAccessParameters(iSession, tCriteria);
                if (tResultDialogParameters != null) {
                    String[] mParameters = new String[1];
                    mParameters[0] = tResultDialogParameters;
                    rActionCtrls = new ActionCtrl[1];
                    // Same parameters as OpenQuery, but it opens the search results dialog
                    // directly, so the query runs rather than showing its criteria first.
                    rActionCtrls[0] = new ActionCtrl("PPRAccessSearchResults", 2, 1, "JDialog", mParameters);
                }

            } else if ("FindInQuery".equals(iActionId)) {
                // Built from the object itself, not loaded from storage, so the search is scoped
                // to that object.
                PPRCriteria tCriteria = getFindInCriteria(iSession, tContextPortalUID);
                String tJDialogParameters = getAccessParameters(iSession, tCriteria);
                if (tJDialogParameters != null) {
                    String[] mParameters = new String[1];
                    mParameters[0] = tJDialogParameters;
                    rActionCtrls = new ActionCtrl[1];
                    rActionCtrls[0] = new ActionCtrl("PPRAccess", 2, 1, "JDialog", mParameters);
                }
            } else if ("OpenSelectUnder".equals(iActionId)) {
                PPRCriteria tCriteria = getSelectUnderCriteria(iSession, tContextPortalUID);
                String tJDialogParameters = getAccessParameters(iSession, tCriteria);
                if (tJDialogParameters != null) {
                    String[] mParameters = new String[1];
                    mParameters[0] = tJDialogParameters;
                    rActionCtrls = new ActionCtrl[1];
                    // The select-under criteria opens in its own dialog, not in PPRAccess.
                    rActionCtrls[0] = new ActionCtrl("PPRRelNavAccessSelectUnder", 2, 1, "JDialog", mParameters);
                }
            }

            else if ("LoadSession".equals(iActionId)) {
                // Passes the UID's string form instead of a criteria, so LoadSession never touches
                // the session properties.
                String tJDialogParameters = getLoadSessionParameters(iSession, tContextPortalUID.toString());
                if (tJDialogParameters != null) {
                    String[] mParameters = new String[1];
                    mParameters[0] = tJDialogParameters;
                    rActionCtrls = new ActionCtrl[1];
                    rActionCtrls[0] = new ActionCtrl("PPRJNavLoadSession", 2, 1, "JDialog", mParameters);
                }
            }
        }
        return (ActionCtrlIF[]) rActionCtrls;
    }


    /**
     * Builds a one-entry table {UID=<uid>}, or an empty one when the UID is null, and serializes
     * it.
     */
    private static final String getLoadSessionParameters(CATSession iSession, String iUid) {
        //Allocate table.
        Hashtable table = new Hashtable();

        //Fill hash table.
        if (iUid != null) {
            table.put("UID", iUid);
        }

        // '/' and '=' are the two separator characters handed to ParametersServices, and the
        // receiving dialog must parse with the same ones.
        return ParametersServices.convertToString(table, '/', '=');

    }

    /**
     * With a null criteria the table stays empty; whatever convertToString returns for an empty
     * table decides whether the caller skips the action.
     */
    private static final String getAccessParameters(CATSession iSession, PPRCriteria iCriteria) {
        //Trace.
        if (_trace.isTracing(1)) {
            _trace
                    .traceText("PPRAccessActionController.getAccessParameters(criteria=" + iCriteria + ")");
        }

        //Allocate table.
        Hashtable table = new Hashtable();

        //Check if criteria is valid.
        if (iCriteria != null) {
            // A new UUID on each call gives each launch its own session key, so two dialogs opened
            // one after another do not overwrite each other's criteria.
            String uuid = new CATUUID().toString();
            // iSession must be non-null here; the criteria object itself goes into the session,
            // and only its key goes into the string.
            iSession.setProperty("Criteria" + uuid, iCriteria);
            table.put("CriteriaUUID", uuid);
        }

        //Fill hash table.
        return ParametersServices.convertToString(table, '/', '=');
    }

    // Creates the access criteria associate to the persistent query
    public static final PPRCriteria getCriteria(CATSession iSession, PortalUID iPUID) {
        // Loading the stored query's criteria is left entirely to the query services.
        return PPRQueryServices.getSearchCriteria(iSession, iPUID);
    }

    // Creates the access criteria searching within the given object.
    public static final PPRCriteria getFindInCriteria(CATSession iSession, PortalUID iPUID) {
        //Allocate criteria.
        PPRCriteria criteria = new PPRCriteria(6);

        //Set types.
        criteria.setAdapter(iPUID.getAdapter());
        // Adapter, environment and type all come from the context object, so the search targets
        // objects of the same kind in the same place.
        criteria.setEnvironment(iPUID.getEnvironment());
        criteria.setTypeName(iPUID.getType());

        //Set default CaseSensitivity flag.
        PPRQueryServices.setDefaultCaseSensitivity(iSession, criteria, "EZQUERY");

        //Add the context object.
        criteria.addContext(new PPRCriteriaContext(iPUID));

        //Return criteria.
        return criteria;
    }

    /**
     * Returns null when the persistency server is missing, the UID is null, no select-under is
     * stored, or loading fails.
     */
    private static final PPRCriteria getSelectUnderCriteria(CATSession iSession, PortalUID iPUID) {
        PPRCriteria criteria = null;

        //get the persistency query server
        PPRPersistencyQueryServer server = (PPRPersistencyQueryServer) CATServerManager.getServer(iSession.getEnv(), "CATPPRPersistencyQuery");
        if (server != null) {
            //Get the persistency selectunder manager.
            PPRPersistencySelectUnderManager manager = server.getPersistencySelectUnderManager();

            //Allocate SelectUnder.
            PPRPersistencySelectUnder pers = null;

            //Check for valid UID.
            if (iPUID != null) {
                //Get the persistency SelectUnder
                try {
                    // The lookup uses the UID's ID only, not its full string form.
                    pers = manager.getPersistencySelectUnder(iSession, iPUID.getID());
                    if (pers != null) {
                        //Get the criteria
                        criteria = pers.getCriteria();
                    }

                }

                catch (CATPPRAccessError ex) {
                    // A load error is traced and printed, then swallowed; the caller sees a null
                    // criteria, and getAccessParameters then gets nothing to store.
                    _trace.traceException("PPRAccessActionController.getSelectUnderCriteria(" + iPUID + ")", ex);

                    //Trace to STD err.
                    System.err
                            .println("PPRAccessActionController.getSelectUnderCriteria(" + iPUID + ") " + ex.getMessage());
                }
            }

            //Trace.
            if (_trace.isTracing(1)) {
                _trace
                        .traceText("PPRAccessActionController.getSelectUnderCriteria sel=" + pers);
            }
        }
        return criteria;
    }
}
