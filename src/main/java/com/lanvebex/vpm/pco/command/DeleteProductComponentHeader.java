package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

/**
 * DeleteProductComponentHeader to manage the enabling of delete in the tree
 *
 */
public class DeleteProductComponentHeader extends PCoSelectionHeader {
	
	private StartingModel m_startModel   = null;
 
	public DeleteProductComponentHeader() {
		super.setEnabled(true);
	}
	/** 
	*  Sets the CA-Tlet that contains this product component command.
	*/
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		// Each attach builds a new StartingModel for the CA-Tlet's client and server; updatability
		// checks below depend on it.
		m_startModel = new StartingModel( catlet.getClientID(), catlet.getServerHost() );
	}


	/**
	 * Validates the command when no product root is selected
	 * and every selected component is updatable.
	 *
	 * @param e the product component event
	 */
	public void productComponentActionPerformed(VpmNodeEvent e) {
		productComponent[] selection = ((PCoCATlet) getMasterCATlet() ).getProductComponentModel().getAllSelection();
		boolean result = true;
		
		switch (e.getType()) {
			case VpmNodeEvent.NODE_SELECTED :
				for( int i=0; i< selection.length; i++) {
					if ( selection[i].getNode().Type.equals("ENOVIA_VPMProductRootClass") == true ) {
						result = false;
						break;
					}
					if ( m_startModel.isUpdatable(selection[i].getXNode()) <= 0  ) {
						result = false;
						break;
					}			
	
				}
				setValid(result);
			break;
			case VpmNodeEvent.NODE_UNSELECTED :
				for( int i=0; i< selection.length; i++) {
					if ( selection[i].getNode().Type.equals("ENOVIA_VPMProductRootClass") == true ) {
						result = false;
						break;
					}
					if ( m_startModel.isUpdatable(selection[i].getXNode()) <= 0  ) {
						result = false;
						break;
					}			
				}
				setValid(result);
			break;
			default:
				super.productComponentActionPerformed(e);
				break;
		}
	}
}
