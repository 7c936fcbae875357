/*
 * Pastes the node held on the shared clipboard under a level node of the product tree. start takes
 * the first selected cell, climbs to its father when that cell is not a level node, and lets
 * canPaste classify the clipboard. Copied instances are pasted at once through checkNewObject. A
 * part version or product specification opens an insert dialog whose OK button later sends
 * actionPerformed down the same path. The fields selection, Xnode, myInsertView and tablesObject
 * carry state between these calls, and initialize must run before start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Paste command of a part or product instance (or version/specification) under a level node of the tree
 *
 */
public class PasteBRefCommand extends Command implements ActionListener
{

	/**
	 * Model of product view
	 */
	protected ItemInstanceModel myModel;

	/**
	 * the View whith can make some actions : CRC, Copy, Paste...
	 */
	protected instanceClassView myView;

	/**
	 * Level node that receives the paste; set in start and read again by actionPerformed once the
	 * dialog is confirmed.
	 */
	private CellTree selection;
	
	/**
	 * Clipboard content as read by canPaste; case 1 of start relies on the value canPaste has just
	 * stored.
	 */
	private XNodeFlavor Xnode = null;
	
	
	
	/**
	 * Part or product instance dialog
	 */
	protected DefaultInsertView myInsertView;	
	/**
	 * Table names passed to the dialog's getXNode on OK; only cases 3 and 4 of start fill it.
	 */
	private String[] tablesObject;

	/**
	 * Initialize the command
	 */
	public void initialize()
	{
		myModel = (( VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView)(( VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class) ;
	}

	/**
	 * Start the command
	 */
	public void start()
	{
		

		selection = myModel.getCurrentSelection()[0];
		// Only one step up is taken, so selecting an item pastes into the level that directly
		// contains it.
		if (!selection.getXNode().Type.equals("LevelType")) {
			selection = selection.getFather();
		}
		
		
		// canPaste returns 1 for instances, 3 for a part version, 4 for a product specification
		// and -1 otherwise; no case handles 2.
		switch (canPaste())
		{
			case 1 : // product or part
				// The model is queried with the uuid of the last entry of the copied node path and
				// with the copied type.
				XNode myXNode = myModel.getXNode(Xnode.getNodeFlavor()[Xnode.getNodeFlavor().length-1].s_uuid, Xnode.getType());
				checkNewObject(selection, myXNode, true); 
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
				break;

			case 3 : // pvid
				
				// The dialog is filled from the clipboard and opens with OK disabled; OK is routed
				// to actionPerformed, so the command stays active while the dialog is shown.
				myInsertView = new DefaultInsertView((Component)getMasterCATlet(), "VPMBOPartInstance", getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
				myInsertView.setAttributDescription("ENOVIA_VPMPartVersion", "VPMPartMaster", "OBJECT", "V_ID");
				myInsertView.setWarningTag("warning_PartMaster_V_ID") ;
				myInsertView.getView().setVisibleToolBar(false);
				myInsertView.getView().fillWithClipboard() ;
				myInsertView.getDialog().OKButton.setEnabled(false);
				myInsertView.getDialog().stopCommandOnClose(this);
				myInsertView.getDialog().OKButton.addActionListener(this);
				myInsertView.getDialog().setTitle( VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title")  + " : " + selection.toString());
				myInsertView.getDialog().centerDialog();
				myInsertView.getDialog().show();
				
				
				tablesObject = new String[3] ;
				tablesObject[0] = "ENOVIA_VPMPartMaster" ;
				tablesObject[1] = "ENOVIA_VPMPartVersion" ;
				tablesObject[2] = "ENOVIA_VPMItemInstance" ;
				
			
				
				break;
			case 4 : // psid
				
				// Same dialog set-up as case 3, with the product instance type, product
				// specification attributes, and its own warning tag and title.
				myInsertView = new DefaultInsertView((Component)getMasterCATlet(), "VPMBOProductInstance", getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
				myInsertView.setAttributDescription("ENOVIA_VPMProductSpecification", "VPMProductRootClass", "OBJECT", "V_ID");
				myInsertView.setWarningTag("warning_ProdSpec_V_ID") ;
				myInsertView.getView().setVisibleToolBar(false);
				myInsertView.getView().fillWithClipboard() ;
				myInsertView.getDialog().OKButton.setEnabled(false);
				myInsertView.getDialog().stopCommandOnClose(this);
				myInsertView.getDialog().OKButton.addActionListener(this);
				myInsertView.getDialog().setTitle( VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title")  + " : " + selection.toString());
				myInsertView.getDialog().centerDialog();
				myInsertView.getDialog().show();
				
				tablesObject = new String[3] ;
				tablesObject[0] = "ENOVIA_VPMProductRootClass" ;
				tablesObject[1] = "ENOVIA_VPMProductSpecification";
				tablesObject[2] = "ENOVIA_VPMItemInstance" ;
				break;
			// Unsupported or unreadable clipboard content ends the command without changing
			// anything.
			default :
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				break;
		}
	}
	
	/**
	 * Adds the pasted or inserted node under the given level node and updates the tree.
	 * @param parentNode level node receiving the object
	 * @param targetNode object to add
	 * @param isPaste true to paste the copied node, false to add it as a new item instance
	 */
	private void checkNewObject(CellTree parentNode, XNode targetNode, boolean isPaste)
	{
		// Only a parent named "Level 1" changes the model and is marked modified; under any other
		// level the given node is only shown in the tree.
		if (parentNode.getXNode().Name.equals("Level 1")) {
			
			if (isPaste) {
				
			
			// Copying to the model and then pasting yields the node actually created under the
			// parent, which replaces targetNode from here on.
			myModel.copy(targetNode);
				targetNode = myModel.pasteMultiple(parentNode.getXNode(), 0, 1, false)[0];
			} else {
				targetNode = myModel.addItemInstance(parentNode.getXNode(), targetNode, false);
			}
			
			
			myView.setAsModified(parentNode);
		}

		// The second-to-last path entry is looked up among the parent's children. With a path of
		// length 3, Nodes[1] is searched and Nodes[2] is the element added, so a path needs at
		// least two entries.
		int index = parentNode.indexOf(
						targetNode.Nodes[targetNode.Nodes.length-2], false);
		if (index==-1) {
			updateView(parentNode, targetNode);
		} else {
			CellTree child = parentNode.getChildren(index);
			// An existing child's user object must be an Object[] whose slots 0 and 2 are Vectors;
			// both receive the same element.
			Vector v1 = (Vector)((Object[])child.getUserObject())[2];
			Vector v = (Vector)((Object[])child.getUserObject())[0];
			
			v1.addElement(targetNode.Nodes[targetNode.Nodes.length-1]);
			v.addElement(targetNode.Nodes[targetNode.Nodes.length-1]);
			
			
		}
	}
	
	/**
	 * Inserts the converted node as a new child of the parent node in the view.
	 * @param parentNode node receiving the child
	 * @param targetNode node to display
	 */
	protected void updateView(CellTree parentNode, XNode targetNode)
	{
		CellTree newCellTree = myView.convertXNode(targetNode);
		newCellTree.setRoot(parentNode.getRoot());
		myView.insertChild(parentNode, newCellTree);
	}	

	public void actionPerformed(ActionEvent e)
	{
		// Events count only while a dialog exists and only from its OK button; after stop the
		// field is null and they are ignored.
		if (myInsertView!=null) if (e.getSource()==myInsertView.getDialog().OKButton) {
			
				XNode targetNode= myInsertView.getView().getXNode(tablesObject);
				checkNewObject(selection, targetNode, false); 
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
				
			
			
		}
		
	}	
	
	private int canPaste()
	{
		// Xnode is reset before reading, so a failed read returns -1 with Xnode null. A clipboard
		// without the flavor returns -1 and leaves Xnode as it was.
		Transferable tr = VPMClipboard.clipboard.getContents(this);
		if (tr!=null && tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) 
		{
			Xnode = null;
			try {
				Xnode = (XNodeFlavor )tr.getTransferData(VPMDatasFlavor.XnodeFlavor) ;
			} catch (Exception ex) {return -1;}

			if (Xnode.getType().equals("VPMBOPartInstance") || Xnode.getType().equals("VPMBOProductInstance")) return 1 ;
			
			if ( Xnode.getType().equals("ENOVIA_VPMPartVersion")) return 3 ;
			
			if (Xnode.getType().equals("ENOVIA_VPMProductSpecification")) return 4 ;
		}
		return -1 ;
	}
	
	/**
	 * Terminate the command
	 */
	public void stop() 
	{
		// Nulling the field after disposing the dialog makes a second stop do nothing.
		if (myInsertView!=null)
		{
			myInsertView.getDialog().OKButton.removeActionListener(this);
			myInsertView.getDialog().unlinkToComponent((Component)getMasterCATlet());
			myInsertView.getDialog().dispose () ;
			myInsertView=null ;
		}
	}
	/**
	 * Suspend the command. it can be temporarly desable
	 */
	public void suspend(){stop();}
	/**
	 * Resume the comand
	 */
	public void resume() {}
	public void cleanup(){}

	
}
