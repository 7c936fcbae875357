/*
 * Backs a tree view of a primary part instance and its substitutes by sending named
 * ENOVIAppCommand requests to the server and turning the results into SubstituteInstanceEvent
 * notifications. setRootXNode builds the root node, attaches its lock status and fires
 * NEW_ROOT_NODE, then addChildren fetches the substitutes and their shared parent and fires
 * ADD_CHILDREN. Tree selection, expansion, lock transitions and edits (copy, cut, delete,
 * transitions) act on the same state: the current root, the selected nodes and one listener list
 * that holds both substitute and document-editor listeners. Server failures are shown in an error
 * dialog; exceptions are printed and turned into a null or false result, or into an Error by
 * applyTransition and cut. The communication server is static, so every model shares it.
 */
package com.lanvebex.vpm.substituteinstance.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEventListener;
import com.lanvebex.vpm.xco.XcoServer;

import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Model for the Substitute Instance Editor Catlet
 */


public class SubstituteInstanceModel
	extends		Model
	implements	TreeSelectionListener
{
	/**
	 * The XNode last passed to setRootXNode; it is compared with equals to skip rebuilding the
	 * same root, and every substitute tree node is given it as its root.
	 */
	private XNode _currentRoot;

	/**
	 * Holds SubstituteInstanceEventListener and DocumentEditorListener entries together as
	 * class/listener pairs; each fire method scans it for its own class only.
	 */
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * The nodes of the current tree selection, replaced on each selection change and null when
	 * nothing is selected.
	 */
	private SubstituteInstanceTreeNode [] selectedNodes;

	// share a unique singleton for the ComServer
	private static XcoServer comServer;

 	/**
 	 * Name of the parameter read through CommonSupport.getParameter; when its value is "true" in
 	 * any case, the expand command is sent without Param7.
 	 */
 	private static final String ENOVIA_DISABLE_COMPRESS = "ENOVIA_DISABLE_COMPRESS";

	/**
	 * Read for the showApprovedDoc flag each time a node is expanded.
	 */
	public SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig");
	/**
	 * Supplies the expand options and the XNode re-read after a lock change; addSubstituteChildren
	 * and getAssembly return early while it is null, so setParentModel must be called first.
	 */
	private ItemInstanceModel _parentModel ;

	//Trace var for debugging purposes.
	private static Trace trace = Trace.getInstance("SubstituteInstance");

	/**
	 * Opaque value stored at construction and returned unchanged by getMarker.
	 */
	private String marker;

	/**
	 * Constructor Method for the class
	 */
	public SubstituteInstanceModel(String uid, String type, String m) {
		super(uid, type);
		marker = m;
	    // The server is started only while the static field is null, so later models reuse the
	    // running one; an IOException is reported in a dialog rather than thrown out of the
	    // constructor.
	    if (comServer == null) {
		    try {
				comServer = XcoServer.getXcoServer("VPM2CATI");
				comServer.start();
    	    }
        	catch (IOException e) {
	       		CATJOptionPane.showMessageDialog(null, e.getMessage(), "Communications Error", JOptionPane.ERROR_MESSAGE);
			}
		}
        // Registers the model as a publisher on the global hookup; cleanup removes it again.
        Hookup.getGlobalHookup().addPublisher(this);

	}

	public String getMarker() {
		return marker;
	}
	
	public void cleanup() {

        // Clearing the static server reference means the next model constructed fetches and starts
        // the server again.
        support = null;

	    comServer = null;

        Hookup.getGlobalHookup().removePublisher(this);

    }

	/**
	 * Asks the server for the parent XNode of the primary instance
	 * with the given UUID
	 */

	private XNode getParentXNodeForPrimaryInstance(byte [] uuid) {
		trace.println("SubstituteInstanceModel.getParentXNodeForPrimaryInstance()");
		XNode xnodeResult = null;

		// The UUID is wrapped in a CATOctetList for the command; a rejected command shows the
		// server messages and returns null, and any exception is printed and also yields null.
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("GetParentXNodeForPrimaryInstance");
		try {
			command.setParameter("UUID", new CATOctetList(uuid));
			boolean Code = command.execute();

			if (!Code) {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
		     	return xnodeResult;
			}
			xnodeResult = command.getXNodeResult("result");

		} catch (Exception e) {
			e.printStackTrace();
        }

        return xnodeResult;
	}

	/**
	 * A function that, given the XNode of a primary instance, will return all the
	 * substitutes
	 */
	private XNode[] getSubstituteInstances(XNode primary) {
		trace.println("SubstituteInstanceModel.getSubstituteInstances()");

		XNode [] xnodes = null;

		// The wait cursor is hidden in finally, so it is restored even when the command throws;
		// the result is null on rejection or exception.
		CommonSupport.showWaitingCursor();

		try	{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceGetSubstitute");
			command.setXNodeParameter("Param0", primary);

			boolean Code = command.execute();

			if (!Code) {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
     		} else {
				xnodes = command.getXNodeSeqResult("result");
			}
		} catch (Exception e) {
	        e.printStackTrace();
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		return xnodes;
	}

	/**
	 * A function that sets the root node of the tree.
	 */
	public void setRootXNode(XNode xNode) {
		trace.println("SubstituteInstanceModel.setRootXNode()");
		// A null root clears the current root without firing any event, so listeners keep showing
		// their previous tree.
		if (xNode == null) {
			_currentRoot = null;
			return;
		}

		// Setting the same root again does nothing. Otherwise the root node is built with no
		// parent, its lock status attached and NEW_ROOT_NODE fired, and only then are its
		// substitutes loaded.
		if (!xNode.equals(_currentRoot)) {
			CommonSupport.showWaitingCursor();
			_currentRoot = xNode;

			SubstituteInstanceTreeNode rootNode = new SubstituteInstanceTreeNode(_currentRoot, null, _currentRoot);

			BOLockStatus lockStatus = getLockStatus(_currentRoot);

            rootNode.setLockStatus(lockStatus);

			rootNode.setRoot(true);

			fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, rootNode,
               SubstituteInstanceEvent.NEW_ROOT_NODE));

		    // Runs after NEW_ROOT_NODE so listeners already hold the root node when its
		    // ADD_CHILDREN event arrives.
		    addChildren(rootNode);

			CommonSupport.hideWaitingCursor();
		}
    }

    public SubstituteInstanceTreeNode[] getSelectedNodes() {
		return selectedNodes;
    }

	public void setParentModel(ItemInstanceModel parentModel){
			_parentModel = parentModel ;
	}
	
	public ItemInstanceModel getParentModel(ItemInstanceModel parentModel){
			return _parentModel ;
	}

    /**
	 * Expands the given node on the server and adds the result under it.
	 */
	public void addSubstituteChildren(SubstituteInstanceTreeNode node,int depthLevel) {
		XNode xNode = node.getXNode();


		// Only part instances are expanded; a null XNode, a missing parent model or any other type
		// returns without firing an event.
		if (xNode == null) return;
		if (_parentModel == null ) return;

		if (xNode.Type.equals("VPMBOPartInstance") == false) {
            return;
        }


		try	{
			
			int maxDepth   = 0;	//[K1Z] Max depth
		    int nbLink     = 1; //[K1K] Number of the link reference addressed in the search list

		    int returnAll = _parentModel.getExpandDocMode();

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");

			//Default paramaters
			command.setXNodeParameter("Param0", xNode); //[K1J] Reference addressed
			command.setParameter("Param1", nbLink);
			// [K1Z] Max depth
			if(depthLevel == -1  && ENOVServerFlags.isLightExpandActivated()) 
				depthLevel = 0;
			
			// A requested depth of -1 is replaced by 0 when the server's light-expand flag is on;
			// any other depth is sent unchanged.
			command.setParameter("Param2", depthLevel);
			// Versions / Installed Reps / Doc Selection  (STD part option)

			command.setParameter("Param3", 1);
			
			// Versions / Installed Reps / Doc Selection  (STD part option)
		    if ( _parentModel.getShowStandardPart() )
			    if (returnAll < 0 )
					returnAll=16;
		        else
		            returnAll+=16 ;
		    // With standard parts shown, 16 is added to the document mode, or the mode becomes 16
		    // when it is negative; for example mode 3 is sent as 19 and mode -1 as 16.
		    command.setParameter("Param4", returnAll);

			command.setParameter("Param5", 1);

            command.setParameter("Param6", _parentModel.getExpandWithTechPacks());
            // Compression is requested unless ENOVIA_DISABLE_COMPRESS is set to true
            if(!"true".equalsIgnoreCase(CommonSupport.getParameter(ENOVIA_DISABLE_COMPRESS)))
            	command.setParameter("Param7", true);

            command.setParameter("Param8", true);
            // Stays false when the setting is absent or cannot be read, so ShowAppDoc is then sent
            // as 0.
            boolean approvedDoc = false;
        
		if(webtopSettingRepo.isPresent("showApprovedDoc")){
			System.out.println("Repository found") ;
			try {
				approvedDoc = webtopSettingRepo.readBoolean("showApprovedDoc");
			}
			catch (SettingException e) {
				e.printStackTrace();
				
			}
		}	
			int showAppDoc=0;

		      if(approvedDoc==true)
		        showAppDoc=1;

			command.setParameter("ShowAppDoc",showAppDoc);

			boolean Code = command.execute();

			if (!Code) {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
			   	return;
			}


           	// result holds the child XNodes and result1 an optional int list passed on as bos,
           	// which stays null when the list is absent.
           	XNode[] xnodes = command.getXNodeSeqResult("result");
            CATIntList intList = command.getIntListResult("result1");

			int[] bos = null;
			if (intList != null)
				bos = intList.toArray();

            // a result2 of 9000 leaves the current update status unchanged
            int updateStatus = command.getIntResult("result2");
            if (updateStatus != 9000)
				node.setUpdateStatus(updateStatus);

			// The node is marked as synchronized before NODE_EXPANDED is fired, so listeners
			// already see the flag set.
			node.setUpdatedWithServer(true);

			fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, node, xnodes, bos,
               SubstituteInstanceEvent.NODE_EXPANDED));
		} catch (Exception e) {
	        e.printStackTrace();
		}
	}

	/**
	 * Uses the same expand command as addSubstituteChildren but with fixed options: link 0, depth
	 * -1 (or 0 under light expand), document mode -15 or 16 with standard parts, and no tech
	 * packs. Param7 and ShowAppDoc are not sent, no event is fired, and any early exit, rejection
	 * or exception yields null.
	 */
	public XNode[] getAssembly(XNode xNode) {
		if(xNode == null ) return null;
		if (_parentModel == null ) return null;

		if (xNode.Type.equals("VPMBOPartInstance") == false) {
            return null;
        }
		XNode[] ret = null ;

		try	{
		    int returnAll = -15 ;

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");

			//Default paramaters
			command.setXNodeParameter("Param0", xNode); //[K1J] Reference addressed
			command.setParameter("Param1", 0);
			// [K1Z] Max depth
			int depth = -1;
			if(depth  == -1 && ENOVServerFlags.isLightExpandActivated()) 
				depth = 0;
			command.setParameter("Param2", depth);
			// Versions / Installed Reps / Doc Selection  (STD part option)
			command.setParameter("Param3", 1);

			// Versions / Installed Reps / Doc Selection  (STD part option)
		    if ( _parentModel.getShowStandardPart() )
				returnAll=16;

		    command.setParameter("Param4", returnAll);
			command.setParameter("Param5", 0);

            command.setParameter("Param6",0);
            command.setParameter("Param8", true);

			boolean Code = command.execute();

			if (!Code) {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
				return null ;
			}

           	ret = command.getXNodeSeqResult("result");
		} catch (Exception e) {
	        e.printStackTrace();
		}
		return ret;
	}


	/**
	 * Adds the substitutes of a primary node to the tree
	 * @param node The node that we need to add the Children to
	 */
	public void addChildren(SubstituteInstanceTreeNode node) {

		trace.println("SubstituteInstanceModel.addChildren()");

		// Only a primary node gets children here; null and substitute nodes return at once.
		if ((node == null) || (node.isSubstitute())) {
            return;
        }

		XNode xNode = node.getXNode();

		if (xNode == null)
			return;

		trace.println("This is a primary; get the substitutes");

		XNode [] substitutes = getSubstituteInstances(xNode);

		// With no substitutes no event is fired and the node is not marked as updated.
		if (substitutes == null || substitutes.length == 0)
		    return;

		// The parent is looked up from the UUID of the last entry in the node's Nodes path, and
		// every substitute node shares that parent; if the lookup returns null, nothing is added.
		XNode currentParent = getParentXNodeForPrimaryInstance(xNode.Nodes[xNode.Nodes.length - 1].UUID);

		if (currentParent == null) return;

		SubstituteInstanceTreeNode [] nodes = new SubstituteInstanceTreeNode[substitutes.length];

		for (int i=0; i<substitutes.length; i++) {
			XNode substituteMember = substitutes[i];

			// A null entry leaves a null slot in nodes instead of shortening the array, so
			// listeners receive an array of the server result's length.
			if (substituteMember == null)
				continue;

			nodes[i] = new SubstituteInstanceTreeNode(substituteMember, currentParent, _currentRoot);
		}

		node.setUpdatedWithServer(true);
		fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, node, nodes,
           SubstituteInstanceEvent.ADD_CHILDREN));
	}

	/**
	 * Determine what was selected in GUI
	 */
	public void valueChanged(TreeSelectionEvent e) {

		trace.println("SubstituteInstanceModel.valueChanged()");

		// Reads the whole current selection from the JTree's selection model rather than the
		// event's changed paths; the event source must be a JTree.
		TreePath [] paths = ((JTree) e.getSource()).getSelectionModel().getSelectionPaths();

        // Set oldNodes selection state to false

		if (selectedNodes != null) {
            // Deselects the previous nodes first, so nodes dropped from the selection lose their
            // flag.
            for (int i=0; i<selectedNodes.length; i++) {
				selectedNodes[i].setSelected(false);
            }
        }

       	// Stays 3 when paths exist and becomes 4 when nothing is selected, in which case the event
       	// carries null nodes.
       	int updateType = 3;

		if (paths == null) { // nothing selected
			selectedNodes = null;
           	updateType = 4;
		}
		else {
		    trace.println("SubstituteInstanceModel.selectedNodes changed");

			selectedNodes = new SubstituteInstanceTreeNode[paths.length];

			for (int i=0; i<paths.length; i++) {

				// Each path's last component must be a SubstituteInstanceTreeNode or the cast
				// throws.
				selectedNodes[i] = (SubstituteInstanceTreeNode) paths[i].getLastPathComponent();

				selectedNodes[i].setSelected(true);
			}
		}

		fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, selectedNodes,
           updateType));

	}





    /**
     * Asks ItemInstanceModel for the status of a one-element array and returns its first entry; a
     * null XNode or an empty or null result gives null.
     */
    private BOLockStatus getLockStatus(XNode xNode) {

		trace.println("SubstituteInstanceModel.getLockStatus()");

        BOLockStatus lockStatus = null;

        if (xNode != null) {
			if (trace.getActive()) VpmUtilities.dumpXNode(xNode);

   			XNode[] xNodes = {xNode};
           	BOLockStatus [] lockStatuses = ItemInstanceModel.get_LockStatus(xNodes);
           	if (lockStatuses != null && lockStatuses.length > 0)
               	lockStatus  = lockStatuses[0];


        }
        return lockStatus;
    }

    /**
     * Copy the specified XNode selections
     */
    public static void copy(XNode [] xnodes) {
		// Sends the whole array in one VDPCopySeq command; the caller learns nothing of the
		// outcome, since a rejection is only shown in a dialog and exceptions are printed.
		trace.println("SubstituteInstanceModel.copy()");

        try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPCopySeq");
			command.setXNodeSeqParameter("Param0", xnodes);

			boolean Code = command.execute();
			if (!Code) {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}

		} catch (Exception e) {
			 e.printStackTrace();
		}
    }


    /**
     * Apply the specified transition to the selected XNode document
     */
    public BOLockStatus applyLockTransition(SubstituteInstanceTreeNode node, String transition) {
		trace.println("SubstituteInstanceModel.applyLockTransition()");
		CommonSupport.showWaitingCursor();

		BOLockStatus lockStatus = null;

		XNode xNode = node.getXNode();

		// Apply the lock transition to the selected XNode
        if (xNode != null)
	        lockStatus = ItemInstanceModel.applyLockTransition(xNode, transition);

		// With a new status, the node gets it and a fresh read-mode XNode through the parent
		// model, then UPDATE_LOCK_NODE goes to substitute listeners and a DocumentEditorEvent
		// carrying the XNode from before the transition goes to document listeners. A null status
		// changes and fires nothing.
		if (lockStatus != null) {
	        node.setLockStatus(lockStatus);

			XNode substituteXNode = null;
			substituteXNode = _parentModel.getXNode(xNode.Nodes[xNode.Nodes.length - 1].UUID, "read");

			node.setXNode(substituteXNode);

			SubstituteInstanceTreeNode [] nodes = {node};

			fireSubstituteInstanceEvent(new SubstituteInstanceEvent(this, nodes,
               SubstituteInstanceEvent.UPDATE_LOCK_NODE));

			fireDocumentEditorEvent(new DocumentEditorEvent(this, xNode, lockStatus,
               3));

		};

		CommonSupport.hideWaitingCursor();

        return lockStatus;

    }

    public XNode applyTransition(XNode xNode, String transition, Object stateFormatObj){
		trace.println("SubstituteInstanceModel.applyTransition()");

		XNode stateFormatXNode = null;

		CommonSupport.showWaitingCursor();
		try{

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			command.setXNodeParameter("Param0" , xNode);
			command.setParameter("Param1" , transition);

			boolean Code = command.execute();

			// Error is not an Exception, so this Error passes through the catch below unchanged,
			// while any Exception is printed and rethrown as an Error with its message; callers
			// never get null from a failure.
			if (!Code) {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
				String str = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
	       		String error = VpmLanguage.VPMInstanceEditorRB.getString("command_status");
    	   		str = MessageFormat.format(str,error);
				
				throw new Error(str);
    		}
			stateFormatXNode = command.getXNodeResult("Result");
			return stateFormatXNode ;

		} catch (Exception e) {
	        e.printStackTrace();
			throw new Error(e.getMessage());
	    }
	    finally {
	    	CommonSupport.hideWaitingCursor();
	    }
    }



	/**
	 * Cut the specified substitutes to the destination
	 */
    public void cut(XNode [] cutNodes, XNode [] destinationNodes) {
		trace.println("SubstituteInstanceModel.cut()");
        // Passes true as the third argument to ItemInstanceModel.cut; a false result becomes an
        // Error with the localized cut-failure text, so callers must catch Error rather than test
        // a return value.
        boolean success = ItemInstanceModel.cut(cutNodes, destinationNodes, true);
        if (success == true) return;
        String str = VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar");
        String error = VpmLanguage.VPMInstanceEditorRB.getString("error_cut_part");
        str = MessageFormat.format(str,error);
 
		throw new Error(str);
    }


    /**
     * Delete the specified Instances
     */
    public boolean delete(XNode [] deleteNodes, boolean invokedFromCut) {
		trace.println("SubstituteInstanceModel.delete()");

		boolean success = true;

		CommonSupport.showWaitingCursor();
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
			command.setXNodeSeqParameter("Param0", deleteNodes);

			// invokedFromCut is sent only when true.
			if ( invokedFromCut ) command.setParameter("invokedFromCut",invokedFromCut);

			boolean Code = command.execute();

			// Even on success the command's messages are shown, and a ResultFreezeOverride of 1
			// shows them again as an error dialog; only rejection or an exception returns false.
			if (Code) {
                VpmUtilities.displayErrorMsg(command.getMessages());
                int ResFreeze = command.getIntResult("ResultFreezeOverride");
                if (ResFreeze == 1)
                    VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}
			else {
            	VpmUtilities.displayVPMErrorDialog(command.getMessages());
				success = false;
    		}

		} catch (Exception e) {
	        success = false;
			e.printStackTrace();
	    }
	    finally {
	    	CommonSupport.hideWaitingCursor();
	    }

	    return success;
    }



    /**
     * Determine if the XNode is locked
     */
	public static boolean checkLock(XNode xNode, int x, int y) {
		// x and y are the bounds of the substatus substring that holds the flag to test.
		trace.println(new StringBuffer().append("SubstituteInstanceModel.checkLock (x, y) = (").append(x).append(", ").append(y).append(")").toString());


        if (xNode == null)
			return false;

		BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xNode);

        if (lockStatus == null) return false;

        trace.println(new StringBuffer().append("Lock Status: ").append(lockStatus.status).toString());
        trace.println(new StringBuffer().append("Lock Substatus: ").append(lockStatus.substatus).toString());
        trace.println(new StringBuffer().append("Lock Owner: ").append(lockStatus.owner).toString());
        trace.println(new StringBuffer().append("Lock OwnerRef: ").append(lockStatus.ownerRef).toString());



		// case where lockStatus has no  substatus
		String sub = "0" ;
		String subs = lockStatus.substatus ;
		// An empty substatus keeps sub at "0" and counts as unlocked; otherwise characters x up to
		// y are tested, e.g. substatus "0101" with x=1, y=2 gives "1", treated as locked.
		if(subs.length()>0){
			sub = subs.substring(x,y) ;
		}


		trace.println(new StringBuffer().append("substate: ").append(sub).toString());

        if (sub.equals("0")) // no lock
	    	return false;

		// A lock with no owner counts as locked; otherwise the result is true only when the owner
		// matches the current user ignoring case, and false when no current user is known.
		if (lockStatus.owner.length() == 0)
			return true;

		String currentUser = ENOVTypesManager.getCurrentUser();
		if (currentUser == null) return false;

		trace.println(new StringBuffer().append("currentUser: ").append(currentUser).toString());


		return lockStatus.owner.equalsIgnoreCase(currentUser);
	}

	public void fireSubstituteInstanceEvent(SubstituteInstanceEvent subEvent) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList keeps class/listener pairs in one flat array, so the loop steps by two
		// from the end, calling matching listeners in reverse order of registration.
		for (int i = listeners.length-2; i>=0; i-=2) {
	    	if (listeners[i]==SubstituteInstanceEventListener.class) {
               	((SubstituteInstanceEventListener) listeners[i+1]).substituteInstanceActionPerformed(subEvent);
	    	}
		}
    }


	public void addSubstituteInstanceEventListener(
		SubstituteInstanceEventListener listener) {
		listenerList.add(SubstituteInstanceEventListener.class, listener);
    }

    public void removeSubstituteInstanceEventListener(
		SubstituteInstanceEventListener listener) {
		listenerList.remove(SubstituteInstanceEventListener.class, listener);
    }

    public void addDocumentEditorListener(DocumentEditorListener listener) {
		listenerList.add(DocumentEditorListener.class, listener);
    }

    public void removeDocumentEditorListener(DocumentEditorListener listener) {
		listenerList.remove(DocumentEditorListener.class, listener);
    }

    public void fireDocumentEditorEvent(DocumentEditorEvent event) {
		Object[] listeners = listenerList.getListenerList();
		// Same reverse scan as fireSubstituteInstanceEvent, but only DocumentEditorListener
		// entries are called.
		for (int i = listeners.length-2; i>=0; i-=2) {
	    	if (listeners[i]==DocumentEditorListener.class) {
               ((DocumentEditorListener) listeners[i+1]).documentEditorPerformed(event);
	    	}
		}
    }

}
