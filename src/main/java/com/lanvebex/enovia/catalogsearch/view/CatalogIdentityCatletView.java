/*
 * Adapts an IdentityCardMain2 identity card into a ViewInterface for the catalog UI. The
 * constructor builds the card from the marker and host servers and the logon event, then registers
 * itself for property changes on the card and its tabbed pane; propertyChange only traces each
 * property name. InitView shows a wait cursor, runs setEnvironment on the node, fills the card
 * with a new CatalogUEDialogPanel, makes it read-only, loads the preview, stores the node and
 * hides the cursor. setEnvironment takes the environment from the last child node's DerivedType.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

/**
 * Catlet for the IDCard's tabs of the Catalog UI 
 */

public class CatalogIdentityCatletView 
extends PropertyChangeSupport
implements ViewInterface
{
	
	//UI
	private IdentityCardMain2    myView;
	
	//Data
	private XNode          myCurrentObject;
	private XNode          updatedXNode;
	private Vector         TabTitleVector;
	private IdentityCardModel myModel;

	// trace utility
    private Trace          IdentityCardTrace;
    private String         hostServer;
    private String         markerServer;
    private CatalogUEDialogPanel _catalogUEDialogPanel = null;
    
	public CatalogIdentityCatletView(String markerServer, String hostServer) {
		// The String "view" becomes the source object of events fired through this
		// PropertyChangeSupport.
		super("view");
      
		IdentityCardTrace = Trace.getInstance("IdentityCard Catlet");
	    this.markerServer = markerServer;
	    this.hostServer   = hostServer;
	    
	    myView = new IdentityCardMain2 (markerServer,hostServer,CommonSupport.getLogonEvent());
	    myView.addPropertyChangeListener(this);
	    myView.getJTabbedPane().addPropertyChangeListener(this);
	    
	}
        
	public Component getGUI() {

	    return myView.getUI();
	} 
      
	public Component getJTabbedPane() {

	    return myView.getJTabbedPane();

	} 
        
	public void InitView(XNode oldXNode) {

		CommonSupport.showWaitingCursor();//show Waiting Icon
                
		// Each call makes a new dialog panel, so nothing from a previous node carries over.
		_catalogUEDialogPanel = new CatalogUEDialogPanel();
		XNode newXNode = this.setEnvironment(oldXNode);

		// The node's Type is passed as both the third and fifth argument, with an empty string
		// between them.
		myView.InitializeIdentityCard(_catalogUEDialogPanel,newXNode,newXNode.Type,"",newXNode.Type);
		
		// Make everything read only
		_catalogUEDialogPanel.setEditable(false);
	
	    System.out.println("#########################################BEFORE setPreview###################");
		myView.setPreviewInfo(newXNode);
	    System.out.println("#########################################AFTER  setPreview###################");
	    myCurrentObject   = newXNode;
       
	    // Reached only on normal return; an exception in the steps above leaves the wait cursor
	    // showing.
	    CommonSupport.hideWaitingCursor();  //remove Waiting Icon
	}
	
	/**
	 * Changes the given node in place and returns the same reference; the parameter hides the
	 * field of the same name.
	 */
	public XNode setEnvironment(XNode myCurrentObject) {
		EnvironmentModel envModel = new EnvironmentModel();
		String[] output = null;

		if (envModel!=null) {
			IdentityCardTrace.println(" working with env model to set correct env.");			      
			String envStr = null;
			if (myCurrentObject != null) {
				if (myCurrentObject.Nodes != null) {
					int nbNodes = myCurrentObject.Nodes.length;

					if (nbNodes > 0) {
						// Reads the last child; with three child nodes this is Nodes[2].
						String DerivedType = myCurrentObject.Nodes[nbNodes-1].DerivedType;
						IdentityCardTrace.println(new StringBuffer().append(" DerivedType is ").append(DerivedType).toString());						
						output = envModel.computeBasicTypeAndEnvironment(DerivedType);
						if (output != null){
							// The third element of the computed array is used as the environment;
							// it is set on the model and on the node.
							envStr = output[2];
							envModel.setEnvironment(envStr);
							myCurrentObject.Environment = envStr;
							IdentityCardTrace.println(new StringBuffer().append("environment set to ").append(envStr).toString());
						}
					}
				}
			}
		}
		// Returns the node unchanged when it is null, has no child nodes, or no environment could
		// be computed; InitView reads its Type, so a null node fails there.
		return myCurrentObject;
	}

	public void  propertyChange(PropertyChangeEvent evt)
	{
		IdentityCardTrace.println(new StringBuffer().append("### IdentityCardView -> evt = ").append(evt.getPropertyName()).toString());
		evt.getPropertyName();
	}
}
