package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Cut with two paths: if the BOM_CUSTO parameter is "true", an attribute dialog must be confirmed
 * first; otherwise the cut runs at once. Unconfigured items are deleted from the database and the
 * rest are cut through the model.
 */
public class CutCommand extends DefaultCommand implements ActionListener {

	/* Selection */
	protected CellTree[] selection;

	private CommandManager myManager;
	/* Dialog */
	private OKCancelCommandDialog dialog = null;
	/* Views */
	private AttributCustoView myViewAttribut = null;

	/* Model */
	private AttributsCustoModel myModelAttribut = null;

	/* Title */
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");

	/* Products cusomizations */
	private boolean custo_bom = false;

	/**
	 * Selected model XNode for product instanciation
	 */
	private XNode mySelectedXNode = null;
	
	/**
	 * Trace
	 */
	private Trace commandTrace;
	
	/**
	 * Flags
	 */
	protected boolean hasCut = true; // when a catpart is cut with : part and references are deleted, it is not really a cut (more a delete), hence "hasCut" flag 
	/**
	 * The four delete and cut flags are reset in start() before each direct cut, because
	 * commandCut reads them to choose the status bar message.
	 */
	protected boolean hasDelete = false;     // it is false for a referenced object on a configured instance
	protected boolean deleteCancelled = true; // this flag has a true value only when there is a choice to make (delete assembly, all created instances, or delete only unreferenced ones)
	protected boolean deleteSucceeded = true; // update of deleteSucceeded flag when deleteCancelled is false
	protected boolean cutCancelled = false;
	
	//*********************************************************************************
	//========================== Methods ==========================
	//*********************************************************************************

	public CutCommand() {
		super();
		myManager = new CommandManager("cut");
		commandTrace = Trace.getInstance("CutCommand");
	}
      
	/**
	 * Subclasses override this to request a contextual cut; it is passed to executeCut.
	 */
	public boolean isContextuelCut() {
		return false;
	}

	/**
	 * Get window title.
	 * @return Title of command dialog box
	 */
	public String getTitle() {
		String result = "";
		if (selection != null) {
			if (selection.length>1) {
				result = new String(TITLE + " : MULTI-CUT");
			}
			if (selection.length==1) {
				result = new String(TITLE + " : " + selection[0].toString());
			}
		}
		return result;
	}
	
	/**
		* Get the XNode from selection.
	    * @return XNode depending on the current selection and manipulation
	    */
	public XNode getXNode() {
		/*------------------------------------
		 This methods should be called only once for
		 better performance 
		 ------------------------------------ */
		if (mySelectedXNode==null) {
			if ((selection != null) && (selection.length > 0)) {
				XNode selXNode = selection[0].getXNode();
				// Uses the last element of the first selected path, so with several selected cells
				// only the first one decides the cached XNode.
				mySelectedXNode = myModel.getXNode(selXNode.Nodes[selXNode.Nodes.length-1].UUID,selXNode.Nodes[selXNode.Nodes.length-1].Type);
			}
		}
		return mySelectedXNode;
	}
	
	/**
	 * Get the view type.
	 * @return View Type
	 */
	public String getViewType() {
		String viewType = "";
		if (selection != null) {
			// Throws if selection is an empty array, since only null is checked.
			viewType = selection[0].getXNode().Type;
		}
		return viewType;
	}
	
	/**
	 * Get method call.
	 * @return String 
	 */
	public String getMethodCall(){
		return "CATVpmVDACut";
	}
	
	/**
	 * Get Object call.
	 * @return String 
	 */
	public String getTypeObjectCall(){
		String objType = "";
		if (selection != null) {
			objType = VpmConstants.getTypeObjectCall(selection[0].getType());
		}
		return objType;
	}
	
	/**
	 * Get Object call.
	 * @return objType String 
	 */
	public String getObjectType(){
		String objType = "";
		if (selection != null) {
			switch ( selection[0].getType() ) {
				case 1: {
					objType = "ENOVIA_V508GenericComp";
					break;
				}
				case 2: {
					objType = "ENOVIA_VPMProductRootClass";
					break;
				}
				case 3:
				case 4: {
					objType = "VPMBOPartInstance";
					break;
				}
				case 5: {
					objType = "VPMBOProductInstance";
					break;
				}
				case 6: {
					objType = "ENOVIA_VPMTPFolderVersion";
					break;
				}
				case 7: {
					objType = "ENOVIA_VPMDocumentRevision";
					break;
				}
				default:
					break;
			}
		}
		return objType;
	}
	
	/**
	 * Launch command.
	 */
	public void start() {

		/* Get the selection */
		selection = myModel.getCurrentSelection();

		/* Check all objects are OK for start */
		for (int i=0; i<selection.length; i++) {
			// One cell that cannot start stops the whole command before any preference is read or
			// dialog is shown.
			if (!isStart(selection[i].getPath())) {
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return;
			}
		}
		
		/* Launch product modification's preference */
		String BOM_CUSTO = "BOM_CUSTO";
		String ValueNone = "";
		String ValueOui = "true";
		String FileName = ValueNone;
		FileName = CommonSupport.getParameter(BOM_CUSTO);
		if(FileName != null){
			// Only the exact string "true" enables the customised BOM flow; a missing parameter
			// leaves the previous value of custo_bom.
			custo_bom = (FileName.compareTo(ValueOui) == 0);
		}

		if(custo_bom) {
			/* Multi-selection is not supported */
			if (selection.length == 1) {

				/* Instanciate model, vew and controler */
				myModelAttribut = new AttributsCustoModel();

				myViewAttribut = new AttributCustoView("write", getXNode(),myModelAttribut, getObjectType(),getMethodCall(), getTypeObjectCall());
				myViewAttribut.InitializeView();
				myViewAttribut.setVisibleToolBar(false);

				dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),getTitle());
				// OK stays disabled until the attribute controllers enabled by setControlers allow
				// it.
				dialog.OKButton.setEnabled(false);
				dialog.add("Center",myViewAttribut);
				dialog.stopCommandOnClose(this);
				dialog.OKButton.addActionListener(this);

				dialog.linkToComponent((Component)getMasterCATlet());
				dialog.centerDialog();

				/* To manage the enable of OK button in modification mode, we initilialize a ControlAttributActionListener */
				myViewAttribut.setControlers(dialog,null,true,null);
				/* Display in the created modify Dialog, the attributes of objet modified thanks to the current selected XNode */
				myViewAttribut.fillFields(getXNode(),new Vector(0));

				dialog.show();
			}
			else{
				// The customised flow handles one object only; with several it reports an error
				// and ends the command.
				CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("error_multi_cut_bom"));
				fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			}
		}else{
			hasCut = true;
            hasDelete = false;
            deleteCancelled = true;
            deleteSucceeded = true;
            cutCancelled = false;
			this.commandCut();
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		}
	}
	
	private void commandCut() {
		
		Object[] arguments = {VpmLanguage.VPMInstanceEditorRB.getString("command_cut")};
		boolean bCutable = true;
		for (int i = 0; i < selection.length; i++) {
			// Every cell is checked, even after one fails, so that myManager.getError() reflects
			// the checks.
			if (!myManager.isValidCommand(selection[i])) {
				bCutable = false;
			}
		}
		if (!bCutable) {
			CATJOptionPane.showMessageDialog((Component)getMasterCATlet(),myManager.getError(),"",JOptionPane.ERROR_MESSAGE);
		} else {
			/* Check if there are objects placed in the same scope */
			boolean bMatchFounded = false;
			// Rejects a selection where one cell is an ancestor of another. For example, cutting
			// an assembly and one of its own children together is refused.
			for (int i=0; i<selection.length; i++) {
				CellTree path = selection[i].getFather();
				while (path != null) {
					for (int j=0; j<selection.length; j++) {
						if (j != i) {
							if (selection[j] == path) {
								bMatchFounded = true;
							}
						}
					}
					path = path.getFather();
				}
			}

			if (bMatchFounded) {
				CommonSupport.sendNonAckMessage(1,
					VpmLanguage.VPMInstanceEditorRB.getString("cut_on_parent_child_pair"));
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			} else {
				for (int j =0; j<selection.length; j++) {
					selection[j].setActionOn(true);
				}
				try {
					XNode[] nodes = new XNode[selection.length];
					for ( int i=0; i<selection.length;i++) {
						nodes[i] = selection[i].getXNode();
					}
					if (selection.length==1){
						// A single node goes on the clipboard as one flavor and several as a
						// sequence flavor; the clipboard is filled before executeCut changes the
						// model.
						functionCopy(nodes[0]);
					}
					else{
						functionCopy(nodes);
					}
					
					myView.unselectSelection();
					
					executeCut(nodes, selection, isContextuelCut());
									
					if(custo_bom){
						if(nodes.length == 1 && nodes[0] != null){
							myViewAttribut.lastProcess(nodes[0].Nodes[nodes[0].Nodes.length-1].UUID);
						}
					}
										
				     // Output status bar message
                    String statusKey = null;
                    // Status rules: without a delete, a cancelled cut shows nothing; with a cut,
                    // the delete result decides; with a delete only, a cancel shows nothing,
                    // otherwise the delete result decides.
                    if (!hasDelete) {
                     if (cutCancelled) {
                          statusKey = "";    
                      } 
                      else{
                        statusKey = "flag_succes_statusbar";
                      }
                    }else { // hasDelete
                         if (hasCut) {
                            // CutCancelled cannot be true in that case
                            if (deleteSucceeded) {
                                statusKey = "flag_succes_statusbar";
                            } else {
                                statusKey = "flag_failed_statusbar";
                            }
                         }else { // !hasCut
                             if (deleteCancelled) {
                                 statusKey = "";     
                             }else if (deleteSucceeded) {
                                  statusKey = "flag_succes_statusbar";
                             }else {
                                   statusKey = "flag_failed_statusbar";
                             }
                        } 
                    }
                    // Reference comparison with the literal; the empty keys set above are the same
                    // interned literal, so they are skipped.
                    if (statusKey != null && statusKey != "") {
                            String statusMessage = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(statusKey),arguments);
                            getMasterCATlet().displayStatusBarMessage(statusMessage);
                    }
				} catch (Error err) {
					getMasterCATlet().displayStatusBarMessage(err.getMessage());
				}
			}
		}
	}
	
	/**
	 * Cut function
	 * @param nodes array of objects to cut
	 * @param selectedObjects array of selected objects
	 * @param contextual it's a contextual cut
	 */
	protected void executeCut(XNode [] nodes, Object[] selectedObjects, boolean contextual){
		
		/* Check if there is other cut than the one which includes CPR's delete in selectedObjects and nodes*/
		if (selectedObjects != null && selectedObjects.length > 0) {
			// Indices of nodes whose cut becomes a database delete; the selection is split into
			// deletable cells and the configured cells plus nodes, both kept in their original
			// order.
			CATIntList sortedDeletableItemsIndices = ItemInstanceModel.getUnconfiguredCutIndices(nodes);
			CellTree [] deletableObjects = null;
            int deleteSize = 0;
            CellTree [] configuredSelection = null;
            XNode [] configuredNodes = null;
			// Get the number of delete objects in deletableObjects
	        if (sortedDeletableItemsIndices != null && (deleteSize = sortedDeletableItemsIndices.size()) > 0) {
	            System.out.println("CutCommand.executeCut found unconfigured cuts");
	            // Configure the types for deleted items, configured items and nodes types for these items
	            deletableObjects = new CellTree [deleteSize];
	            // Assumes every returned index lies within selectedObjects. For example, 5
	            // selected with 2 deletable gives 3 configured slots.
	            configuredSelection = new CellTree [selectedObjects.length - deleteSize];
	            configuredNodes = new XNode[configuredSelection.length];
	            // Fill list with items
	            int delIndex = -1;
	            int valIndex = -1;
	            for (int i = 0; i < selectedObjects.length; i++) {
	                // Counts an index as deletable only when locate returns a value above zero.
	                if (sortedDeletableItemsIndices.locate(i) > 0) {
	                    System.out.println("Cut for object # " + i + " is unconfigured");
	                    // Unconfigured cut
	                    delIndex++;
	                    deletableObjects[delIndex] = (CellTree)selectedObjects[i];
	                }else {
	                    System.out.println("Cut for object # " + i + " is configured");
	                    // Configured cut
	                    valIndex++;
	                    configuredSelection[valIndex] = (CellTree)selectedObjects[i];
	                    configuredNodes[valIndex] = nodes[i];
	                }
	            }
	        }else {
	            System.out.println("CutCommand.executeCut found no unconfigured cuts");
	            deletableObjects = null;
	            // Requires the caller to pass a CellTree[]; any other Object[] fails here with
	            // ClassCastException.
	            configuredSelection = (CellTree[])selectedObjects;
	            configuredNodes = nodes;
	        }
	     // Perform configured cuts, if any
	        if (configuredSelection != null && configuredSelection.length > 0) {
	        	// hasCut and hasDelete are always overwritten here, so commandCut sees the result
	        	// of this call.
	        	hasCut = true;
	            System.out.println("CutCommand.executeCut performs configured cut");
				// Launch Cut
				myModel.cutContextuel(configuredNodes, configuredSelection,contextual);
	        }else {
	        	hasCut = false;
	        }
	        if (deletableObjects != null && deletableObjects.length > 0) {
	        	hasDelete = true;
	            System.out.println("CutCommand.executeCut perfoms unconfigured cut - delete");
	            deletePartFromDB(deletableObjects);
	        }else {
	        	hasDelete = false;
	        }
		}
	}
	
	protected void functionCopy(XNode node){
		XNodeFlavor refXNodeFlavor = new XNodeFlavor(node);
		QueryXNodeFlavor sortieNodeCopie = new QueryXNodeFlavor(refXNodeFlavor);
		VPMClipboard.clipboard.setContents(sortieNodeCopie, myView, true);
	}
	
	protected void functionCopy(XNode []node){
		XNodeFlavor[] refXNodeFlavor = new XNodeFlavor[node.length];
		for(int i=0; i<node.length;i++){
			XNode a = node[i];
			refXNodeFlavor[i] = new XNodeFlavor(a);
		}
		
		QueryXNodeSeqFlavor sortieNodeCopie = new QueryXNodeSeqFlavor(refXNodeFlavor);
		VPMClipboard.clipboard.setContents(sortieNodeCopie, myView);
	}
	
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == dialog.OKButton) {
			// Retreive the modified Attribute XNode from the view
			XNode modifyXNode = myViewAttribut.getModifyXNode(new String[]{"ENOVIA_VPMPartMaster", "ENOVIA_VPMPartVersion", "ENOVIA_VPMItemInstance"});
			// The cut runs only when the view returns a modified XNode; otherwise the dialog stays
			// open.
			if(modifyXNode != null){
				this.commandCut();
				fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
			}
		}
	}

	/**
	 * Called when command is stopped.
	 */
	public void stop() {
		// The dialog exists only when the attribute view was built, so myViewAttribut also guards
		// dialog.
		if (myViewAttribut!=null) {
			/* Clean attribut part */
			dialog.OKButton.removeActionListener(this);
			dialog.unlinkToComponent((Component)getMasterCATlet());
			dialog.dispose();
		}
	}

	/**
	 * Called when command is suspended.
	 */
	public void suspend() {
	}

	/**
	 * Called when command is resumed.
	 */
	public void resume() {
	}

	/**
	 * Called when command is deleted.
	 */
	public void cleanup() {
	}	
	
	/**
	 * Delete from DB
	 */
	protected void deletePartFromDB(CellTree[] cuttedCpr){
		
		// The deleted cells are first copied to the clipboard and marked as cut, then the delete
		// command runs; each command stops and cleans itself when it reports state 1.
		final DeletePartFromDBCmd cmd = new DeletePartFromDBCmd();
		
		final CopyCommand command = new CopyCommand();
		command.addCommandListener(new CommandSelector(){
			public void commandUnselected(CommandEvent event) {
				System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
				if(event.getState() == CommandEvent.UNSELECTED){
					command.stop();
					command.cleanup();
					command.setMasterCATlet(null);
				}
			}
		});
		
		command.setMasterCATlet(getMasterCATlet());
		command.initialize();
		command.setObjects(cuttedCpr);
		command.start();
		
		VPMClipboard.clipboard.setIsCut(true);
		
		cmd.addCommandListener(new CommandSelector(){
			public void commandUnselected(CommandEvent event) {
				System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
				if(event.getState() == CommandEvent.UNSELECTED){
					// The outcome flags are updated only through this listener; if the command
					// never reports state 1, the defaults from start() remain.
					deleteSucceeded = cmd.isDeleteSucceeded();
					deleteCancelled = cmd.isDeleteCancelled();
					System.out.println("deleteSucceded = " + deleteSucceeded);
					System.out.println("deleteCancelled = " + deleteCancelled);
					cmd.stop();
					cmd.cleanup();
					cmd.setMasterCATlet(null);
				}
			}
		});
		cmd.setMasterCATlet(getMasterCATlet());
		cmd.initialize();
		cmd.setObjects(cuttedCpr);
		cmd.start();
	}

}
