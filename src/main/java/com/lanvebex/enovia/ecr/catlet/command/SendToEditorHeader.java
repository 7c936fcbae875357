/*
 * Connects the ECR tree to the send-to-editor action. It enables the action only for certain node
 * types and turns the tree selection into an array of editor data sources. setMasterCATlet
 * registers this header as a listener for tree sub-model selection events and tree view
 * double-clicks, and cleanup removes both registrations. wiTreeNodeSelected switches the header on
 * or off for each selection. getSelectedDocuments reads the selected nodes, rejects a multi-node
 * selection that the sub-model marks invalid, and resolves each non-root node to an XNode through
 * the ECR model.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEventListener;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.ecr.catlet.util.Utilities;
import com.lanvebex.enovia.ecr.catlet.view.ECRTreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

public class SendToEditorHeader extends SendToEditorCommandHeader implements ECRTreeSelectionEventListener
{
	/**
	 * Trace logger used by this header
	 */
	private Trace ECRTrace = Trace.getInstance("ActionTrace");
	  
	/**
 	 * This is the Constructor 
	 */
	public SendToEditorHeader()
	{
		ECRTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}
	
	/**
	 * This method performs the initialization
	 */
	public void	setMasterCATlet(ICATlet acatlet)
	{
		// The registrations below reach the sub-model and view through getMasterCATlet, so they
		// run after the parent has taken the catlet.
		super.setMasterCATlet(acatlet);
        getECRTreeSubModel().addECRTreeSelectionEventListener(this);
		getECRTreeView().addDblClickListener(this);
		ECRTrace.println("++++++++++ SendToEditorHeader.constructor ++++++++++");
	}

	/**
	 * This method performs the cleanup
	 */
    public void cleanup()
    {
        // Removes the same two listeners that setMasterCATlet added.
        super.cleanup();
        getECRTreeView().removeDblClickListener(this);
        getECRTreeSubModel().removeECRTreeSelectionEventListener(this);
    }

    /**
     * The sub-model is looked up by its fully qualified class name, and the master CATlet must be
     * an ECRCATlet or the cast throws ClassCastException.
     */
    protected final ECRTreeSubModel getECRTreeSubModel()
    {
        ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
        return (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
    }

    protected final ECRTreeView getECRTreeView()
    {
        ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
        return (ECRTreeView)catlet.getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRTreeView");
    }

    public void wiTreeNodeSelected(ECRTreeSelectionEvent tevent)
    {
        ECRTreeNode selnode = tevent.getSelectedNode();

        // Only these four node types enable the action; a node of type "ECR_TREE_ROOT", for
        // example, disables it.
        boolean bvalid = selnode.getType().equals("ENOVIA_ECR") ||
        selnode.getType().equals("ENOVIA_AFLAttachement") ||
        selnode.getType().equals("ENOVIA_AFLAction") ||
        selnode.getType().equals("ENOVIA_CMAFFECTED_OBJECT");
        
        // Enabled and valid always receive the same value.
        setEnabled(bvalid);
        setValid(bvalid);
    }//End wiTreeNodeSelected
	/**
	 * No tool bar representation is created for this header
	 */	
	public CmdRep createToolbarRep(Container container)
	{
		ECRTrace.println("++++++++++ SendToEditorHeader.createToolbarRep ++++++++++");
		return null;
	}

	/**
	 * No menu representation is created for this header
	 */	
	public CmdRep createMenuRep(Container container)
	{
		ECRTrace.println("++++++++++ SendToEditorHeader.createMenuRep() ++++++++++");
		return null;
	}
	   
	/**
	 * This method gets the selected document.
	 */		
	public EnovDataSource[] getSelectedDocuments()
	{
		ECRTrace.println("++++++++++ SendToEditorHeader.getselecteddocuments() ++++++++++");
		ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
		ECRTreeSubModel sModel = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
		ECRTreeNode[] aNodes = sModel.getSelectedNodes();
		
		EnovDataSource[] pEnovDataSource = null;
	
		// With no selected nodes the method returns null, because the array has not been created
		// yet.
		if(aNodes.length == 0)
		{
			 return pEnovDataSource;
		}
		else if(aNodes.length > 1 && !sModel.getSelectionValidity())
		{
		   //Selection not Valid
			String emsg = EnoviaLanguage.ECRRB.getString("selErrMsg");
			// This case applies only to selections of more than one node: it shows the localized
			// error, closes the popup, narrows the selection to the first selected node and
			// returns null, so nothing is sent.
			catlet.displayError(emsg);
			catlet.removePopup();
			sModel.clearSelection();
			sModel.selectNode(aNodes[0]);
			return null;
		}	
			
		// One slot per selected node; slots for the root node or for nodes that resolve to no
		// XNode stay null, so a selection of {root, ECR} yields [null, source].
		pEnovDataSource = new EnovDataSource[aNodes.length];
		
		for(int i=0;i<aNodes.length;i++)
		{
			ECRTreeNode treeNode = aNodes[i];
			try
			{
				// The tree root is skipped and gets no data source.
				if(!treeNode.getNode().Type.equals("ECR_TREE_ROOT"))
				{
					ECRModel catlModel = ((ECRCATlet)getMasterCATlet()).getECRModel();
					XNode objectNode = null;
					
					// Attachments and affected objects are looked up by their reference, other nodes by UUID
					if(treeNode.getNode().Type.equals("ENOVIA_AFLAttachement"))
						objectNode = catlModel.getXNode(treeNode.getNode().Ref);
					else 
						if(Utilities.isaKindofAff(treeNode))
						objectNode = catlModel.getXNode(treeNode.getNode().Ref);
						else 
					     objectNode = catlModel.getXNode(treeNode.getNode().UUID);
					
					if(objectNode != null) {
                        System.out.println("ObjectNode is not null");
                        // The data source is typed with the resolved XNode's own Type.
                        pEnovDataSource[i] = new EnovDataSource(objectNode,null,objectNode.Type);
                    }
					else
                        System.out.println("ObjectNode is null");
				}
			}
			catch(Exception exception)
			{
				System.out.println("Exception: "+exception.toString()+" -instantiating EnovDataSource");
				// Any exception discards the partly filled array and makes the whole call return
				// null.
				return null;
			}
		}	
		return pEnovDataSource;
	}
}
