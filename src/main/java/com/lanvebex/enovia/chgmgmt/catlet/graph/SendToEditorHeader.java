/*
 * Passes the node selected in the ECO graph to an editor as an EnovDataSource. Once a master
 * CATlet is set, the header listens for double-clicks on that CATlet's graph, and cleanup removes
 * the listener again. Both steps reach the graph through the master CATlet, which must be an
 * ECOCATlet. The toolbar and menu factories return null, so no representation is created.
 */
package com.lanvebex.enovia.chgmgmt.catlet.graph;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.Graph;
import com.lanvebex.enovia.chgmgmt.catlet.GraphModel;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader extends SendToEditorCommandHeader {

	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public SendToEditorHeader() {
		super();
		ECOTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}

	/**
	 * The superclass must store the CATlet first, because getECOGraph reads it back through
	 * getMasterCATlet.
	 */
	public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        getECOGraph().addDblClickListener(this);
		ECOTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}

	/**
	 * The sub-model is looked up with its fully qualified class name as the key.
	 */
	protected final ECOTreeSubModel getECOTreeSubModel() {
		return (ECOTreeSubModel)((ECOCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	}

	protected final Graph getECOGraph() {
		return ((ECOCATlet)getMasterCATlet()).getGraph();
	}

	public CmdRep createToolbarRep(Container container) {
		ECOTrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
		return null;
	}

	public CmdRep createMenuRep(Container container) {
		ECOTrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
		return null;
	}

	public void cleanup() {
		super.cleanup();
		getECOGraph().removeDblClickListener(this);
	}

	/**
	 * Returns a one-element array, or null when nothing is selected or the model read throws. If
	 * no XNode is found for the UUID, the array is still returned, but its single entry stays
	 * null.
	 */
	public EnovDataSource[] getSelectedDocuments() {
		ECOTrace.println("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");
		ECOCATlet ecoCATlet = (ECOCATlet) getMasterCATlet();
		GraphModel ecoGraphModel = ecoCATlet.getGraphModel();
		if( ecoGraphModel.getCurrentNode() == null) { return null; }
		ECOTreeNode node = new ECOTreeNode((Node)ecoGraphModel.getCurrentNode().getUserObject()); 
		// a non-root graph node is re-read as an ECO tree node through its reference
		if((!ecoGraphModel.getCurrentNode().isRoot())) {
			// A single query node of type "ENOVIA_ECO" carries the reference as its UUID, and the
			// first Nodes entry of the XNode that is read replaces node.
			ECOTreeNode[] ecoTreeNodeArray = new ECOTreeNode[1];
			byte[] ecoref = node.getRef();
			ecoTreeNodeArray[0] = new ECOTreeNode("ENOVIA_ECO");
			ecoTreeNodeArray[0].setUUID(ecoref);
			XNode[] ecoXNodeArray = ecoCATlet.getECOModel().getXNodes(ecoTreeNodeArray,"read");
			for (int i = 0;i<ecoTreeNodeArray.length;i++) {
				node = new ECOTreeNode(ecoXNodeArray[i].Nodes[0]);
			} 
		}
		XNode objectNode = null;
		ECOTreeNode treeNode = null;
		if(node != null) {
			treeNode = node;
		}else {
			return null;
		}
		// Set the EnoviaDataSource for the object selected
		EnovDataSource documents[] = new EnovDataSource[1];
		treeNode.dump();
		try {
			// The final lookup uses the UUID of whichever node was chosen above. The data source
			// type comes from the first entry of the returned XNode.
			objectNode = ((ECOCATlet)getMasterCATlet()).getECOModel().getXNode(treeNode.getNode().UUID);
			if(objectNode != null) {
				System.out.println("ObjectNode is not null");
				documents[0] = new EnovDataSource(objectNode,null,objectNode.Nodes[0].Type);
			} else {
				System.out.println("ObjectNode is null");
			}
		}catch (Exception eObjectNode) {
			System.out.println("Exception: "+eObjectNode.toString()+" -instantiating EnovDataSource");
			return null;
		}
		return documents;
	}
}
