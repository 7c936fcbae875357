package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * Base controller class for Dialogs that are bound to a particular object in the 
 * enterprise database.  The general functions performed by this class are:
 * <ul>
 * <li>Loads the data object associated with the dialog
 * <li>Initializes a label with the identity of the object and appends it to the 
 * dialog's title
 * </ul>
 */
public class LCASingleObjectDialogController extends LCABaseDialogController {

  private static final String TRACE_NAME =
    "LCAJDialog.LCAJdgBase.LCASingleObjectDialogController";

/** 
 * Label showing the identity of the object with which this dialog is associated.
 */  
  public CATLabel _labelObject = null;

  protected ENOVIDataObject _dataObj;

  /** Dialog title before any object name was appended to it. */
  private String _baseTitle = null;

  public LCASingleObjectDialogController()
  {
    WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                            "LCASingleObjectDialogController::LCASingleObjectDialogController");
    ws.endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification nodeNotif, Object clientData) {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                                           "LCASingleObjectDialogController::onCreate");
    try {
      // Do the initialization that's common to all LCABase controllers
      super.onCreate(dialog, nodeNotif, clientData);

      // Finish our initialization
      initObjectContext();
    } finally { ws.endMethod(); }
  }
  
  public void onDocumentChanged(CATDialog dialog, CATNotification nodeNotif, Object clientData) {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                                    "LCASingleObjectDialogController::onDocumentChanged");
    try {
      super.onDocumentChanged(dialog, nodeNotif, clientData);
      // Reloads the object on every document change, so _dataObj and the title follow the new
      // document.
      initObjectContext();
    } finally { ws.endMethod(); }
  }

  /**
   * Returns the mask used to load the associated data object.
   */
  protected ENOVTypeMask getDataMask()
  {
    // Read access by default; subclasses override this to load with another mask.
    return ENOVTypeMask.READ_MASK;
  }
  
  public void loadObject()
  {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, "IDCardBaseController::loadObject");
    try {
      // Loads through getDataMask(), so a subclass that needs a wider mask overrides that method
      // and this call picks it up. A failed load may leave _dataObj null, which the callers check
      // for.
      _dataObj = getDataObject(getDataMask());
      ws.println("_dataObj = "+_dataObj);
    } finally { ws.endMethod(); }
  }

  /**
   * Loads the associated object, sets up the identity label and appends the 
   * label's title to the dialog's title.
   */
  protected void initObjectContext() {
    final WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                                            "LCASingleObjectDialogController::initObjectContext");
    try {
      loadObject();
 
      // With no label bound or no object loaded, the label and the title are left unchanged.
      if ((_labelObject != null) && (_dataObj != null)) 
      {
        setupObjectIdentityLabel(_labelObject, _dataObj);
        
        // Adjust the dialog title so that it includes the object's display name
        if (_dialog instanceof CATDialogBox) 
        {
          if (_baseTitle == null)
          {
            _baseTitle = ((CATDialogBox)_dialog).getTitle();
          }
          ((CATDialogBox)_dialog).setTitle(_baseTitle + ": " + _labelObject.getTitle());
        }
      }
    } catch (Exception ex) 
    { 
      // Any failure while loading or labelling is only traced, so creating the dialog or changing
      // its document still goes on.
      ws.printError(ex);
    } finally { ws.endMethod(); }
  }

  /**
   * Prefers the loaded object's UUID and falls back to the base class when nothing is loaded.
   */
  protected String getObjectUUID() {
    if (_dataObj!=null)
    {
      // If the dataObj is not null, it's best if we get the UUID from it (it should be the 
      // same anyways)
      return _dataObj.getObjectUUID();
    } else {
      return super.getObjectUUID();
    }
  }

  /**
   * Sends the loaded object to the Relationship navigator
   */
  protected void addToRelationshipNavigator() 
  {
    WSTrace ws = WSTraceMgr.startMethod(TRACE_NAME, 
                                          "LCABaseDialogController::addToRelationalNavigator");
    try {
      // With no object loaded nothing is sent, and the trace records it.
      if (_dataObj!=null) 
      {
        addToRelationshipNavigator(_dataObj);
      } else {
        ws.println("Object is null, cannot send to Relational Navigator");
      }
    } finally { ws.endMethod(); }
  }
}
