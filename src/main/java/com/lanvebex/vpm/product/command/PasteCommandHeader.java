/*
 * Decides whether the paste command is enabled. It follows tree selection events, view-mode and
 * assembly actions, and clipboard changes. Each trigger recomputes validity: validateCommand
 * checks that exactly one suitable cell is selected, checkClipBoard checks that the clipboard type
 * fits that cell, lock and part checks follow, and checkCommand finally applies assembly mode,
 * substitution and updatability to call setValid. The listeners are registered in setMasterCATlet
 * and must be removed in cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

public class PasteCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {


    private instanceClassView instanceView = null;

    /**
     * True after a "Disable_Assembly" action; checkCommand then accepts only cells of type 1 or 2.
     */
    private boolean commandDisableAssembly = false;
    /**
     * Running result of the validation chain; each check may set it to false, and checkCommand
     * turns the final value into setValid.
     */
    private boolean defaultTypeSelected = false;
    /**
     * The current selection; validateCommand accepts only a single non-null cell, and
     * checkClipBoard and checkCommand read only element 0.
     */
    CellTree[] listOfCells = null;
	private int typeXNode = -1;


     // Test si l'on permet l'ajout d'enfant
     private boolean bAddChildren = true;
    /**
     * Constructeur.
     *
     */

    public PasteCommandHeader() {
	super();
	// Starts disabled until a selection event validates it.
	setValid(false);
    }

    /**
     * Registers this header for instance selection, instance view actions and clipboard changes;
     * the model and view may be absent and are checked for null.
     */
    public void setMasterCATlet(ICATlet acatlet) {
	super.setMasterCATlet(acatlet);
	if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null) {
	    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}
	instanceView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
	if (instanceView != null) {
	    instanceView.addActionListener(this);
	}

	VPMClipboard.clipboard.addPropertyChangeListener(this);
    }

    public void cleanup() {
	if (((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel() != null)

	    ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

	// Removes the clipboard listener, so later clipboard changes no longer revalidate a released
	// command.
	VPMClipboard.clipboard.removePropertyChangeListener(this);

	if (instanceView != null) {
	    instanceView.removeActionListener(this);
	    instanceView = null;
	}
	listOfCells = null;
	super.cleanup();
    }

    /**
     * Lock type passed to the model's isPastable check; an overriding subclass may return another
     * value.
     */
    public int getTypeLock(){
	return 0;
    }
	/**
	 * When true, validateCommand accepts only cells of type 3; it is false here, so that
	 * restriction is off.
	 */
	public boolean onlyPartInstance() {
		return false;
	}

    public void propertyChange(PropertyChangeEvent e) {


	// A clipboard change with a selection present recomputes the tree node's pastability before
	// revalidating, because checkClipBoard reads that cached result.
	if ((listOfCells != null) && (e.getPropertyName().equals("VPMUsualDesktop"))) {
		if (listOfCells[0] instanceof  ENOVITreeNode )
				((ENOVITreeNode) listOfCells[0]).computePastability();

	 	validateCommand();
	}
	else
	    super.propertyChange(e);
    }

		/**
		 * Extra filter applied to an accepted clipboard type; it accepts every type here.
		 */
		protected boolean isPastedTypeOK(String type) {
			return true;
		}

	/**
	 * Requires listOfCells to be non-null with an element 0, which validateCommand ensures. The
	 * target must first be pastable, by the tree node's own test or by the model; then the
	 * clipboard content must be one of the listed types. For a sequence only the first element's
	 * type is checked. The method ends by calling checkCommand, and validateCommand calls it again
	 * after its later checks.
	 */
	private void checkClipBoard() {
		if (_trace.getActive())
		 	_trace.println("PasteCommandHeader::checkClipBoard()");
		// Reset on every check so that a document found earlier does not leave child checks off.
		bAddChildren = true;

		if (listOfCells[0] instanceof ENOVITreeNode) {
			if (_trace.getActive())
		 		_trace.println("Calling ENOVITreeNode.isPastable()");
			 defaultTypeSelected = ((ENOVITreeNode) listOfCells[0]).isPastable();
		} else {
			if (_trace.getActive())
		 		_trace.println("Calling ItemInstanceModel.isPastable()");
		defaultTypeSelected = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().isPastable(listOfCells[0].getXNode(), getTypeLock());
		}

		if (defaultTypeSelected) {
			if (_trace.getActive())
		 		_trace.println("defaultTypeSelected");
		// An empty clipboard makes the command invalid even when the target is pastable.
		Transferable datas = com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.getContents(this);

		if (datas != null) {
			if (datas.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor)) {
				XNodeFlavor xnode = null;
				try {
		      	xnode = (XNodeFlavor) datas.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor);
    		  	// Six single-node types are accepted; any other type disables paste.
    		  	if( xnode.getType().equals("ENOVIA_VPMPartVersion") || 
	    		  	    xnode.getType().equals("ENOVIA_VPMProductSpecification") || 
	    		  	    xnode.getType().equals("VPMBOProductInstance")|| 
	    		  	    xnode.getType().equals("VPMBOPartInstance")|| 
	    		  	    xnode.getType().equals("ENOVIA_VPMDocumentRevision")|| 
	    		  	    xnode.getType().equals("ENOVIA_VPMItemInstance") ) {

		      		if (isPastedTypeOK(xnode.getType()))
		      			defaultTypeSelected = true;
		      		else
		      			defaultTypeSelected = false;

		      		// Un document ne recoit pas d'enfants
		      		if( xnode.getType().equals("ENOVIA_VPMDocumentRevision")){
		      			// bAddChildren is set to false here and reset to true at the start of each
		      			// clipboard check, so only a document paste skips the child lock and part
		      			// checks.
		      			bAddChildren = false;
		      		}

	    			} else {
		    				defaultTypeSelected = false;
	    			}
				}
					catch (Exception e) {}
	    			
	    		} else if (datas.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
					XNodeFlavor[] xnode_list = null;

	    			try {
	    				xnode_list = (XNodeFlavor[]) datas.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
	    				// Five types are accepted for the first sequence element; unlike the
	    				// single-node case, ENOVIA_VPMDocFile is accepted and
	    				// ENOVIA_VPMItemInstance and ENOVIA_VPMProductSpecification are not.
	    				if (xnode_list[0].getType().equals("ENOVIA_VPMPartVersion") ||
	        		    xnode_list[0].getType().equals("VPMBOPartInstance") ||
	        		    xnode_list[0].getType().equals("VPMBOProductInstance") ||
	        		    xnode_list[0].getType().equals("ENOVIA_VPMDocFile") ||
	        		    xnode_list[0].getType().equals("ENOVIA_VPMDocumentRevision") ) {


		      		if (isPastedTypeOK(xnode_list[0].getType()))
		      			defaultTypeSelected = true;
		      		else
		      			defaultTypeSelected = false;

		      		// Un document ne recoit pas d'enfants
		      		if( (xnode_list[0].getType().equals("ENOVIA_VPMDocFile")) || (xnode_list[0].getType().equals("ENOVIA_VPMDocumentRevision"))) {
		      			// A document sequence, like a single document, skips the child lock and
		      			// part checks in validateCommand.
		      			bAddChildren = false;
		      		}

	    			} else {
		    				defaultTypeSelected = false;
	    			}
	    			} catch (Exception e) {}
	    		}
		} else {
			defaultTypeSelected = false;	
		}

	} else {
		
		if (_trace.getActive())
		 	_trace.println("defaultType NOT Selected");
	}
	checkCommand();
    }
    /**
     * Action suite à un évènement.
     * Mise en page des vues.
     */
    public void actionPerformed(ActionEvent e) {

		// Switching to the pdm or type view hides the command, and switching to the tree view
		// shows it again.
		if ((e.getActionCommand().equals("pdmview"))
	    || (e.getActionCommand().equals("typebview"))){
	    setVisible(false);
			}
		else if (e.getActionCommand().equals("treeview")) {
	    setVisible(true);
		}else if (e.getActionCommand().equals("Disable_Assembly")) {
	    // Toggling assembly mode changes only the final step, so checkCommand runs without
	    // repeating the clipboard and lock checks.
	    commandDisableAssembly = true;
	    checkCommand();
		}else if (e.getActionCommand().equals("Enable_Assembly")) {
        	    commandDisableAssembly = false;
    		    checkCommand();

		}
		else
	    super.actionPerformed(e);
    }

    public void InstanceSelected(InstanceSelectedEvent ie) {

	// Events that arrive while hidden are dropped, so listOfCells keeps its earlier value until
	// the next visible selection.
	if (!isVisible())
	    return;

	switch (ie.getType()) {
	case InstanceSelectedEvent.SELECTED :
	    listOfCells = ie.getCellsSelected();
	    validateCommand();
	    break;
	case InstanceSelectedEvent.UNSELECTED :
	    // Deselection clears all state and disables the command at once, without calling
	    // validateCommand.
	    listOfCells = null; 
	    defaultTypeSelected = false;
	    setValid(false);
	    break;
	default :
	}

    }
	
	/**
	 * Precondition: when defaultTypeSelected is true, listOfCells[0] exists. In assembly-disabled
	 * mode only cell types 1 and 2 can be valid, and only if StartingModel.isUpdatable returns a
	 * positive value. Otherwise a node whose last path element has V_issubstitute equal to "true"
	 * (any case) is invalid.
	 */
	private void checkCommand() {

	if (defaultTypeSelected) {
	    if (commandDisableAssembly) {
		if (listOfCells[0].getType() == 2
		    || listOfCells[0].getType() == 1) {

		    int i=StartingModel.isUpdatable(listOfCells[0].getXNode());
		    setValid(i > 0);
		} else
		    setValid(false);
	    } else {
			// If the cell has no XNode here, setValid is not called and the previous validity
			// remains.
			if (listOfCells[0].getXNode() != null) {
				String substitution = VpmUtilities.getAttributeValue("V_issubstitute", 
							listOfCells[0].getXNode().Nodes[listOfCells[0].getXNode().Nodes.length-1]);
				if((substitution != null) && (substitution.equalsIgnoreCase("true")))
					setValid(false);
				else {
					int i=StartingModel.isUpdatable(listOfCells[0].getXNode());
		  			setValid(i > 0);
				}
	    	}
		}
	} else
	    setValid(false);
	}

    /**
     * Teste de validité de la commande.
     */
    protected void validateCommand() {
		// Reset first, so a selection with zero or several cells falls through to checkCommand and
		// disables the command.
		defaultTypeSelected = false;
    if ((listOfCells != null) &&  (listOfCells.length == 1) &&(listOfCells[0] != null)) {
		if (onlyPartInstance() && !(listOfCells[0].getType() == 3) ) {
			defaultTypeSelected = false;
		} else  if (listOfCells[0].getType() == 5) {
	    // A type 5 cell can never receive a paste.
	    defaultTypeSelected = false;
		} else{
	    checkClipBoard();
	    if (defaultTypeSelected) {
		// First lock check on the target, with arguments 0 and 1.
		defaultTypeSelected = checkLockA(listOfCells[0], 0, 1);
	    }

	    // The second lock check and the part check apply only when children can be added, so they
	    // are skipped for document pastes.
	    if (defaultTypeSelected && bAddChildren) {
		defaultTypeSelected = defaultTypeSelected && checkLockA(listOfCells[0], 1,
									  2);
	    }
	     // Verification Alternate/Redundant Retour zero si NOK
	    if (defaultTypeSelected && bAddChildren) {
		defaultTypeSelected = CmdUtilities.elemPartCheck(listOfCells[0].getXNode());
	    }

		}
    }


		// Runs even when no single cell is selected; checkCommand then sees false and disables the
		// command.
		checkCommand();
	 if (_trace.getActive())
        _trace.println("PasteCommandHeader::validateCommand defaultTypeSelected: " + defaultTypeSelected);
    }

}
