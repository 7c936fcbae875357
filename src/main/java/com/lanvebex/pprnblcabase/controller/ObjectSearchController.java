/*
 * Runs a search for the type named in the dialog parameters and routes the user by how many
 * objects it finds. A document change first clears the stack and asks AdapterServices to
 * initialise the ENOVIA adapter, naming one method here for success and one for failure. On
 * success, runQuery builds and runs the query and fills the shared fields. The count then decides
 * the next view: none goes back to the search view with the saved criteria, one opens that
 * object's ID card, and more go to the results view. On failure, an error box is shown.
 */
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.QueryUtils;

import java.util.Enumeration;

public class ObjectSearchController extends LCABaseController {

  private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.ObjectSearchController";

  // ----------------------------------------------------------------------------
  // The CATJDialog objects/widgets we're using
  // ----------------------------------------------------------------------------
  public CATDialogBox          _dialogBox;
  
  /**
   * These fields are written by runQuery and read by onAfterInitAdapterOK. runQuery resets _query
   * and _queryResults to null first, so a missing Type parameter leaves both null.
   */
  protected ENOVIQuery _query                 = null;
  protected ENOVIDataObject[] _queryResults   = null;
  protected String _type                      = null;
  /**
   * Holds the conditions built by the last runQuery call that found a Type parameter; a call
   * without Type does not rebuild it.
   */
  protected PPRCriteria _criteria             = null;

  public ObjectSearchController()
  {
    WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME,
        "ObjectSearchController::ObjectSearchController");
    ws.endMethod();
  }

  public void onDocumentChanged(CATDialog dialog, CATNotification nodeNotif, Object clientData) {
    // The base handler runs before the trace starts, so the trace covers only this class's own
    // steps.
    super.onDocumentChanged(dialog, nodeNotif, clientData);
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                                    "ObjectSearchController::onDocumentChanged");
    try {
      unstack();

      // Initialize the adapter
      PortalUID portalUID = PortalUID.getPortalUID("ENOVIA", "default", "", "Generic");
      AdapterServices  as = new AdapterServices();
      
      // The callbacks are named by string, so these strings must match the method names below
      // exactly, including "Adapter" in the success name and "Adapters" in the failure name.
      as.checkAndInitAdapters(_dialog, new PortalUID[] { portalUID }, this, "onAfterInitAdapterOK", "onAfterInitAdaptersKO");
    } finally { ws.endMethod(); }
  }
  
  /**
   * Method called when the adapter initialization is successful
   */
  public void onAfterInitAdapterOK(PortalUID[] portals) 
  {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "ObjectSearchController::onAfterInitAdapterOK");
    try { 
      runQuery(_dialog);
      
      int resultCount = _queryResults == null ? 0 : _queryResults.length;
      ws.println("Search returned " + resultCount + " objects.");

      // A null result counts as zero; this happens when Type is missing or the query threw. The
      // criteria are stored in the session under "Criteria" plus a new UUID, and the encoded UUID
      // is passed to the view so it can fetch them.
      if ((_queryResults == null) || (_queryResults.length == 0)) {
        String critUUID = (new CATUUID()).toString();
        _session.setProperty("Criteria"+critUUID, _criteria);      
        stackView("PPRAccess","CriteriaUUID="+EncodeDecodeString.encode(critUUID));
      } else if (_queryResults.length == 1) {
        // With exactly one match, its ID card opens directly by object UUID and no criteria are
        // saved.
        stack("lcaIDCardOpen",_queryResults[0].getObjectUUID());
      } else {
        String critUUID = (new CATUUID()).toString();
        _session.setProperty("Criteria"+critUUID, _criteria);      
        stackView("PPRAccessSearchResults","CriteriaUUID="+EncodeDecodeString.encode(critUUID));
      }
    } finally { ws.endMethod(); }
  }

  /**
   * Method called when the adapter initialization is in error
   */
  public void onAfterInitAdaptersKO(PortalUID[] portals, CATPPRCtrlError msgError) 
  {
    if (msgError != null) 
    {
      // A null msgError shows nothing. Otherwise parameter 1 of the error gets the first portal's
      // adapter name, and the box is shown only if a document manager is found for the dialog.
      CATPPRWidgetError widgetErr = new CATPPRWidgetError(msgError, "PPRNCUIAccess", "check_error");
      
      // Add the adapter name of the first PortalUID to the error
      if ((portals != null) && (portals.length > 0) && (portals[0] != null)) 
      {
        widgetErr.setParameter(1, portals[0].getAdapter());
      }
      CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_dialog);      
      if (docMgr != null) 
      {
        docMgr.errorBox(widgetErr,"PPRNCUIAccess",2);       
      }      
    } 
  }
  
  /**
   * Runs the query described by the "Type" parameter and the other string parameters,
   * and records the matching search criteria.
   */
  protected void runQuery(CATDialog catDialog)
  {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "ObjectSearchController::runQuery");

    try {
      _query = null;
      _queryResults = null;

      // Returning here still runs the finally block, so the trace is ended.
      _type = (String)_parmTable.get("Type");
      if (_type == null) return;
      
      // Create set of PPRCriteria's to remember context in case they change views
      _criteria = new PPRCriteria(6);
      _criteria.setAdapter("ENOVIA");
      _criteria.setEnvironment("default");
      _criteria.setTypeName(_type);
      _criteria.setCaseSensitive(true);
      // Conditions are joined with AND and matched case-sensitively, the same as the query set up
      // below.
      _criteria.setMultiOperator("AND");
      
      // We need a reference to the type object to query it for operator
      ENOVIType type = ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(catDialog)).getType(_type, ENOVTypeMask.QUERY_MASK);
          
      // Get the query we're to perform    
      _query = ENOVQueryFactory.getQueryEngine(LCAJDialogUtils.getLogonToken(catDialog),_type);
      _query.setCaseSensitive(true);

      String  attrName        = null;
      Object  attrValue       = null;
      
      Enumeration keys = _parmTable.keys();
      // Every parameter except Type is examined, and values that are not strings are skipped.
      while (keys.hasMoreElements()) 
      {
        attrName  = (String)keys.nextElement();
        
        // We already used this parameter to get the type, and don't need it here
        if (attrName.equals("Type")) continue;
        
        attrValue = _parmTable.get(attrName);
        
        // Only string values are used as search criteria
        if (attrValue instanceof String) 
        {
          // Add the search criteria to the query
          _query.addCriteria(attrName, (String)attrValue);
          // Every string parameter filters the query. Only those the type defines as attributes
          // are also saved in the criteria, under the attribute's ID and its default operator. For
          // example, a parameter the type does not know narrows this search but is not kept in the
          // saved criteria.
          ENOVIAttribute attr = type.getAttribute(attrName);
          if (attr != null)
          {
            String realName = attr.getID();
            String operator = QueryUtils.getAttributeDefaultOperator(attr);
            PPRCriteriaCondition PPRCriteriaCondition = new PPRCriteriaCondition(realName,operator,attrValue.toString());
            _criteria.addCondition(PPRCriteriaCondition);
          }
        }
      }

      try 
      {
        // If this throws, the stack trace is printed and _queryResults stays null, which the
        // caller treats as zero results.
        _queryResults = _query.getQueryResults();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } finally { ws.endMethod(); }
  }
}
