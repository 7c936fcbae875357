package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * The ProductEditorConfigMenuBaseHeader is a base command header used to open contextual editor
 * menu and to listen PCI tree (product component instance) when it has changed.<br>
 * After each model change, that command header allows to set the push button visible
 * to false if  the current status of configuration for the product isn't configurable.
 *
 * @see			ConfigHeader
 * @see			InstanceSelectedEventListener
 */
 
public class ProductEditorConfigMenuBaseHeader extends ConfigHeader implements InstanceSelectedEventListener {
	private boolean isCheckForLock = true;
	private boolean isDisableOnAnyOneFalse = false;
	
	/**
     * Disables the lock checks on the selected objects.
     */
	public void disableLockCheck() {
		isCheckForLock = false;
	}
		
	/**
     * Stops checking the selection as soon as one object is found invalid.
     */
	public void disableIfAnyOneIsInvalid() {
		isDisableOnAnyOneFalse = true;
	}
		
	/**
     * Sets the instance of master CATlet and add the current header as a InstanceSelectedEventListener.
     * @param master CATlet
     * @see ICATlet
     * @see InstanceSelectedEventListener
     */
	public void setMasterCATlet(ICATlet master) {
		// you can listen events of object selection in the PCI tree of the current edited object
    	super.setMasterCATlet(master);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}

	/**
     * cleanup removes current header from InstanceSelectedEventListener.
     */
    public void cleanup() {
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}

	/**
     * Occurs when a selection of object is executed.
	 * Mainly test the current configuration status.
     * @param event InstanceSelectedEvent object
	 * @see InstanceSelectedEvent
     */
	public void InstanceSelected(InstanceSelectedEvent event){
		// The product root class is looked up once and then reused.
		if (null == PRC_CO) {
			PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
		}
		CellTree[] ArrayCellTreeSelected = event.getCellsSelected();
		// An empty selection, or a null first cell, leaves validity and enablement unchanged.
		if(ArrayCellTreeSelected!=null && ArrayCellTreeSelected.length > 0 && ArrayCellTreeSelected[0] != null) {
			boolean bFinalUpdateStatus = true;
			// By default every cell is examined. After disableIfAnyOneIsInvalid, the loop stops at
			// the first invalid cell.
			for(int i=0; i<ArrayCellTreeSelected.length && (!isDisableOnAnyOneFalse || bFinalUpdateStatus); i++) {
				int nObjectType = ArrayCellTreeSelected[i].getType();

				// test if current object is a Tempo II item instance
				XNode xNode = ArrayCellTreeSelected[i].getXNode();

				if(xNode != null) {
					// Any Tempo item instance disables the command at once, even when other cells
					// are valid.
					if(xNode.Nodes[xNode.Nodes.length-1].DerivedType.equalsIgnoreCase("ENOVIA_VPMTempoItemInstance")) {
						setEnabled(false);
						return;
					}
					
				}

				if ((2 == nObjectType) || (3 == nObjectType) ||
					(5 == nObjectType) || (4 == nObjectType)) {
					bFinalUpdateStatus = true;
					// Lock and configuration checks run only for events of type 1; other events
					// leave the state unchanged for these cells.
					if ((1 == event.getType())) {
						// the lock checks are skipped when disableLockCheck() was called
						boolean bIsModificationOfFieldsAuthorized = true; 
						boolean bCheckLock = true;
		
						if (isCheckForLock){
							bCheckLock = checkLock(ArrayCellTreeSelected[i], 1, 2);
							bIsModificationOfFieldsAuthorized = checkLock(ArrayCellTreeSelected[i], 0, 1);
						}

						// A failed lock check disables the command but leaves its validity
						// unchanged.
						if ( !bCheckLock){
							// test if lock is valid 
							setEnabled(false);
							return;
						}
						else if ((null == PRC_CO) || ((!bCheckLock) && (!bIsModificationOfFieldsAuthorized)) || (PRC_CO.isConfigured() == false)) {
							// test if the current objet is configured
							bFinalUpdateStatus = false;
							setValid(bFinalUpdateStatus);
							setEnabled(bFinalUpdateStatus);
							return;
						}
						else {
							// get the father cell
							CellTree cellTreeFather = ArrayCellTreeSelected[i].getCellTreeFather();
							// A father with a null XNode leaves the state unchanged.
							if(cellTreeFather != null) {
								if (cellTreeFather.getXNode() != null){
									if(cellTreeFather.getXNode().Type.equals("ENOVIA_VPMProductRootClass")){
										setValid(bFinalUpdateStatus);
										setEnabled(bFinalUpdateStatus);
									}
									else if(cellTreeFather.getXNode().Type.equals("ENOVIA_V508GenericComp")) {
										setValid(bFinalUpdateStatus);
										setEnabled(bFinalUpdateStatus);
									}
									else if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getConfigStatus(cellTreeFather.getXNode())) {
										setValid(bFinalUpdateStatus);
										setEnabled(bFinalUpdateStatus);
									}
									else{
										bFinalUpdateStatus = false;
										setValid(bFinalUpdateStatus);
										setEnabled(bFinalUpdateStatus);
									}
								}
							}
							else{
								// father is null => current object is the root
								setValid(bFinalUpdateStatus);
								setEnabled(bFinalUpdateStatus);
							}
						}
					}
				}
				else if((12 == nObjectType) ||
						(1 == nObjectType) ||
						(7 == nObjectType) ||
						(9 == nObjectType) ||
						(13 == nObjectType) ||
						(7771 == nObjectType)) {
					bFinalUpdateStatus = false;
					setValid(bFinalUpdateStatus);
					setEnabled(bFinalUpdateStatus);

					return;
				}
			}
		}
	}
}
