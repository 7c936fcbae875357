/*
 * Lets the user search for a product and load it into the master CATlet. start builds the search
 * controller once and a new OK/Cancel dialog on every run, placing the controller's GUI in the
 * dialog. valueChanged enables OK only while something is selected. actionPerformed loads the
 * chosen node and fires UNSELECTED to end the command. cleanup detaches this command from the
 * controller and the dialog and disposes the dialog.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GetNewProductCmd
 * Lets the user search a product and loads it.
 */
public class GetNewProductCmd extends Command implements ActionListener, ListSelectionListener {

	/** queryController to choose a product */
	protected SearchController myQryCtrl;
	
	  /** Dialog box to choose a product */
    private OKCancelCommandDialog myDialog;    
	
	/** Command Initialization */
	public void initialize() {
	}

	/** action corresponding to the command   */
	public void start() {
		PCoCATlet cat = (PCoCATlet)getMasterCATlet();
		cat.displayStatusBarMessage(" ");
		CommonSupport.showWaitingCursor();
		// The controller is kept across starts, so its types, selection mode and listener
		// registration are set up only on the first run.
		if ( myQryCtrl == null ) {
			myQryCtrl = new SearchController( cat.getClientID(), cat.getServerHost() );
			myQryCtrl.addSelectionListener(this);
			
			String[] types = { "ENOVIA_VPMProductRootClass", "ENOVIA_V508GenericComp" } ;
			myQryCtrl.setListOfTypes( types );
			// update the type in function of the corporate search flagger
			Vector corporateTypes = null ;
	        // With default search and authoring turned on, the corporate types for "Product" are
	        // fetched, falling back to "Gco"; the root class becomes the current type only when
	        // neither lookup yields a list.
	        if (ENOVServerFlags.isDefaultSearchandAuthoringActivated() ) { 
	        	ENOVTypesManager typesMgr = new ENOVTypesManager() ;  
	        	corporateTypes = typesMgr.getListOfSearchTypes( "Product" );
	        	if (corporateTypes == null)
	        		corporateTypes = typesMgr.getListOfSearchTypes( "Gco" ); 				
	        }			
			if (corporateTypes == null )	        	
				myQryCtrl.setCurrentObjectType( types[0] );
			myQryCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}

		CommonSupport.hideWaitingCursor();


		myDialog = new OKCancelCommandDialog(cat, VpmLanguage.VPMProductEditorRB.getString("productChooserName.DialogTitle"));
		myDialog.stopCommandOnClose(this);

		myDialog.OKButton.addActionListener(this);
		myDialog.OKButton.setText( VpmLanguage.VPMPartEditorRB.getString("okaddLabel") );
		// OK stays disabled until valueChanged sees a non-empty selection.
		myDialog.OKButton.setEnabled( false );	
		myDialog.add("Center", myQryCtrl.getGUI());


		myDialog.linkToComponent(cat);
		myDialog.centerDialog();


		//If PCoCATLet is visible give the dialog its size and location,
		//otherwise use a default size
		if (cat.isShowing() && cat.isVisible() == true) {
			myDialog.setSize (cat.getSize());
			myDialog.setLocation(cat.getLocationOnScreen());
		}
		else {
			myDialog.setSize(new Dimension(800, 500));
		}

		myDialog.show();
	}

	/** 	the command should stop */
	public void stop() {
	}
	/** 	the command should be suspended */
	public void suspend() {
	}
	/** the command has been restarted after suspension */
	public void resume() {
	}

	/** Cleanup stuff if any */
	public void cleanup() {
		if (myQryCtrl != null) {
			myQryCtrl.removeSelectionListener(this);
		}
		// The dialog is torn down only while a master CATlet is still set, since unlinking needs
		// it.
		if (myDialog != null && getMasterCATlet() != null) {
			myDialog.OKButton.removeActionListener(this);
			myDialog.unlinkToComponent(getMasterCATlet());
			myDialog.dispose();
		}
		
	}
	public void valueChanged(ListSelectionEvent e) {
		System.out.println("valueChanged");
        if(myQryCtrl.getSelection().size() == 0)
            	myDialog.OKButton.setEnabled(false);
        else
		    myDialog.OKButton.setEnabled(true);
    }

	public void actionPerformed(ActionEvent e) {
		System.out.println("actionPerformed");
		// Only the OK button loads a product; any other source still fires UNSELECTED and ends the
		// command.
		if(e.getSource().equals(myDialog.OKButton)) {
			XNode node =  (XNode) myQryCtrl.getSelection().elementAt(0) ;
			if( node != null )
			    ( (PCoCATlet) getMasterCATlet() ).loadPCo(node.Nodes[node.Nodes.length-1].UUID);
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

}
