/*
 * Drives the save-session command entry in step with the application CATlet. The header registers
 * itself as a property listener on the master CATlet and starts out invalid. When a
 * context-related property change arrives, it re-derives validity from the current product root
 * class. It then rewrites the flyover text of every CmdRep so that the text names the current
 * context. Any other property change goes to DefaultCommandHeader.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.beans.PropertyChangeEvent;

public class SaveSessionCommandHeader extends DefaultCommandHeader {

	private String COMMAND_TITLE = VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem");

	/**
	 * The master must be a VpmApplicationCATlet or the cast throws. The command stays invalid
	 * until one of the context events is handled in propertyChange.
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		super.setMasterCATlet(masterCATlet);
		((VpmApplicationCATlet) getMasterCATlet()).addPropertyChangeListener(this);
		setValid(false);
	}
	
	/**
	 * Appends the name of the current context node to the title, so "Save" with a context named
	 * "A" becomes "Save (A)". Without a model, a context id or a resolved XNode, only the plain
	 * title is used.
	 */
	private void updateFlyoverText() {
		if ( getMasterCATlet() instanceof VpmApplicationCATlet ){
			VpmApplicationCATlet theApplicationCATlet = (VpmApplicationCATlet)getMasterCATlet() ;
			
			ProductContextModel thePCModel = theApplicationCATlet.getProductContextModel();
			
			String flyoverText = COMMAND_TITLE;
			
			if ( thePCModel != null ){
				byte [] ctxId = thePCModel.getCurrentContextXNode() ;
			
				if ( ctxId != null ){
					XNode ctxXNode = 
							((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getXNode(ctxId,"");
					if ( ctxXNode != null )
						flyoverText +=(" ("+ctxXNode.Name+")");
				}
			}
				
			//Finally Set flyover Text for CmdReps
			for (int i = 0; i < repList.size(); i++) {
				// The text is set on every representation in repList, so menu items and toolbar
				// buttons show the same flyover.
				_trace.println("processing replist element[" + i + "]");
				((CmdRep)(repList.elementAt(i))).setText(flyoverText);
				_trace.println("getText() = " + ((CmdRep)(repList.elementAt(i))).getText());
			}
		}
	}
	
	/**
	 * Updates validity and flyover text on context changes, otherwise delegates to the default header
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if( !(evt.getPropertyName() == "Product Initialisation" ||
			evt.getPropertyName() == "Saved Context" ||
			evt.getPropertyName() == "Save As Icon Property"||
			evt.getPropertyName() == "Product Filter Initialisation")
			){
			super.propertyChange(evt);
		}else{
			// A non-null product root class makes the command valid and a null one invalid. The
			// flyover is refreshed afterwards so the label follows the same context change.
			VpmApplicationCATlet theCATlet = (VpmApplicationCATlet)getMasterCATlet() ;
			productClass productRootClass = theCATlet.getCurrentProductRootClass();

			if ( null != productRootClass ){
				setValid(true);
			}else{
				setValid(false);
			}
			updateFlyoverText();
		}
	}

	/** 
	 * Clean up command header
	 */
	public void cleanup() {
		// Undoes the listener registration from setMasterCATlet so the CATlet no longer notifies
		// this header.
		super.cleanup();

		((VpmApplicationCATlet) getMasterCATlet()).removePropertyChangeListener(this);
	}
}
