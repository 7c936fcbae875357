/*
 * Decides whether the paste command is visible and enabled. The enabled state is
 * defaultTypeSelected and objectPaste together, recomputed by checkCommand. checkClipBoard sets
 * objectPaste and typeXNode from the clipboard, and selection events set defaultTypeSelected from
 * a single, lock-checked cell whose type suits a copied document or folder. Visibility follows the
 * view switch actions. setMasterCATlet registers the model, view and clipboard listeners and
 * cleanup removes them; while the tree representation is 3 the command is forced invalid.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Header class for PasteRefCommand
 */
public class PasteRefCommandHeader extends DefaultCommandHeader implements InstanceEventListener, InstanceSelectedEventListener {

  //Reference to instanceClassView
  private instanceClassView instanceView = null;

  //Attributes used to filter the selection in the clipboard
  private boolean objectPaste = false;
  private boolean commandDisableAssembly = false;

  //Attributes for the selection in the tree
  private boolean defaultTypeSelected = false;
  
  /**
   * Last selection received, kept so that a clipboard change can re-evaluate the same cells.
   */
  CellTree[] listOfCells = null;	
  
	//Node type of the clipboard content (6 folder version, 7 document revision)
  private int typeXNode = -1;	
  
  
  /**
   * PasteRefCommandHeader constructor
   * 
   */
  public PasteRefCommandHeader() {
    // The command starts hidden until the "pdmview" action. The clipboard is read at once, but no
    // selection is known yet, so it starts invalid.
    super();
    setVisible(false);
    checkClipBoard();
    checkCommand();
  }

  /**
   * cleanup method
   */
  public void cleanup() {
	// Undoes every registration made in setMasterCATlet before the superclass cleanup.
	if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
	}
    VPMClipboard.clipboard.removePropertyChangeListener(this);
	if (instanceView != null ) {
		instanceView.removeActionListener(this);
	}
	instanceView = null;
	super.cleanup();
  }
  
  
  /**
   * setMasterCATlet method
   * @param cat_parent
   */
  public void setMasterCATlet(ICATlet cat_parent) {
	super.setMasterCATlet(cat_parent);
	if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null) {
        	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
        	((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);	
        }
	//view listener
    instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	if (instanceView != null )  {
		instanceView.addActionListener(this);
	}	
    VPMClipboard.clipboard.addPropertyChangeListener(this);
  }
  
  /*
  **
  *** Check the clipboard content and the Clipboard Property change
  *
  */  
  
  private void checkClipBoard() {
	// If the clipboard is empty or cannot be read, objectPaste becomes false and typeXNode keeps
	// its previous value.
	final Transferable transferable = VPMClipboard.clipboard.getContents(this);
	objectPaste = false;
	if (transferable != null && transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
		Object object = null;
		try {
			object = transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
		} catch (Exception e) {
			return;
		}
		XNodeFlavor flavor = (XNodeFlavor)object;
		if (flavor!=null) {
			if (flavor.getType().equals("VPMBOPartInstance") || flavor.getType().equals("Assemblies") || flavor.getType().equals("VPMBOProductInstance") ||
			 flavor.getType().equals("ENOVIA_VPMProductSpecification") || flavor.getType().equals("ENOVIA_VPMPartVersion") || flavor.getType().equals("ENOVIA_VPMDocumentRevision") || flavor.getType().equals("ENOVIA_VPMTPFolderVersion")) {
	  			// typeXNode is reset for non-document types, so only a copied document or
	  			// folder restricts valid targets.
	  			if (flavor.getType().equals("ENOVIA_VPMDocumentRevision") ){
					typeXNode = 7;
 				}else if (flavor.getType().equals("ENOVIA_VPMTPFolderVersion") )
					typeXNode = 6;
				else
					typeXNode = -1;
				// objectPaste is only set when a pasteable flavor can be read; otherwise it stays
				// false.
				objectPaste = true;
			} else
				objectPaste = false;
	 }
	}
  }
  
  private void updateDefaultTypeSelected() {
	defaultTypeSelected = false;
	// Cell type 5 is never a target. With a folder version copied (6), any cell but a type 7 cell
	// qualifies. With a document revision copied (7), only a type 6 cell qualifies. With anything
	// else, any locked-checked single cell qualifies.
	if (listOfCells!=null && listOfCells.length==1 && listOfCells[0]!=null && listOfCells[0].getType() != 5 && checkLock(listOfCells[0], 0, 1)) {
		if (typeXNode == 6)
			defaultTypeSelected = listOfCells[0].getType() != 7;
		else if (typeXNode == 7)
			defaultTypeSelected = listOfCells[0].getType() == 6;
		else
			defaultTypeSelected = true;
	}
  }

  public void propertyChange(PropertyChangeEvent e) {
        // Tree representation 3 disables the command whatever the clipboard or selection holds.
        if(	((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation()	== 3 )	{
                setValid(false);
                return;
        }

	// Only the "VPMUsualDesktop" property re-reads the clipboard and re-filters the stored
	// selection; other properties go to the superclass.
	if (e.getPropertyName().equals("VPMUsualDesktop")) {
		checkClipBoard();
		updateDefaultTypeSelected();
		checkCommand();
	} else {
		super.propertyChange(e);
	}
  }


  /*
  **
  *** View Listeners
  *
  */
  
  public void actionPerformed(ActionEvent e){
	// Shown only in the PDM view; the tree and type views hide it.
	if (e.getActionCommand().equals("pdmview"))
		setVisible(true);
	else if (e.getActionCommand().equals("treeview") || e.getActionCommand().equals("typebview"))
		setVisible(false);
	else
		super.actionPerformed(e);
  }
  /*
  **
  *** CellTree selection
  *
  */

  public void InstanceSelected(InstanceSelectedEvent e) {
    if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3) {
	setValid(false);
	return;
    }
    // The SELECTED branch repeats the filter in updateDefaultTypeSelected, so both must change
    // together. Other event types leave the state unchanged.
    switch (e.getType()) {
      case InstanceSelectedEvent.UNSELECTED :
	listOfCells = null;
	setValid(false);
 	return;	

      case InstanceSelectedEvent.SELECTED :
        listOfCells = e.getCellsSelected();
	defaultTypeSelected = false;
	if (listOfCells!=null && listOfCells.length==1 && listOfCells[0]!=null && listOfCells[0].getType() != 5)  {
    	    if (checkLock(listOfCells[0], 0, 1))	{
		switch (typeXNode) {	
			case 6 :
				if (listOfCells[0].getType() != 7)
					defaultTypeSelected = true;
			break;
			case 7 : 
				if (listOfCells[0].getType() == 6) 
					defaultTypeSelected = true; 
			break;
			default :
				defaultTypeSelected = true;
			break;
		}
	}
	}
        checkCommand();
        break;
    }
  }
  
  /**
   * SHOW_TREE_VIEW validates the command directly, without consulting the clipboard or selection
   * through checkCommand.
   */
  public void InstancePerformed(InstanceEvent e) {
	switch (e.getType()) {
        	case InstanceEvent.SHOW_TREE_VIEW :
                    	 System.out.println("LCS showing tree view");
                     	 setValid(true);
	     	break;
		case InstanceEvent.SHOW_PDM_VIEW :
			setValid(false);
		break;
		
	}
  }	


  /**
   * Enable the command
   * 
   */  
  private void checkCommand() {
    // Both a pasteable clipboard and a suitable target cell are required.
    boolean value = ( defaultTypeSelected && objectPaste);
    setValid(value);
  }

}
