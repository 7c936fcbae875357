/*
 * Pastes the clipboard content under the selected cell of an instance tree, as a dialog command
 * built on UEDialogCommand. Either constructor-with-arguments or initialize() fills the model,
 * view, target cell, target node and transferable, then calls init(). init() checks the path's
 * synchronization state, the command manager's verdict and the clipboard flavor, and
 * processMonoSelection() maps a single pasted node's type to the values returned by getTypeObject,
 * getUserExitObject and getTypes. isUserExits decides whether the user-exit path is taken and may
 * switch the method name, and executeCommand then either pastes through the model or adds an item
 * instance built from getResult(). propertyChange and closeAndGetAttributs keep the V_instance_ID
 * field in line with a value from the VDPInstanceGetInstanceID command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class PasteUEDialogCommand extends UEDialogCommand  {

	private ItemInstanceModel myModel = null;
	private instanceClassView myView = null;
	/**
	 * Target of the paste; initialize() takes the last cell of the current selection.
	 */
	private CellTree selectedCell	= null;
	/**
	 * objectType, attrDescr and strutureInstance are set only by processMonoSelection and stay
	 * null when it stops or is never reached.
	 */
	private String objectType = null;
	private String attrDescr = null;
	private String[] strutureInstance = null;
	/**
	 * Single pasted node; a one-element sequence from the clipboard is also moved here.
	 */
	private XNodeFlavor Xnode = null;
	/**
	 * Keeps a pasted sequence only when its length is not 1, which sends executeCommand to its
	 * multi-node branch.
	 */
	private XNodeFlavor[] Xnodes = null;
	private CommandManager myManager = null; 
	/**
	 * V_version read from a pasted product specification; executeCommand copies it onto the new
	 * specification node when it is not empty.
	 */
	private String _vversion = "";

	static private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");
	
	static private final Object[] arguments = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste") };
	
	static private final String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");
	static private final String pastedDocDisallow = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocDisallow");
	
	/**
	 * Type chains returned by getTypes; processMonoSelection picks one by the pasted node's type.
	 */
	static private final String productInstance[] = {
		"ENOVIA_VPMProductRootClass",
		"ENOVIA_VPMProductSpecification",
		"ENOVIA_VPMItemInstance"};			
	static private final String partInstance[] = {
		"ENOVIA_VPMPartMaster",
		"ENOVIA_VPMPartVersion",
		"ENOVIA_VPMItemInstance"};
 	static private final String documents[] = {
		"ENOVIA_VPMDocumentRevision",
		"ENOVIA_VPMDocumentRevision",
		"ENOVIA_VPMDocFile"};

   	static private final String tocs[] = {
				 "ENOVIA_VPMTOCVersion","ENOVIA_VPMTOCVersion"};

	
	private Transferable dataTransferable = null;
	
	/**
	 * Makes the V_instance_ID field disabling in propertyChange happen on the first enableButtons
	 * event only.
	 */
	private boolean enableButtonEventFirstTime = true;
	/**
	 * Value last written into V_instance_ID by propertyChange; closeAndGetAttributs compares the
	 * field against it.
	 */
	private String computedInstanceIDValue = "";
	
	private boolean instIDComputed = false;
	/**
	 * Read through getResultOfExecuteCommand; executeCommand clears it on a substitute target or
	 * when nothing usable was pasted.
	 */
	private boolean result = true;
	/**
	 * Switched to CATVpmVDAExisting by isUserExits when a part version or product specification is
	 * pasted without the BOM_CUSTO parameter.
	 */
	private String method = "CATVpmVDACreate";
	private ENOVTrace _trace = ENOVTrace.getInstance("UEDialogPanel");
	
	/**
	 * Leaves model, view, cell and transferable unset; initialize() fills them and runs init().
	 */
	public PasteUEDialogCommand() {	 
		_trace.printlnIn("PasteUEDialogCommand");
		myManager = new CommandManager("paste");		
		_trace.printlnOut();
	}


	/**
	 * Takes the transferable, target node and cell from the caller instead of the current
	 * selection and clipboard, and runs init() at once.
	 */
	public PasteUEDialogCommand( Transferable dataTransferable,XNode mySelectedXNode,CellTree selectedCell,JCATlet tlet) {
		_trace.printlnIn("PasteUEDialogCommand multi cstr");
		this.dataTransferable = dataTransferable;
		this.mySelectedXNode = mySelectedXNode;
		this.selectedCell = selectedCell;
		// The master CATlet must be set first, because the model and view below are fetched from
		// it.
		setMasterCATlet(tlet);
		myManager = new CommandManager("paste");
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		setMarkerAndHostServer( myModel.getMarkerServer(), myModel.getServerHost() );
		init();
		_trace.printlnOut();
	}
	
	public void initialize() {

		_trace.printlnIn("PasteUEDialogCommand.initialize");
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);	
		setMarkerAndHostServer(myModel.getMarkerServer(),myModel.getServerHost());
		// The selection must be non-empty, since its last element is taken at index length - 1.
		CellTree[] currentSelection = myModel.getCurrentSelection();
		selectedCell = currentSelection[currentSelection.length - 1];
		// Resolves the target node from the model, because mySelectedXNode is still unset at this
		// point.
		mySelectedXNode = getSelectedXNode();
		dataTransferable = VPMClipboard.clipboard.getContents(this);
		init();
		_trace.printlnOut();
	} 

	/**
	 * The checks run one after another; only an empty clipboard returns at once. stopCommand does
	 * not end processing, so whatever follows another failed check still runs.
	 */
	private void init() {
		_trace.printlnIn("PasteUEDialogCommand.init");
		// check if we are run in the start mode
		if ( isStart(selectedCell.getPath()) ) {
			if ( myManager.isValidCommand(selectedCell) ) {				
				selectedCell.setActionOn(true);
			} else {
				stopCommand(myManager.getError());
			}		
		} else {
			// Should not be there
			stopCommand();
		}
		// check if the clipboard is not empty
		if ( dataTransferable == null ) {
			stopCommand(VpmLanguage.VPMInstanceEditorRB.getString("error_paste_empty_clipboard"));
			_trace.printlnOut();
			return;
		}
		// check if we are validate in the clipboard
		try {			
			// The single-node flavor is tried before the sequence flavor.
			if ( dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor) ) {
				Xnode = (XNodeFlavor) dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);				
				processMonoSelection();		
			} else {
				if ( dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor) ) {
					Xnodes = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
					// A one-element sequence is handled as a single node; a longer one is left in
					// Xnodes and gets no type mapping.
					if(Xnodes != null && Xnodes.length == 1) {
						Xnode = Xnodes[0];
						Xnodes = null;
						processMonoSelection();
					}
				}
			}
		} catch (UnsupportedFlavorException e) {
			
			stopCommand(e.toString());
		} catch (IOException e) {
			
			stopCommand(e.toString());
		}		
		// If a monoselection is valide go ahead
		clearInstanceIDname();	
		_trace.printlnOut();
	}

	/**
	 * Maps the pasted type to object type, attribute descriptor and type chain, e.g.
	 * ENOVIA_VPMProductSpecification gives VPMBOProductInstance, ProductRootClass and
	 * productInstance. A null node or type stops the command without a message; an unlisted type
	 * stops it with pastedDocDisallow.
	 */
	private void processMonoSelection() {
		_trace.printlnIn("PasteUEDialogCommand.processMonoSelection");
		if ( Xnode == null || Xnode.getType() == null) {
			stopCommand();
			_trace.printlnOut();
			return;
		}		
		String type = Xnode.getType();		
		if ( type.equals("ENOVIA_VPMPartVersion") || type.equals("ENOVIA_VPMItemInstance") ) {
			objectType = "VPMBOPartInstance";
			attrDescr = "PartInstances";
			strutureInstance = partInstance;		
		} else if ( type.equals("ENOVIA_VPMProductSpecification") ) {
			objectType = "VPMBOProductInstance";
			attrDescr = "ProductRootClass";			
			strutureInstance = productInstance;
			XNode node = Xnode.toXNode();
			// Rereads the last node of the pasted path from the model in "read" mode so its
			// V_version attribute is available.
			XNode xNode = myModel.getXNode(node.Nodes[node.Nodes.length-1].UUID,"read");
			_vversion = VpmUtilities.getAttributeValue("V_version", xNode.Nodes[xNode.Nodes.length-1]);

		} else if ( type.equals("VPMBOPartInstance") ) {
			objectType = "VPMBOPartInstance";
			attrDescr = "PartInstances";
			strutureInstance = partInstance;
		} else if ( type.equals("VPMBOProductInstance") ) {
			objectType = "VPMBOProductInstance";
			attrDescr = "ProductInstances";			
			strutureInstance = productInstance;			
		} else if( type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocumentRevision") || type.equals("ENOVIA_VPMDocFile")) {
			objectType = "ENOVIA_VPMDocumentRevision";
			attrDescr = "Documents";
			strutureInstance = documents;
		} else {
			stopCommand(pastedDocDisallow);
		}
		_trace.printlnOut();
		return;
	}


	/**
	 * Count handed to pasteSeq by executeCommand; protected so a subclass can return another
	 * count.
	 */
	protected int nbpaste() {
		return 1;
	}
	
	public String getTitle() {
		return new String( TITLE + " : " + selectedCell.toString());
	}		

	public Object[] getCommandArguments() {
		return arguments;
	}

	/**
	 * Resolves and caches the target node by the UUID and type of the last entry in the cell's
	 * path, so later calls return the cached node.
	 */
	private XNode getSelectedXNode() {
		if ( mySelectedXNode == null && selectedCell != null) {		
			XNode xNode = selectedCell.getXNode(); /* Return the root node */
			mySelectedXNode = myModel.getXNode(
				xNode.Nodes[xNode.Nodes.length -1].UUID, xNode.Nodes[xNode.Nodes.length - 1].Type);
		}
		return mySelectedXNode;
	}

	/**
	 * Prefers the model's node for the last flavor entry of the pasted node and falls back to the
	 * target node when nothing was pasted or the lookup gives null.
	 */
	public XNode getXNode() {
		XNode node = null;
		if ( Xnode != null ) {
			int length = Xnode.getNodeFlavor().length;				
			node = myModel.getXNode(
				Xnode.getNodeFlavor()[length -1].s_uuid, Xnode.getNodeFlavor()[length -1].s_type);
		}
		if (node == null) {
			node = getSelectedXNode();
		}
		return node;
	}
	
	// no need to check for read
	public String getMask() {
		return "create";
	}
	
	public String getMethodCall() {
		_trace.println("getMethodCall() returns: " + method);
		return method;
	}

	public String getTypeObject() {
		return objectType;
	}

	public String getUserExitObject() {
		return attrDescr;
	}
	
	/**
	 * A new empty vector on each call.
	 */
	public Vector getReadWriteTypes() {
		return(new Vector());
	}

	public String[] getTypes() {
		return strutureInstance;
	}

	/**
	 * With BOM_CUSTO exactly "true" (case-sensitive, so "TRUE" does not count) the user exit is
	 * used without changing method. Otherwise pasting a part version or product specification
	 * enables it and switches method. In both cases a target that is a substitute part instance
	 * turns it off again.
	 */
	public boolean isUserExits() {
		boolean userExit = false;
		final String bomCusto = "BOM_CUSTO";
		final String T_RUE = "true";
		final String TRUE_STRING = "TRUE";
		String param = null;
		
		param = CommonSupport.getParameter(bomCusto);

		// first we look if there are the parameter or not
		if (param != null)
			userExit = (param.compareTo(T_RUE) == 0);
		
		if (!userExit) {			
			if (Xnode != null) {		
				userExit = (Xnode.getType().equals("ENOVIA_VPMPartVersion") || Xnode.getType().equals("ENOVIA_VPMProductSpecification"));
				if (userExit) {
					method = "CATVpmVDAExisting";
				}
			}
		}
		
		if (userExit) {
			// Checks the cached target node, while executeCommand checks the selected cell's node.
			if ((mySelectedXNode != null ) && (mySelectedXNode.Type != null ) && 
					(mySelectedXNode.Type.equals("VPMBOPartInstance"))) {
				String isSubstitute = VpmUtilities.getAttributeValue("V_issubstitute",
					"ENOVIA_VPMItemInstance", mySelectedXNode);
				if((isSubstitute != null) && (isSubstitute.equalsIgnoreCase(TRUE_STRING)))
					userExit = false;
			}
		}
		return userExit;
	}

	public boolean getResultOfExecuteCommand() {
		return result;
	}

	/**
	 * Works on the selected cell's node rather than the cached target node. A substitute part
	 * instance target ends the call with a warning and result false before anything is pasted.
	 */
	public void executeCommand() {
		_trace.printlnIn("PasteUEDialogCommand.executeCommand");
		
		XNode xNode = selectedCell.getXNode(); /* Take the top selected node */
		XNode node; 
		boolean ok = true;

		if ((xNode != null ) &&
				 (xNode.Type != null ) &&
				 (xNode.Type.equals("VPMBOPartInstance"))) {
			String isSubstitute = VpmUtilities.getAttributeValue("V_issubstitute",
																"ENOVIA_VPMItemInstance",
																xNode);
			if((isSubstitute != null) && (isSubstitute.equalsIgnoreCase("TRUE"))) {
				new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("error_paste_onto_substitute"), CommonSupport.getMainFrame() );
				result = false;	
				return;
			}
		}
		if ( Xnode != null ) { // Are we using a Selection or already created.

			// La creation "normal" ne se fait de facon standard que si l'on utilise un objet DB et
			// non pas un objet cree à partir du client.
			if (Xnode.getType().equals("VPMBOPartInstance")	  ||
			    Xnode.getType().equals("VPMBOProductInstance")||
				Xnode.getType().equals("ENOVIA_VPMDocumentRevision") ||
				Xnode.getType().equals("ENOVIA_VPMDocFile") ||
				Xnode.getType().equals("ENOVIA_VPMTOCVersion") ||
				Xnode.getType().equals("ENOVIA_VPMItemInstance") ) {
				 // Pastes nbpaste() copies at offset 0 under the target; document types also raise
				 // pastedDocWarning afterwards.
				 myModel.pasteSeq(xNode,0, nbpaste(),true);
				 if ( Xnode.getType().equals("ENOVIA_VPMDocumentRevision") || Xnode.getType().equals("ENOVIA_VPMDocFile") ) {
					 new WarningMessage(pastedDocWarning, CommonSupport.getMainFrame() );					   
				 }
			} else {
			// Lors de cette creation il faudra appeler 
			// la méthode addItemInstance l'opposé de cette
			// méthode est gérée par paste seq sur l'objet
			// créé
				_trace.println("calling addItemInstance");
				// Builds the new instance from the dialog result; any product specification node
				// in it receives the saved V_version, converted to a CORBA Any.
				XNode uSystem = getResult();
				
				for ( int i = 0; i < uSystem.Nodes.length; i ++) {			
					if (uSystem.Nodes[i].Type.equals("ENOVIA_VPMProductSpecification") && _vversion != null && !_vversion.equals("")) {
						Any any = VpmUtilities.convertStringToAny(_vversion);
					
						AppliUtilities.addAttribute(uSystem.Nodes[i], "V_version", any);
					}
				} 
				// The target node is passed both as first and third argument.
				node = myModel.addItemInstance(
					xNode, uSystem, xNode);
				// A null result marks the command failed and leaves the view unmarked.
				if ( node == null ) {
					setFailed(true);// instance not created
					ok = false;
				} else {				  
					setUEXNode(node);// instance created 
				}			  
			}
			if (ok == true) {				
				myView.setAsModified(selectedCell);
			}
		} else if (Xnodes != null) {
			boolean testOk = true;
			for ( int i = 0; testOk && i < Xnodes.length; i ++) {
				if (Xnodes[i].getType().equals("VPMBOPartInstance") ||
				    Xnodes[i].getType().equals("VPMBOProductInstance")	||
					Xnodes[i].getType().equals("ENOVIA_VPMDocumentRevision") ||
					Xnodes[i].getType().equals("ENOVIA_VPMPartVersion") ||
					Xnodes[i].getType().equals("ENOVIA_VPMDocFile") ) {
					testOk = true;
				} else {
					testOk = false;
				}
			}	
			if (testOk) {
				myModel.pasteSeq(xNode, 0, nbpaste(),true);
				myView.setAsModified(selectedCell);
			} 
		} else {
			// Neither a single node nor a sequence was taken from the clipboard.
			result  = false;			
		}
		_trace.printlnOut();
	}		

	/**
	 * Asks the model for one state per path cell, indexed like the path. Returns true only for a
	 * null path or when every state is 2 or 5; otherwise those cells get their state as update
	 * status and the user chooses between dropping them from the tree and resynchronizing. Both
	 * choices return false.
	 */
	private boolean isStart(CellTree[] path) {
		_trace.printlnIn("PasteUEDialogCommand.isStart");
		if (path != null) {
			int length = path.length;
			XNode[] nodes = new XNode[length];
			
			for (int i=0; i < length; i++) {
				nodes[i] = path[i].getXNode();
			}			
			// evaulates the instance state 
			boolean haveToResync = false;
			Vector vector = null;
			int[] states = myModel.InstancesStates(nodes);

			for (int i=0; i < length; i++) {
				// states 2 and 5 need no resynchronization
				if (states[i] != 2 && states[i] != 5) {
					haveToResync = true;
					if (vector == null)
						vector = new Vector(1);
					path[i].setUpdateStatus(states[i]);
					vector.addElement(path[i]);
				}
			}
			
			if (haveToResync) {
				// Asks the user if he wants or not to resync or exit.
				if (CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(), 
									VpmLanguage.VPMInstanceEditorRB.getString("no_sync_object"), 
									VpmLanguage.VPMInstanceEditorRB.getString("sync_option_title"), 
									0) != 0) {
					// The user DO NOT want to synchronize then, remove the invalid objects and refresh the tree.
					myView.updateStateInTree(path);
					_trace.printlnOut();
					return false;
				} else {
					// The user do want to synchronize then starts by modifying the status of each object.
					myModel.ChangeInstancesStates(vector);
					// Refresh each object on first level below the root node.
					try {
						// Get an array of object on first level below the root of the tree.
						XNode[] xNodes = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().refreshInstances(myView.getTreeXNode(), false);
						// Then refresh the tree to display the new element below root node.
						myView.refreshView(xNodes);
					} catch (VPMServerException exc) {
						// Errors are reported or printed, and the method still returns false.
						VpmUtilities.displayVPMErrorDialog(exc);
					} catch (SystemException exc) {
						exc.printStackTrace();
					} catch (Exception exc) {
						exc.printStackTrace();
					}
					_trace.printlnOut();
					return false;
				}
			}						
		}
		_trace.printlnOut();
		return true;
	}	

	/**
	 * Writes into the target node's item instance: an empty V_instance_ID for a pasted part
	 * version, the computed ID for a product specification. Before the attribute view exists,
	 * computeInstanceID yields "" because the field lookup finds nothing.
	 */
	private void clearInstanceIDname() {
		if ( Xnode != null && Xnode.getType() != null) {		
			String type = Xnode.getType();				
			if ( type.equals("ENOVIA_VPMPartVersion") ) {
				VpmUtilities.setAttributeValue("V_instance_ID", "ENOVIA_VPMItemInstance", mySelectedXNode, "");				
			} else if ( type.equals("ENOVIA_VPMProductSpecification") ) {
				VpmUtilities.setAttributeValue("V_instance_ID", "ENOVIA_VPMItemInstance", mySelectedXNode, computeInstanceID());				
			}				
		} 		
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// The superclass handles the event first; the extra work reacts only to enableButtons.
		super.propertyChange(evt);
		_trace.printlnIn("PasteUEDialogCommand.propertyChange");
		if (evt.getPropertyName().equals("enableButtons")) {
			trace.println("PasteUEDialogCommand.propertyChange.enableButtons = " + (Boolean)evt.getNewValue());
			if(enableButtonEventFirstTime) {				
				// When instance IDs are generated and the field is empty, the field is disabled,
				// since its value will be computed.
				if (((VpmApplicationCATlet)getMasterCATlet()).getInstIDMode() && 
						getAttributeStringValue("ENOVIA_VPMItemInstance", "V_instance_ID").equals("")) {
					// if instID is auto-generated then disable the V_instance_ID field because no way can be entered
					trace.println("The computed instance id is required - disable V_instance_ID field.");
										
					myViewAttribut.setEnabledAttribut("ENOVIA_VPMItemInstance", "V_instance_ID", false);
				}
				enableButtonEventFirstTime = false;
			}
			// A false value means the dialog is closing; an empty field is then filled from
			// computeInstanceID, and an empty computed value leaves it untouched.
			if ((Boolean)evt.getNewValue() == false) {
				// If the property "enableButtons" is false while the dialog box is closing.
				String instanceIDValue = getAttributeStringValue("ENOVIA_VPMItemInstance", "V_instance_ID");
				trace.println("current instanceIDValue = " + instanceIDValue);
				if (instanceIDValue.equals("") ) {
					computedInstanceIDValue = computeInstanceID();
					if (!computedInstanceIDValue.equals("")) {
						// The computedInstanceIDValue is valid - set the value to V_instance_ID field
						AttributComponent attr = getAttributComponent("ENOVIA_VPMItemInstance", "V_instance_ID");					
						attr.setValue(computedInstanceIDValue);
						// need to fire focus lost to commit the changes
						attr.focusLost(new FocusEvent(attr.getInputRep(), FocusEvent.FOCUS_LOST));
		
						// Tells closeAndGetAttributs that the field holds a generated value that
						// the user could still change.
						instIDComputed = true;
					} 
				} 
			}
		}
		_trace.printlnOut();
	}

	/**
	 * Runs the superclass close first and only checks further when that succeeded. If a generated
	 * ID was changed by the user, answer 1 restores the generated value and returns false so the
	 * dialog stays open; any other answer keeps the user's value and forgets the generated one.
	 */
	protected boolean closeAndGetAttributs() {
		boolean closeAndGetAttributs = super.closeAndGetAttributs();
		
		_trace.printlnIn("PasteUEDialogCommand.closeAndGetAttributs");
		
		if (closeAndGetAttributs == true) {
			
			String instanceIDValue = getAttributeStringValue("ENOVIA_VPMItemInstance", "V_instance_ID");
						
			if ( instIDComputed && (!instanceIDValue.equals(computedInstanceIDValue)) ) { // computedInstanceIDValue is not null and does not equal to instanceIDValue
				if ( CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(), 
					VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"), 
					"Warning", 0) == 1) {
					// we need to set the value back to the one generated by function computeInstanceID.									
					AttributComponent attr = getAttributComponent("ENOVIA_VPMItemInstance", "V_instance_ID");
					if (attr != null) {
						trace.println("Put the value back to " + computedInstanceIDValue);
						attr.setValue(computedInstanceIDValue, false); 
						closeAndGetAttributs = false;
					}
				} else {
					instIDComputed = false;
					computedInstanceIDValue = "";
				}
			}	
		}
		trace.println("closeAndGetAttributs returns " + closeAndGetAttributs);
		_trace.printlnOut();
		return closeAndGetAttributs; 								
	}	 

	/**
	 * Reads the source ID from the dialog: V_spec_ID of ENOVIA_VPMProductSpecification for a
	 * pasted specification, else V_ID of ENOVIA_VPMPartMaster. An empty source returns "" without
	 * a server call. Otherwise VDPInstanceGetInstanceID gets that ID and the target node; a failed
	 * run shows its messages and an exception is printed, both leaving "".
	 */
	private String computeInstanceID() {
		_trace.printlnIn("Calling VDPInstanceGetInstanceID");

		String instanceID = "";
		String vID = "";
		String vType = "";
		if ( Xnode != null && Xnode.getType() != null && Xnode.getType().equals("ENOVIA_VPMProductSpecification") ) {
			_trace.println("It's a Product Specification, so get V_spec_ID of the Product Specification");
			vType = "ENOVIA_VPMProductSpecification";
			vID = "V_spec_ID";
		} else {
			_trace.println("It's probably a Part Reference, so get V_ID of the Part Master");
			vType = "ENOVIA_VPMPartMaster";
			vID = "V_ID";
		}
		
		String vIDValue = getAttributeStringValue(vType, vID);
		if ( vIDValue.equals("") ) {
			return vIDValue;
		}
		
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstanceID");
			cmd.setParameter("VID", vIDValue);
			cmd.setXNodeParameter("ParentXNode", getSelectedXNode() );
			
			if (cmd.execute() ) {
				instanceID = cmd.getStringResult("InstID");
				trace.println("The computed instance id is " + instanceID);
			} else {
			  	VpmUtilities.displayVPMErrorDialog( cmd.getMessages() );
			}
		} catch(Exception exception) {		
			exception.printStackTrace();
		}
		
		_trace.printlnOut();
		return instanceID;
	}

	/**
	 * Returns the trimmed string value, or "" when the field is missing or not a String, so
	 * callers can use equals without null checks.
	 */
	private String getAttributeStringValue(String type, String attributeName) {
		String attributeString = "";
		AttributComponent attr = getAttributComponent(type, attributeName);				

		if (attr != null && attr.getValue() instanceof String) {
			attributeString = ((String) attr.getValue()).trim();
		} else {
			trace.println("The AttributComponent, attr, is null or not a String.");
		}
		return attributeString;
	}

	/**
	 * Searches the attribute table of the given type in order and returns the component of the
	 * first entry with that attribute name. Entries without an attribute are skipped, and null
	 * comes back when there is no attribute view or no match.
	 */
	private AttributComponent getAttributComponent(String type, String attributeName) {
		AttributComponent attr = null;
    	if (myViewAttribut == null)
			return attr;

		DescribeTable table = myViewAttribut.getDescription().getListOfAttributs(type);

		int size = table.size();
		for (int i=0; i<size; i++) {
			if (table.elementAt(i).getAttribut() != null) {
				if ((table.elementAt(i).getAttribut().attributename).equals(attributeName)) {
					attr = table.elementAt(i).getRep();
					break;
				}
			}
		}
		return attr;
	}

	/**
	 * Null when no view was obtained.
	 */
	public Rectangle getViewDimension() {
		Rectangle dim = null;
		if(myView != null)
			dim = myView.getBounds();
		return dim;
	}
}
