package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNUIPsn.event.CATGraphEventNotification;
import com.lanvebex.PPRNUIPsn.model.CATGraphContextualMenu;
import com.lanvebex.PPRNUIPsn.model.CATGraphModelBase;
import com.lanvebex.PPRNUIPsn.model.CATGraphModelLinkKey;
import com.lanvebex.PPRNUIPsn.model.MultiRelTypeModelIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.factories.ExpansionControllerFactory;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.factories.RelNavNodeFactory;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.notifications.RNVDeleteObjectNotification;
import com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedNotification;

import java.util.Hashtable;
import java.util.Vector;

/**
 * RelNavModel implements an adaptation of the query model that can be shown using
 * the node graph.<br>
 * <br><b>Role:</b>
 * <ul>
 * The class provides an interface between the PortalUID data and the node graph.
 * In particular, the roots of the graph are built from PortalUIDs.<br>
 * This model also implements the service <tt>CATGraphContextualMenu</tt> in order to display a contextual
 * menu on nodes.
 * </ul>
 */
@SuppressWarnings({"all"})
public class RelNavModel extends CATGraphModelBase
  implements CATGraphContextualMenu,
             CATGraphModelLinkKey,
             MultiRelTypeModelIF {

  private static final String REL_FLAG_PRIMARY = "primary";
  private static final String REL_FLAG_SECONDARY = "secondary";

  // ==========================================================================
  //            D A T A   M E M B E R S   D E C L A R A T I O N
  // ==========================================================================

  // --- Session
  // ----------
    /** Current operation session */
    protected CATSession _session;

  // --- Contextual Menu Model
  // ------------------------
    /** Default contextual action menu model */
    private ActionMenuModel _menuModel;

  // --- Roots of the graph
  // --------------------
    /** Nodes to be displayed on the graph */
    private PPRGraphNodeIF[] _roots;

    /** Nodes to be added on the graph */
    private PPRGraphNodeIF[] _addedRoots;
  // --- Cache data models
  // --------------------
    static private Hashtable<String,ExpansionControllerIF> controllers = new Hashtable<String, ExpansionControllerIF>();

  // --- Factory data models
  // --------------------
    private RelNavNodeFactory _nodeFactory = RelNavNodeFactory.getInstance();

  // --- Implemented Update Notification behavior
  // -------------------------------------------
    private boolean bRegisterNode = true;


  // ==========================================================================
  //                        C O N S T R U C T O R S
  // ==========================================================================

  /**
   * Creates an empty model.
   */
  public RelNavModel(CATSession session) {
    _session = session;
    _roots = new PPRGraphNodeIF[0];
    _addedRoots = new PPRGraphNodeIF[0];
    // Registration is turned off only when the property is exactly "false"; any other value or no
    // value keeps it on.
    boolean proceedWithRegisterNode = (System.getProperties().getProperty("RegisterUpdateNodeNotification","true")).equals("false");
    if (proceedWithRegisterNode)
      bRegisterNode=false;
  }

  /**
   * Creates a model.
   */
  public RelNavModel(CATSession session, PortalUID[] roots) {
    this(session);
    _roots = buildNodes(session, roots);
  }

  // ==========================================================================
  //             I N T R O S P E C T I O N   M E T H O D S
  // ==========================================================================

  /**
   * Sets the contextual menu model.
   */
  public void setContextualMenuModel(ActionMenuModel menuModel) {
    _menuModel = menuModel;
  }

  // ==========================================================================
  //                   O B J E C T   S E R V I C E S
  // ==========================================================================

  // ------------------------------------------------------
  // Implements the contextual menu service server interface
  // ------------------------------------------------------
  /**
   * Gets the menu model requested for the given nodes.
   * @param uids The node UIDs.
   * @return The menu model to be returned.
   */
  public CATMenuModel getContextualMenu(PortalUID[] uids) {
    CATMenuModel mm = null;
    if (_menuModel != null) {
      // The shared menu model is refilled with the new UIDs on each request, so earlier callers
      // see the latest selection.
      _menuModel.setObjectUID(_session, uids);
      mm = _menuModel;
    }
    return mm;
  }

  // ---------------------------------------------------
  // Implements the query model service server interface
  // ---------------------------------------------------
  /**
   * Gets the root node of the model.
   * @return The root node.
   */
  public PPRGraphNodeIF getRoot() {
    // This model has no single root; callers must use getRoots, since multiple roots are
    // supported.
    return null;
  }

  /**
   * Returns a boolean indicating if a model supports multiple roots
   * @return boolean.
   */
  public boolean isMultiRootSupported() {
	    return true;
  }

  /**
   * Gets the root nodes of the model.
   * @return The root nodes.
   */
  public PPRGraphNodeIF[] getRoots() {
    return _roots;
  }

  /**
   * Gets the roots added since the last call, and clears them.
   * @return The added root nodes.
   */
  public PPRGraphNodeIF[] getAddedRoots() {
    @SuppressWarnings("hiding") 
    PPRGraphNodeIF[] _addedRoots = this._addedRoots;
    this._addedRoots = new PPRGraphNodeIF[0];
    return _addedRoots;
  }

  /**
   * Add new roots to the model.
   * @param roots The roots to be added.
   */
  public void addRoots(CATSession session, PortalUID[] roots) {

    // Build array of nodes.
    _addedRoots = buildNodes(session, roots);

    // Build array of all roots.
    int nbRoots = _addedRoots.length + _roots.length;
    PPRGraphNodeIF[] allRoots = new PPRGraphNodeIF[nbRoots];

    // Copy existing roots in merged array.
    for (int i = 0; i < _roots.length; i++) {
      allRoots[i] = _roots[i];
    }

    // Copy new roots in merged array.
    for (int i = _roots.length; i <nbRoots; i++) {
      // New roots come after the existing ones; for example 2 old and 3 new give indexes 2 to 4
      // for the new ones.
      allRoots[i] = _addedRoots[i-_roots.length];
    }

    // Reset array of roots.
    _roots = allRoots;

    // Send notification for new roots.
    sendAddRootNotification();
  }

  /**
   * Builds the nodes for the given roots.
   * @param roots The root UIDs.
   */
  private PPRGraphNodeIF[] buildNodes(CATSession session, PortalUID[] roots) {
    // A null roots array throws here; each created root is registered for update notifications
    // when registration is on.
    PPRGraphNodeIF[] _roots = new PPRGraphNodeIF[roots.length];
    for (int c = 0; c < roots.length; c++) {
      _roots[c] = _nodeFactory.createNode(session, roots[c]);
      if(bRegisterNode)
    	  registerNode(session, roots[c]);
    }
    return _roots;
  }

  /**
   * Gets the children nodes for a given node in the graph, through its primary relationship types.
   * @param father The father node.
   * @param currentLink The current link.
   * @return The array of found children nodes.
   */
  public PPRGraphNodeIF[] getChildren(PortalUID father, PortalUID currentLink) {
    ExpansionControllerIF ctrl = getExpansionController(_session, father);
    // Only the primary relationship types are expanded here.
    Vector relTypes = ctrl.getRelGroup(_session, father).getPrimaryRelTypes(_session, father);
    if (relTypes == null) relTypes = new Vector();
    return getChildren(_session, father, ctrl, relTypes);
  }

  // The father's control set is given to every child, so later expansions of a child use the same
  // settings.
  protected PPRGraphNodeIF[] getChildren(CATSession session, PortalUID father, ExpansionControllerIF ctrl, Vector relTypes) {
    // init control data model
    ControlSetIF controlSet = ctrl.getControlSet(session, father);

    // init child nodes
    Vector<Object> childNodes = new Vector<Object>();
    PPRGraphNodeIF[] children;

    // expand through all available relationships
    RelTypeIF relType;
    for (int x = 0; x < relTypes.size(); x++) {
      relType = (RelTypeIF)relTypes.elementAt(x);
      children = relType.getRelHandler().expand(_session, father, controlSet);
      for (int c = 0; c < children.length; c++) {
        childNodes.addElement(children[c]);
        if(bRegisterNode)    
        	registerNode(session, children[c].getUID());
      }
    }

    // build return array
    children = new PPRGraphNodeIF[childNodes.size()];
    for (int c = 0; c < childNodes.size(); c++)
      children[c] = (PPRGraphNodeIF)childNodes.elementAt(c);

    for(int i=0; i<children.length; i++){
    	ctrl.setControlSet(_session, children[i].getUID(), controlSet);
    }
    
    return children;
  }

  protected ExpansionControllerIF getExpansionController(CATSession session, PortalUID father) {
    // Controllers are cached per adapter.
    String adapter = father.getAdapter();
    String key = adapter;

    // check for existing controller
    ExpansionControllerIF ctrl = controllers.get(key);
    if (ctrl == null) {
      ctrl = ExpansionControllerFactory.getInstance().getController(session, adapter);
      if (ctrl != null) controllers.put(key, ctrl);
    }
    return ctrl;
  }

  public Vector getAvailableRelTypes(CATSession session, PortalUID father) {
    // get all rel types
    ExpansionControllerIF controller = getExpansionController(session, father);
    Vector allRelTypes = controller.getRelGroup(session, father).getAllRelTypes(session, father);
    if (allRelTypes == null) return new Vector();

    // get primary rel types
    Vector primaryRelTypes = getPrimaryRelTypes(session, father);

    // build map containing the list of the full rel names for primary rel types (already contained in primaryRelTypes)
    Hashtable h = new Hashtable(allRelTypes.size());
    // Each primary entry is {name, NLS name, flag}; the map marks the names already listed so they
    // are not added twice.
    for (int x = 0; x < primaryRelTypes.size(); x++) {
      String[] splitPrimaryRelType = (String[])primaryRelTypes.elementAt(x);
      h.put(splitPrimaryRelType[0], splitPrimaryRelType[1]);
    }

    // add the list of all rel types that are not contained in the map
    for (int x = 0; x < allRelTypes.size(); x++) {
      RelTypeIF relType = (RelTypeIF)allRelTypes.elementAt(x);
      String relFullName = relType.getRelName();
      String relNLSName =  relType.getRelNLSName(session);
      if (!h.containsKey(relFullName)) {
        h.put(relFullName, REL_FLAG_SECONDARY);
        // Secondary types are appended after the primary ones, and the returned vector holds
        // String arrays, not RelTypeIF.
        primaryRelTypes.addElement(new String[] {relFullName, relNLSName, REL_FLAG_SECONDARY});
      }
    }
    return primaryRelTypes;
  }

  public Vector getPrimaryRelTypes(CATSession session, PortalUID father) {
    // declare vector containing primary rel types
    ExpansionControllerIF controller = getExpansionController(session, father);
    Vector primaryRelTypes = controller.getRelGroup(session, father).getPrimaryRelTypes(session, father);
    if (primaryRelTypes == null) return new Vector();

    // regenerate list of elements to mark all rel types as primary
    Vector splitTypes = new Vector(primaryRelTypes.size());
    for (int x = 0; x < primaryRelTypes.size(); x++) {
      RelTypeIF relType = (RelTypeIF)primaryRelTypes.elementAt(x);
      String relFullName = relType.getRelName();
      String relNLSName =  relType.getRelNLSName(session);
      splitTypes.addElement(new String[] {relFullName, relNLSName, REL_FLAG_PRIMARY});
    }
    return splitTypes;
  }

  public PPRGraphNodeIF[] getChildren(CATSession session, String relType, PortalUID node, PortalUID currentLink) {
    ExpansionControllerIF ctrl = getExpansionController(session, node);
    RelTypeIF selectedRelType = ctrl.getRelGroup(session, node).getRelType(session, relType, node);

    Vector rels = new Vector(1);
    rels.addElement(selectedRelType);

    return getChildren(session, node, ctrl, rels);
  }

  public boolean hasMultipleRelTypes(CATSession session, PortalUID node) {
    Vector typeVector = getAvailableRelTypes(session, node);
    // More than one available type, primary or secondary, counts as multiple.
    return typeVector.size() > 1;
  }

  /**
   * invoked from LCAObjectUpdatedNotification
   * @param diag
   * @param notif
   * @param data
   */
  public void deleteNode(CATDialog diag, CATNotification notif, Object data) {

    LCAObjectUpdatedNotification motif = (LCAObjectUpdatedNotification)notif;
    PortalUID deletedObj = (PortalUID) motif.getObject();
    CATSession session = CATSession.getCurrentSession();
    PPRObjectModelIF objectModel  = null;
      try{
	      // Only an access error aborts; a missing query model leaves the object model null and
	      // counts as deleted.
	      PPRQueryResultModelIF queryResultModel = PPRQueryServices.getQueryResultModel(session, deletedObj.getAdapter());
	      if(queryResultModel != null)
	       objectModel = queryResultModel.getObject(session, deletedObj.toString());
      }
      catch (CATPPRAccessError cae) {
    	  System.out.println("Unable to obtain query model for deleted object:");
    	  System.out.println(deletedObj.toStringWithoutParameters());
    	  System.out.println("Skipping notification about deletion to Relationship Navigator");
    	  return;
      }
      // The graph is notified only when the object is gone or no longer valid.
      if(objectModel == null || !objectModel.isObjectValid()){      

	    RNVDeleteObjectNotification postit = new RNVDeleteObjectNotification(deletedObj);
	    postit.notifyGraph(session);

	    if(bRegisterNode)
	    	unregisterNode(session, deletedObj);
      }
  }

  /**
   * Registers the element for which nodes have been created to an update notification
    * @param session
    * @param uid
    */
   private void registerNode(CATSession session, PortalUID uid) {

	 LCAObjectUpdatedNotification postit = new LCAObjectUpdatedNotification(session, uid);
     postit.addCallback(session, this, "deleteNode", null);
   }

   /**
    * Called once the deletion of the element has been notified; removes the deleteNode callback
    * from the update notification of the element.
    * @param session
    * @param uid
    */
   private void unregisterNode(CATSession session, PortalUID uid) {

       LCAObjectUpdatedNotification postit = new LCAObjectUpdatedNotification(session, uid);
       postit.removeCallback(session, this, "deleteNode", null);
   }

   public PPRGraphNodeIF getNode(CATSession session, PortalUID uid){
	   // For the "Classic VPM1" adapter the object UID is also used as the link UID.
	   if(uid != null && ("Classic VPM1").equals(uid.getAdapter()) )
		   return _nodeFactory.createNode(session, uid, uid);
	   else
		   return _nodeFactory.createNode(session, uid);
   }

}
