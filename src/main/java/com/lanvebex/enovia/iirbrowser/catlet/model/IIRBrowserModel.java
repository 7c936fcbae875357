package com.lanvebex.enovia.iirbrowser.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovXNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.HashMap;

import javax.swing.event.EventListenerList;
import javax.swing.tree.TreeNode;

public class IIRBrowserModel extends VpmModel
{	
	/**
	 * Class Constructor.
	 */
	public IIRBrowserModel(String iServer,
	                       String iContext,
	                       String iFamilyName,
	                       boolean iStartedFromAContext)
	{
		super (iServer, iContext);
		// The connection manager must exist before any impact or synchronisation call. The methods
		// that use it return null or false while it is still null.
		createTPConnexionManager(iServer, iContext);
		createDocumentModel(iServer,iContext,iFamilyName,iStartedFromAContext);
	}
	

	/**
	 * Get the MML information associated to the given node
	 */
	public String getMMLInformation (EnovigatorNode iNode)
	{
		return TPConnexionManager.getMMLInformation(iNode);
	}

	/**
	 * Change the code color of the given EnovigatorNode
	 */
	public void changeCodeColor (EnovigatorNode iNode)
	{
		TPConnexionManager.changeCodeColor(iNode);
	}
	
	/**
	 * Set the synchronisation of the root object
	 */
	public void setRootSynchronization (EnovigatorNode iNode)
	{
		modelTrace.println("In the setRootSync of IIRBModel");
		TPConnexionManager.setRootSynchronization(iNode,hidePub);
	}

	/**
	 * compute the logical context of a given instance 
	 */
	public XNode computeContext (byte[] iByGUID)
	{
		if(iByGUID == null)
			return null;

		ENOVIAppCommand cmd = null;
		XNode result = null;
		try
		{
			cmd = ENOVAppCommandFactory.createCommand( "VDPInstanceGetParentPRC");
			cmd.setByteArrayParameter("Param0", iByGUID);
			if (cmd.execute()) {
				result = cmd.getXNodeResult("result");
				modelTrace.println("VDPInstanceGetParentPRC succeeded.");
			}
			else
				modelTrace.println("VDPInstanceGetParentPRC command failed!");
		}
		catch (Exception e) {
			modelTrace.println("Exception in VDPInstanceGetParentPRC.");
		}

		return result;
	}

	/**
	 * stores iNode as the root context of iRoot, if iNode is a
	 * product root and no context is stored yet for iRoot.
	 */
	public void setRootContext(XNode iRoot, XNode iNode) {
		// Only the first product-root node stored for a given root is kept; later calls for the
		// same root are ignored, so the mapping cannot be overwritten.
		if (iRoot == null || iNode == null)
			return;
		if (!"ENOVIA_VPMProductRootClass".equals(iNode.Type))
			return;
		// rootContexts is a plain HashMap, so every read and write locks on it.
		synchronized (rootContexts) {
			if (rootContexts.containsKey(iRoot)) return;
			rootContexts.put(iRoot, iNode);
		}
	}

	/**
	 * returns the node being the root of the context of iNode
	 */
	public XNode getRootContext(EnovigatorNode iNode) {
		// The context root is looked up from the second element of the tree path, which is the
		// node just below the tree root. A node at depth zero gets null.
		TreeNode pn[] = iNode.getPath();
		if (pn != null && pn.length >= 2 && pn[1] instanceof EnovigatorNode)
			return getRootContext(((EnovigatorNode)pn[1]).getXNode());
		else
			return null;
	}

	/**
	 * returns the node being the root of the context of iRoot
	 */
	public XNode getRootContext(XNode iRoot) {
		if (iRoot == null) return null;
		synchronized (rootContexts) {
			return (XNode)rootContexts.get(iRoot);
		}
	}

	/**
	 * return from iNodes array only the XNodes in iContext context
	 */
	public XNode[] getInstancesInContext(XNode iContext, XNode[] iNodes) {
		if (iContext == null || iNodes == null) return new XNode[0];
		ENOVIAppCommand cmd = null;
		XNode[] result = null;
		try
		{
			cmd = ENOVAppCommandFactory.createCommand( "VDPInstanceGetInstancesWithContextPRC");
			cmd.setXNodeParameter("Param0", iContext);
			cmd.setXNodeSeqParameter("Param1", iNodes);
			if (cmd.execute()) {
				result = cmd.getXNodeSeqResult("result");
				// The count subtracts the result length from the input length, so it reports the
				// nodes dropped by the filter, not the ones kept.
				modelTrace.println("VDPInstanceGetParentPRC succeeded.  Of "+iNodes.length+" XNodes tested, "+(iNodes.length-result.length)+" were in the given context.");
			}
			else
				modelTrace.println("VDPInstanceGetParentPRC command failed!");

		}
		catch (Exception e) {
			modelTrace.println("Exception in VDPInstanceGetParentPRC.");
		}

		return result;
	}

	public void setCurrentNode(EnovigatorNode iNode) {
		currentNode = iNode;
	}

	public EnovigatorNode getCurrentNode() {
		return currentNode;
	}

	public void cleanup() {
	}	
	
	/**
	 * Set whether or not connection objects are to be displayed.
	 */
	public void setShowConnections(boolean iFlag)
	{
		showConnections = iFlag;
	}
	
	/**
	 * Get whether or not connection objects are to be displayed.
	 */
	public boolean getShowConnections()
	{
		return showConnections;
	}
	
	/**
	 * Query the server for whether or not to remove duplicate nodes from the list
	 * of second level children.  Once the server answered 0 or 1,
	 * subsequent calls hit the cache.
	 */
	public static boolean getRemoveDuplicatesSetting() {
		// removeDuplicates is a static tri-state cache: -1 means not yet known, 0 and 1 are the
		// server's answers. Any other server value, a failed command or an exception leaves it at
		// -1, so the next call queries the server again.
		if (removeDuplicates == 0) return false;
		else if (removeDuplicates == 1) return true;
		boolean result = false;
		try {
			int RemoveDuplicates = 0;
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "EConn_GetRemoveDuplicates");
			if (cmd.execute()) {
				RemoveDuplicates = cmd.getIntResult("RemoveDuplicates");
				if (RemoveDuplicates == 0) {
					result = false;
					removeDuplicates = 0;
				}
				else if (RemoveDuplicates == 1) {
					result = true;
					removeDuplicates = 1;
				}
				modelTrace.println("RemoveDuplicates: "+result);
			}
			else{
				modelTrace.println("EConn_GetRemoveDuplicates command returned false!");
			}
		}
		catch(Exception e)
		{
			modelTrace.println("Exception in VDPInstanceGetParentLockReq.");
		}

		return result;
	}
	
	public void setHidePub(int value)
	{
		// Only 0 and 1 are accepted; other values are traced and hidePub keeps its current value.
		// hidePub is static, so the setting is shared by all instances.
		if (value < 0 || value > 1)
			modelTrace.println("hidePub value is not in the limits", 3);
		else
			hidePub = value;
	}
	
	/**
	 * set reference to the impact on elements from the given EnovigatorNode
	 * as the children of the given EnovigatorNode.
	 */
	public void setImpactsOnChildren(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBrowserModel::setImpactsOnChildren",3);
		modelTrace.println("- input node = "+iNode,3);
		setChildren(iNode, getImpactsOnList(new EnovXNode(iNode).xnode));
	}

	/**
	 * set reference to the impacted by elements from the given EnovigatorNode
	 * as the children of the given EnovigatorNode.
	 */
	public void setImpactedByChildren(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBrowserModel::setImpactedByChildren",3);
		modelTrace.println("- input node = "+iNode,3);
		setChildren(iNode, getImpactedByList(new EnovXNode(iNode).xnode));
	}
	
	/**
	 * replace the children of iNode with nodes built from iReferences;
	 * when connections are shown, the connected objects are placed
	 * under the preceding connection node.
	 */
	public void setChildren(EnovigatorNode iNode, XNode[] iReferences)
	{
		// The old children are removed before the null and empty checks, so a null or empty
		// reference array leaves iNode with no children and fires no event.
		iNode.removeAllChildren();
		if (iReferences == null) return;
		final int nbReferences = iReferences.length;
		if (nbReferences <=0) //! we have something strange if we arrive here
			return;

		XNode currentReference = null;
		EnovigatorNode currentNode = null;
		EnovigatorNode refNode = null;

		// Order matters: a non-connection entry goes under the most recent connection node before
		// it. With [conn A, obj 1, obj 2, conn B, obj 3] and connections shown, A gets 1 and 2,
		// and B gets 3.
		for (int i = 0; i < nbReferences; i++)
		{
			currentReference = iReferences[i];
			
			currentNode = new EnovigatorNode(currentReference);

			// A connection node is still built when connections are hidden. It is then not
			// attached anywhere, and the objects that follow go directly under iNode.
			if (isConnection(currentNode))
			{
				// A second node is built from the same reference, so the connection shown in the
				// tree is a different instance from currentNode.
				refNode = new EnovigatorNode(currentReference);
				refNode.setExpanded(true);
				if(showConnections == true) //! we are showing connections
					iNode.add(refNode);
			}
			else
			{
				currentNode.setExpanded(true);

				if(showConnections == true) //! we are showing connections
				{
					if (refNode != null)
					{
						refNode.add(currentNode);
						refNode.setExpanded(true);
					}
					else
					{
						//! no connection node yet, so we fill the FIRST level.
						iNode.add(currentNode);
					}
				}
				else
				{
					iNode.add(currentNode);
				}				
				// Each object gets a collapsed "END" placeholder child, so it has a child and is
				// not shown as a leaf before its own children are loaded.
				EnovigatorNode tmp = new EnovigatorNode("END","END"); 
				tmp.setExpanded(false);
				currentNode.add(tmp);
			}
		}

		// Event id 300 is sent with iNode as the target after the children have been rebuilt.
		fireEnovModelEvent(300,null,iNode);
	}
	
	/**
	 * Utility method to know whether or not a EnovigatorNode
	 * is a "real" object (false) or a connection object (true).
	 */
	public static boolean isConnection(EnovigatorNode iNode)
	{
		boolean value = false;
		final String nodeType = iNode.getType();
		final String MMLInformation = iNode.getStringValue(MML_INFORMATION_ATTR);
		
		// A node counts as a connection by its type, or by its MML_INFORMATION attribute set to
		// either CONNECTION_SYNCHRO or NOT_CONNECTION_SYNCHRO. Both synchro values give true.
		if (nodeType != null && (nodeType.equals("CONNECTION") || nodeType.equals("ENOVIA_VPMTPRelation") || nodeType.equals("ENOVIA_VPMTechRelation")))
		{
			value = true;
		}
		else if (CONNECTION_SYNCHRO.equals(MMLInformation))
		{
			value = true;
		}
		else if (NOT_CONNECTION_SYNCHRO.equals(MMLInformation))
		{
			value = true;
		}
		return value;
	}
	
	/**
	 * ask the document manager for the document associated to the selected object.
	 */
	public XNode isDocument (EnovigatorNode iNode)
	{
		modelTrace.println("IIRBRowserModel::isDocument");
		return DocumentModelManager.isDocument(iNode);
	}

	/**
	 * activate or not the Lock menu (associated to the document cmd)
	 */
	public boolean activateLockMenu(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBRowserModel::activateLockMenu");
		// the lock menu is set at false by default.
		boolean _res = false;
		XNode xnode = null;
		xnode = isDocument(iNode);
		if(xnode != null)
		{
			// We should have one index 1 in xNodes corresponding to the vpmreference to lock/unlock.
			if (xnode.Nodes.length > 1)
			{
				EnovigatorNode _currentNode = new EnovigatorNode (xnode.Nodes[1]);
				modelTrace.println("theDocNode type is " + _currentNode.getType());
				modelTrace.println ("Lock Information ======> : "+ _currentNode.getStringValue("is_locked"));
				iNode.print();
				// The lock menu is enabled unless is_locked is exactly "1".
				if(_currentNode.getStringValue("is_locked").equals("1") == false)
				{
					_res = true;
				}
			}
			else
				modelTrace.println("The lenght of the XNode is not good");
		}		
		return _res;
	}

	/**
	 * activate or not the UnLock menu (associated to the document cmd)
	 */
	public boolean activateUnLockMenu(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBRowserModel::activateUnLockMenu");
		// the UnLock menu is set at false by default.
		int _res = 0;
		XNode xnode = null;
		xnode = isDocument(iNode);
		if(xnode != null)
		{
			// For a document, unlock is enabled exactly when lock is not. The document lookup runs
			// twice: once here and once inside activateLockMenu.
			_res = 1;
			if(activateLockMenu(iNode))
				_res = 0;
			else
				_res = 1;
		}		
		return (_res == 1);
	}

	/**
	 * get the data (view)
	 */
	public Object getExtractView()
	{
		modelTrace.println("IIRBRowserModel::getExtractView");
		return DocumentModelManager.getExtractView();
	}

	
	/**
	 * extract the file of the given view to the given path
	 */
	public boolean extractFile(Object iExtractView, String iPath)
	{
		modelTrace.println("IIRBRowserModel::extractFile");
		return DocumentModelManager.extractFile(iExtractView,iPath);
	}

	/**
	 * get the Node representing the document associated.
	 */
	public Object getDocumentNode(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBRowserModel::getDocumentNode");
		return DocumentModelManager.getDocumentNode(iNode);
	}

	/**
	 * set additional data
	 */
	public boolean setData(Object iObject)
	{
		modelTrace.println("IIRBRowserModel::setData");
		return DocumentModelManager.setData(iObject);
	}

	/**
	 * set the lock 
	 */
	public void lockDocument(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBRowserModel::LockDocument");
		DocumentModelManager.lockDocument(iNode);
	}


	/**
	 * set the unlock
	 */
	public void unLockDocument(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBRowserModel::unLockDocument");
		DocumentModelManager.unLockDocument(iNode);
	}


	/**
	 * create the instance of the internal model which manage the document
	 */
	private void createDocumentModel(String iServer,String iContext, String iFamilyName, boolean iStartedFromAContext)
	{
		DocumentModelManager = new DocumentRTModel(iServer,iContext,iFamilyName,iStartedFromAContext);
	}

	/**
	 * Create the instance of the internal model which manage the connections.
	 */
	private void createTPConnexionManager(String iServer,String iContext)
	{
		modelTrace.println("IIRBrowserModel::createTPConnexionManager",3);
		if(TPConnexionManager == null)
			TPConnexionManager = new VPMDependenceModel(iServer,iContext);
	}

	/**
	 * Get the impact on list from the BO reference in parameter
	 */
	public XNode[] getImpactsOnList(XNode iNode)
	{
		modelTrace.println("IIRBrowserModel::getImpactsOnList",3);
		if (TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available",3);
			return null;
		}
		modelTrace.println("TPConnexionManager != null",3);
		return TPConnexionManager.getImpactedOnListTPDependence(iNode,hidePub);
	}

	public XNode[] getImpactsOnList(XNode iNode, int iTopSysSearchDepth)
	{
		modelTrace.println("IIRBrowserModel::getImpactsOnList",3);
		if (TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available",3);
			return null;
		}
		modelTrace.println("TPConnexionManager != null",3);
		return TPConnexionManager.getExpandedImpactedOnListTPDependence(iNode,hidePub,iTopSysSearchDepth);
	}
	
	/**
	 * Get the impactedBy list from the BO reference in parameter
	 */
	public XNode[] getImpactedByList(XNode iNode)
	{
		if (TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available",3);
			return null;
		}
		modelTrace.println("TPConnexionManager != null",3);

		return TPConnexionManager.getImpactedByListTPDependence(iNode, hidePub);
	}

	/**
	 * Get the impactedBy list from the BO reference in parameter
	 */
	public XNode[] getImpactedByList(XNode iNode, int iTopSysSearchDepth)
	{
		if (TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available",3);
			return null;
		}
		modelTrace.println("TPConnexionManager != null",3);

		return TPConnexionManager.getExpandedImpactedByListTPDependence(iNode, hidePub, iTopSysSearchDepth);
	}
	
	/**
	 * Synchronize a/several connexion(s).
	 */
	public boolean synchronizeConnexion(EnovigatorNode iNode)
	{
		modelTrace.println("IIRBrowserModel::synchronizeConnexion",3);
		if (TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available",3);
			return false;
		}
		TPConnexionManager.synchronizeConnexionTPDependence(iNode);
		return true;
	}


	/**
	 * Synchronize a branch for all included connexions objects.
	 */
	public boolean synchronizeBranch(EnovigatorNode iBOToSynchronize,EnovigatorNode iMotherBO)
	{
		modelTrace.println("IIRBrowserModel::synchronizeBranch",3);
		if (TPConnexionManager == null)
		{
			modelTrace.println("There is no server reference available",3);
			return false;
		}
		TPConnexionManager.synchronizeBranchTPDependence(iBOToSynchronize,iMotherBO);
		return true;
	}

	/**
	 * 
	 * Construct an XNode
	 */
	public XNode getXNode(byte[] iArrayOfByteGUID)
	{
		XNode xnode = null;
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
			// The GUID bytes go to the server wrapped in a CATOctetList, together with an empty
			// second parameter. On a failed command the server messages are shown in an error
			// dialog and null is returned.
			cmd.setParameter("Param0", new CATOctetList(iArrayOfByteGUID));
			cmd.setParameter("Param1", "");
			if (cmd.execute())
			{
				xnode = cmd.getXNodeResult("Result");
			}
			else
			{
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return xnode;		
	}

	public void setCBSelections(String[] selections)
	{
		// This has no null check, unlike the impact methods. It relies on the constructor having
		// created the manager.
		TPConnexionManager.setCBSelections(selections);
	}
	
	
	/*--------------------------------------------------------
	 * A unique Model & listener interface. The model has the 
	 * following purpose:
	 *   - to keep trace of the  change of the nodes.
	 *-------------------------------------------------------*/

	/**
	 * Adds a EnovModelEventListener.
	 * @param l the Enovigator listener
	 */
	public void addEnovModelEventListener(EnovModelEventListener l) 
	{
		if ( listenerList == null) 
		{
			listenerList = new javax.swing.event.EventListenerList();
		}
		// The listener Class object is loaded lazily by name and cached in a static field. add and
		// remove must use the same Class so that listeners are matched.
		listenerList.add((enovModelEventListenerClass == null?(enovModelEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener")):enovModelEventListenerClass), l);
	}
         
	/**
	 * Removes a EnovModelEventListener. 
	 * @param l the Enovigator listener
	 */
	public void removeEnovModelEventListener(com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener l)
	{
		if (listenerList == null) 
		{
			return;
		}
		listenerList.remove((enovModelEventListenerClass == null?(enovModelEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener")):enovModelEventListenerClass), l);
	}

	/**
	 * Notifies all EnovModelEventListeners. 
	 */
	protected void fireEnovModelEvent(EnovModelEvent iEvent)
	{
		final Object[] listeners;

		if (listenerList == null)
			return;
		
		listeners = listenerList.getListenerList();
		// EventListenerList stores (class, listener) pairs in a flat array. Stepping backwards by
		// two visits listeners from the last added to the first added.
		for (int i = listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==(enovModelEventListenerClass == null?(enovModelEventListenerClass = loadClass("com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener")):enovModelEventListenerClass)) {
				((EnovModelEventListener)listeners[i+1]).handleEnovModelEvent(iEvent);
			}
		}
	}

	/**
	 * Abstraction to allow the creation of the EnovModelEvent object when
	 * we want to notify all the EnovModelEventListeners.
	 * @param iID the event id (from EnovModelEvent)
	 * @param iInformation model n information
	 * @param iTarget entities that are impacted
	 */
	public void fireEnovModelEvent(int iID, Object iInformation, Object iTarget)
	{
		fireEnovModelEvent( new EnovModelEvent(this, iID, iInformation, iTarget));
	}

	/**
	 * traces a representation of iNode
	 */
	protected void printXNode(String iTabs, XNode iNode) {
		if (iNode == null) return;
		modelTrace.println(iTabs + "XNode Type = " + iNode.Type,3);
		modelTrace.println(iTabs + "XNode Name = " + iNode.Name,3);
		if (iNode.Nodes != null)
		{
			modelTrace.println(iTabs + "XNode Nodes length = " + iNode.Nodes.length,3);
			for (int i = 0; i < iNode.Nodes.length; i++)
			{
				modelTrace.println(iTabs + "Node[" + i + "]:",3);
				printNode(iTabs + "  ", iNode.Nodes[i]);
			}
		}
		else
			modelTrace.println(iTabs + "XNode Nodes is null",3);		
	}
		
	/**
	 * traces a representation of iNode
	 */
	protected void printNode(String iTabs, Node iNode) {
		modelTrace.println(iTabs + "Node Type = " + iNode.Type,3);
		modelTrace.println(iTabs + "Node Name = " + iNode.Name,3);
	}
	
	/**
	 * dumps iXNode when the trace is active
	 */
	protected void printXNodeDetail(String iTabs, XNode iXNode)
	{
		if (!modelTrace.getActive())
			return;
		modelTrace.println("========IIRBrowserModel." + iTabs);
		VpmUtilities.dumpXNode(iXNode);
	}
	
	/**
	 * adds iChild under iParent; connection nodes are only
	 * added when connections are shown
	 */
	public void setChildNode(EnovigatorNode iParent, EnovigatorNode iChild)
	{
		modelTrace.println("In the setChildNode method");
		if(isConnection(iChild)==true)
		{
			modelTrace.println("Found a connection object");
			if(showConnections==true)
			{
				modelTrace.println("Showing the connection");
				iParent.add(iChild);
			}
		}
		else
		{
			modelTrace.println("Found a connected object");
			//this will always be displayed
			iParent.add(iChild);
		}
	}
	
	static Class loadClass(String iClassName)
	{
		try
		{
			return Class.forName(iClassName);
		}
		catch (ClassNotFoundException e)
		{
			// A missing listener class is turned into an Error. This is not caught by the
			// Exception handlers used elsewhere in this class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	* internal attribut 
	*/
	protected static Trace modelTrace = Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE");

	//! used to manage the impact on document
	private DocumentRTModel DocumentModelManager = null;
	
	//! used to get the servervalues
	private VPMDependenceModel TPConnexionManager = null;
	
	//! hash Table of root Nodes
	private HashMap rootContexts = new HashMap();
	
	//! construction part
	private boolean isStartedFromAContext;
	private EnovigatorNode currentNode;
	private boolean showConnections = true;
	private static int removeDuplicates = -1;

	//! Public strings
	public static final String IS_SYNCHRONIZED_ATTR = "isSynchronized";
	public static final String MML_INFORMATION_ATTR ="MML_INFORMATION";

	//! Public ATTR IIR Force Swing
	public static final String ALL_CHILD_SYNCHRO = "ALL_CHILD_SYNCHRO";
	public static final String NOT_ALL_CHILD_SYNCHRO = "NOT_ALL_CHILD_SYNCHRO";
	
	//! Public ATTR impact
	public static final String SYNCHRO_WITH_MOTHER_DEP = "SYNCHRO_WITH_MOTHER_DEP";
	public static final String NOT_SYNCHRO_WITH_MOTHER_DEP = "NOT_SYNCHRO_WITH_MOTHER_DEP";
	
	//! Public ATTR impact and applicability
	public static final String SYNCHRO_WITH_MOTHER_DEP_PUB = "SYNCHRO_WITH_MOTHER_DEP_PUB";
	
	//! public ATTR connexion IIR Option
	public static final String CONNECTION_SYNCHRO = "CONNECTION_SYNCHRO";
	public static final String NOT_CONNECTION_SYNCHRO = "NOT_CONNECTION_SYNCHRO";
	
	//! Hide or not pub relations
	private static int hidePub = 1;

	// event listeners
	protected EventListenerList listenerList;
	static Class enovModelEventListenerClass;
}
