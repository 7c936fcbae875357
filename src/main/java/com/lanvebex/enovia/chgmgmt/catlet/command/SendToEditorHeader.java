/*
 * Enables the send-to-editor command only for certain selected tree node types, and converts the
 * tree selection into EnovDataSource objects for the editor. setMasterCATlet registers this header
 * as a selection listener on the ECO tree submodel and as a double-click listener on the tree
 * view, and cleanup removes both registrations. Selection events set the enabled and valid state
 * unless disabledBefore is set. getSelectedDocuments sets or clears disabledBefore depending on
 * whether the resolved node has a content type. Each selected node is resolved to an XNode through
 * the ECO model before its data source is built.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeSelectionEventListener;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader extends SendToEditorCommandHeader implements ECOTreeSelectionEventListener
{
	private Trace ECOTrace = Trace.getInstance("ECOTrace");
	/**
	 * Set to true when the last resolved node had no content type. While it is true,
	 * ecoTreeNodeSelected leaves the enabled and valid state unchanged, and only a later
	 * getSelectedDocuments call that finds a content type clears it.
	 */
	private boolean disabledBefore = false;
        
	public void setMasterCATlet(ICATlet catlet) {
		// The super call must run first because getECOTreeSubModel and getECOTreeView read the
		// master catlet it stores.
		super.setMasterCATlet(catlet);
		getECOTreeSubModel().addECOTreeSelectionEventListener(this);
		getECOTreeView().addDblClickListener(this);
		ECOTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}
	
	public void cleanup() {
		// Removes the same two listeners that setMasterCATlet added, so the master catlet must
		// still be set when this runs.
		super.cleanup();
		getECOTreeSubModel().removeECOTreeSelectionEventListener(this);
		getECOTreeView().removeDblClickListener(this);
	}

	protected final ECOTreeSubModel getECOTreeSubModel() {
		// Looks up the submodel by its class name; the cast throws ClassCastException if the
		// master catlet is not an ECOCATlet.
		return (ECOTreeSubModel)((ECOCATlet) getMasterCATlet()).getSubModel(
			"com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel"
		);
	}

	protected final ECOTreeView getECOTreeView() {
		return (ECOTreeView)((ECOCATlet) getMasterCATlet()).getSubView(
			"com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView"
		);
	}


	public void ecoTreeNodeSelected(ECOTreeSelectionEvent pEvent)
	{
		ECOTrace.println("++++++++++ SendToEditorHeader.ecoTreeNodeSelected() ++++++++++");
		ECOTreeNode nodeSelected = pEvent.getSelectedNode();

		// Skipped while disabledBefore is true, so a node without content type keeps the command
		// disabled even when another node is selected.
		if (true != disabledBefore){
			// True for the six listed types, or when isRelatedECOType() reports true; any other
			// type disables the command.
			boolean isValid = 
                        nodeSelected.getType().equals("ENOVIA_ECO") ||
                        nodeSelected.getType().equals("ENOVIA_AFLAttachement") ||
                        nodeSelected.getType().equals("ENOVIA_AFLAction") ||
                        nodeSelected.getType().equals("ENOVIA_CMEFFECTIVITY")||
                        nodeSelected.getType().equals("ENOVIA_CMAFFECTED_OBJECT") ||
                        nodeSelected.getType().equals("ENOVIA_CMAFF_PROD") ||
                        nodeSelected.isRelatedECOType();
			setEnabled( isValid );
			setValid( isValid );
		}
	}

	public CmdRep createToolbarRep(Container context){
		// Returns null after tracing, so this header builds no toolbar representation itself.
		ECOTrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
		return null;
	}

	public CmdRep createMenuRep(Container context) {
		// Returns null after tracing, so this header builds no menu representation itself.
		ECOTrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
		return null;
	}

	/**
	 * Returns null on an empty selection, on an invalid multiple selection, or when any node
	 * throws. Otherwise it returns an array as long as the selection, in which non-displayable
	 * nodes leave null entries.
	 */
	public EnovDataSource[] getSelectedDocuments() {
		ECOTrace.println("+++++ SendToEditorHeader.getselecteddocuments() +++++");
		ECOCATlet ecoCatlet = (ECOCATlet) getMasterCATlet();
		ECOTreeSubModel tsm = (ECOTreeSubModel)(ecoCatlet.getSubModel( "com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel" ));
		
		//Get the selected tree nodes
		ECOTreeNode[] nodes = tsm.getSelectedNodes();
		ECOTreeNode oNode = null;
		XNode oXNode = null;
		if (nodes.length == 0)
			return null;
				
		//If the selection is not valid and more than one node is selected, report it
		//and keep only the first selected node
		if ((nodes.length > 1) && !tsm.getSelectionValidity()){
			// The error is shown, the popup removed, and the selection cleared before the first
			// node is reselected, so the tree is left with exactly one selected node.
			ecoCatlet.displayError(EnoviaLanguage.ChangeManagementRB.getString("selErrMsg"));
			ecoCatlet.removePopup();
			tsm.clearSelection();
			tsm.selectNode(nodes[0]);
			return null;			
		}
		
		//Create first, all the data sources
		EnovDataSource out[] = new EnovDataSource[nodes.length];
		for (int i=0;i<nodes.length;i++){
			oNode = nodes[i];
			try{
				ECOModel eco =((ECOCATlet) getMasterCATlet()).getECOModel();
				//Get the NidUUID based on the type selected.
				ECOTrace.println("+++++ The type of object is:"+oNode.getNode().Type);
				//Displayable means a possible instanced of EnovDataSource
				if (oNode.isDisplayable()) {
					// Nodes that are not of these four types are looked up by UUID. The else
					// branch looks up the four types by their Ref instead.
					if (!oNode.getNode().Type.equals("ENOVIA_CMAFFECTED_OBJECT") && !oNode.getNode().Type.equals("ENOVIA_CMAFF_PROD") &&
                                            !oNode.getNode().Type.equals("ENOVIA_AFLAttachement")&& !oNode.getNode().Type.equals("ENOVIA_CMEFFECTIVITY"))
					{
						//If the eco related type link is selected, then we get the related eco above the link to edit the document
						if (oNode.isRelatedECOType(oNode.getDerivedType())){
							ECOTrace.println("+++++ Is a related eco ");
							// For a related-ECO link node, a temporary ECO node is built with the
							// link's Ref as its UUID and read through getXNodes. The first child
							// node returned replaces oNode before the UUID lookup.
							ECOTreeNode[] ecoNode = new ECOTreeNode[1]; 
							byte[] uuid = oNode.getRef();
							ecoNode[0] = new ECOTreeNode("ENOVIA_ECO");
							ecoNode[0].setUUID(uuid);
							XNode[] xNode = ((ECOModel)((ECOCATlet) getMasterCATlet()).getECOModel()).getXNodes(ecoNode,"read");
							// Runs exactly once because ecoNode has one element. It expects
							// xNode[0] to hold at least one entry in Nodes.
							for (int j = 0; j < ecoNode.length; j++){
								oNode = new ECOTreeNode(xNode[j].Nodes[0]);
							}
							oXNode = eco.getXNode(oNode.getNode().UUID);
						}else{
						oXNode = eco.getXNode(oNode.getNode().UUID);
						}
					}
					else
						oXNode = eco.getXNode(oNode.getNode().Ref);
		            //Build the EnovDataSource from the resolved node
					out[i] = new EnovDataSource(oXNode, null, oXNode.Type);
					// Each displayable node overwrites the enabled state, so the last one decides
					// it. For example, if the first node has a null content type and the second
					// has one, the command ends enabled and disabledBefore ends false.
					if(out[i].getContentType() == null)
				    {
						setEnabled( false );
						disabledBefore = true;
					}else{
						setEnabled( true );
						disabledBefore = false;
					}
				}
			}catch(Exception ex){
				// A failure on any node discards the whole array. The message goes to standard
				// output rather than the trace.
				System.out.println( "Exception: "+ ex.toString() + " -instantiating EnovDataSource");
				return null;
			}
		}
		return out;
	}

}
