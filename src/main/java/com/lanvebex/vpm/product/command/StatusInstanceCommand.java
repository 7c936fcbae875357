/*
 * Changes the lifecycle status of the object selected in the application's instance tree.
 * getSelectedElements reads the first selected cell, stores it in mySelection and returns the node
 * or nodes to act on. getTitles and changeStatus then read that stored cell, so they rely on
 * getSelectedElements having run first. changeStatus applies the transition through the item
 * instance model, marks the cell modified in the instance class sub view and reports the outcome
 * on the status bar. initialize and cleanup fetch and drop the logon event around the command's
 * life.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * <B>Description:</B>  Change the status of the instance selected in the treeview
 */

public class StatusInstanceCommand extends ChangeInstanceStatusCommand {

  // Language resources constants
    private static final String strProduct    = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Product");
    /**
     * Single-entry title arrays reused by getTitles: this one for cell type 2, the document one
     * for types 7 and 11.
     */
    private static final String[] tableProduct = {strProduct};

    private static final String[] tableDocument = {VpmLanguage.VPMDocumentRB.getString("FolderOrDocument")};
    /**
     * Written only by getSelectedElements. getTitles dereferences it and changeStatus passes it
     * on, while getBOLockStatus tolerates null.
     */
    CellTree mySelection; // current selection in the tree
    protected LogonEvent logon;
    private  boolean referenceButtonSelected = false;

    public void initialize() {
      super.initialize();
       logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
    }

  /**
	 * return if the selection is a product instance
	 */
    protected boolean isProductInstance() {
          // Returns false on an empty or null selection, a null node, or a master that is not a
          // VpmApplicationCATlet.
          ICATlet popup = getMasterCATlet();
          if (popup instanceof VpmApplicationCATlet) {
              CellTree [] listOfCellTree = 
                  ((VpmApplicationCATlet)popup).getItemInstanceModel().getCurrentSelection();
              // just get the 1st selected cell tree
              if (listOfCellTree!=null && listOfCellTree.length > 0) {
                  // Only the first selected cell is examined, and its type string must match
                  // exactly.
                  XNode xnode = listOfCellTree[0].getXNode();
                  if (xnode!=null && xnode.Type.equals("VPMBOProductInstance")) {
                      return true;
                  }
            }
          }
          return false;
    }

    /**
     * Same rules as isProductInstance, but tested against the part instance type string.
     */
    protected boolean isPartInstance() {
          ICATlet popup = getMasterCATlet();

          if (popup instanceof VpmApplicationCATlet) {
              CellTree [] listOfCellTree = 
                  ((VpmApplicationCATlet)popup).getItemInstanceModel().getCurrentSelection();
              // just get the 1st selected cell tree
              if (listOfCellTree!=null && listOfCellTree.length > 0) {
                  XNode xnode = listOfCellTree[0].getXNode();
                  if (xnode!=null && xnode.Type.equals("VPMBOPartInstance")) {
                      return true;
                  }
        }
          }
	
          return false;
    }

  
    /**
     * Drops the logon reference before the superclass cleanup runs.
     */
    public void cleanup() {
       logon = null;
       super.cleanup();
    }

    protected XNode [] getSelectedElements() {
		//get the product treecell
		ICATlet popup = getMasterCATlet();
		Node[] nodeSequence = null;
		XNode nodeSeq = null;
		
		// Unlike the two checks above, this has no instanceof test and no length check, so it
		// needs a non-empty selection in a VpmApplicationCATlet master.
		CellTree [] listOfCellTree = 
			((VpmApplicationCATlet)popup).getItemInstanceModel().getCurrentSelection();
		mySelection = listOfCellTree[0];
		//just get the first one
		XNode xnode = listOfCellTree[0].getXNode();
		// Cells of type 3 or 4 yield two nodes; every other type yields only the selected node.
		if (mySelection.getType() != 3 && mySelection.getType() != 4){
			//standard process
			return new XNode[] {xnode};
		}
		else 
		{	// Part Instance or Generic Instance : get the child
		// Builds a part version node from the first two node entries of the selection, so the
		// selected node needs at least two. The built node is returned ahead of the selected one.
		nodeSequence = new Node[2];
		nodeSequence[0]= xnode.Nodes[0]; // Parent
		nodeSequence[1]= xnode.Nodes[1]; //child
		//build a XNode
		nodeSeq = new XNode("","ENOVIA_VPMPartVersion",nodeSequence);
		return new XNode[] {nodeSeq,xnode};			
		}
    }

    protected String[] getTitles() {
	
		// Picks titles by the stored cell's type; for example a type 7 cell gets the
		// folder-or-document label, and an unlisted type falls back to the raw node type string.
		int typecel = mySelection.getType();
		String[] tableTitle = null;
		switch (typecel) {
			case 1:		
				tableTitle = new String[] {VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.GCO")};
				break;
			case 2:
				tableTitle =tableProduct;
				break;
			case 5:
				tableTitle = tableProductInstance;
				break;
			case 3:
			case 4:				
				tableTitle = tablePartInstance;
				break;
			case 7 :
			case 11:
				tableTitle = tableDocument;
				break;
			default : tableTitle = new String[]{mySelection.getXNode().Type};			
		}
		return tableTitle;	
    }

    protected XNode changeStatus(XNode xnode, String actionLabel) {
		XNode newnode = null;
	
		// A null node returns null without touching the model.
		if (xnode != null) {
			try{
				VpmApplicationCATlet popup = ((VpmApplicationCATlet)getMasterCATlet());
				// The stored selection cell is passed along with the node being transitioned.
				newnode = 
					popup
					.getItemInstanceModel().
					applyTransition(
						xnode,
						actionLabel,
						mySelection
					);
				// The sub view class is resolved by name on first use and cached in the static
				// field, so later calls skip the lookup.
				instanceClassView classView = 
				(instanceClassView)popup.getSubView(
					(instanceClassViewClass == null ) ? 
					(instanceClassViewClass = loadClass(
						"com.lanvebex.vpm.product.catlet.view.instanceClassView")):
					instanceClassViewClass);
				classView.setAsModified(mySelection);
		
				//update the status bar:
				String mod = VpmLanguage.VPMInstanceEditorRB.getString("command_status");
				// The localized success pattern gets the command label as its only argument.
				String StringMessage = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),new Object[]{mod});
				getMasterCATlet().displayStatusBarMessage(StringMessage);

			}
			catch (Error e){
				// Only Error is caught here, so newnode may be null or already set, depending on
				// whether the failure came before or after applyTransition.
				getMasterCATlet().displayStatusBarMessage(e.getMessage());
			}
	  }	
	 return newnode; 
  }

  protected  	BOLockStatus getBOLockStatus(){
		BOLockStatus lockstatus = null;
		
		// Returns null while no selection has been stored.
		if (mySelection!=null)
		  lockstatus = mySelection.getLockStatus();
	
		return lockstatus;
  }
  
  public Container getGUI() {
	  return myView;
  }
  // Lazily loaded class of the sub view to update
static Class instanceClassViewClass;
  /**
   * A missing class becomes NoClassDefFoundError, an Error, which the catch in changeStatus
   * reports on the status bar.
   */
  static Class loadClass(String className) {
	  try {
		return Class.forName(className);
	  } catch(ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }
} // End class StatusInstanceCommand
