package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.UpdateProductIDView;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

/**
 * Command to update the selected Product's and its associated PartSpec's Product ID

 */
public class UpdateProductIDCmd extends PCEditorCommand implements ActionListener {
	/**
	 * Command that changes the Product ID of the selected product and its spec on the server, then
	 * updates the local node.
	 */
	private Container parent;               // the parent Container
	private Trace trace = Trace.getInstance("PCEditor_CATlet");                  // Trace, for debugging

	private PCEditorCATlet myCATlet;
	private VpmCorbaNode selectedTreeNode;  // selected node in the product tree
	private XNode selectedXNode;            // XNode objet representing the selected node
	private UpdateProductIDView myView;            // view
	private String oldID;                   // old Product ID
	
	private static final String STR_STATUS_BAR_OK =
		ProductClassLanguage.getWidgetsString("UpdateProductID.StatusBarOK");
	private static final String STR_STATUS_BAR_KO =
		ProductClassLanguage.getWidgetsString("UpdateProductID.StatusBarKO");
	private static final String MSG_SAME_ID =
		ProductClassLanguage.getWidgetsString("SameID.Message");

	public UpdateProductIDCmd() {
		super();
	}
	
	public void initialize() {
		super.initialize();
		// The master CATlet must be a PCEditorCATlet.
		myCATlet = (PCEditorCATlet)getMasterCATlet();
		productClassView view = myCATlet.getPCView();
		trace.println("UpdateProductIDCommand.initialize(): Got the view");
        if( view != null )
        {
            trace.println("UpdateProductIDCommand.initialize(): view is not null");
            parent = view.getGUI().getParent();
        }
		
		// Walks up the containers to the enclosing Frame, which becomes the owner of the dialog.
		// Parent must be non-null here and a Frame must exist above it, otherwise a
		// NullPointerException is thrown.
		while (!( parent instanceof Frame )) {
			parent = parent.getParent();
		}
	}
	
	/**
	 * With a null selection or XNode no dialog is shown, but the end-of-command event still fires.
	 */
	public void start() {
		trace.println("UpdateProductIDCommand.start()");
		selectedTreeNode = myCATlet.getCurrentSelection();
		if (selectedTreeNode != null)
		{
			trace.println("selectedTreeNode != null: "+selectedTreeNode.toString());
			selectedXNode = selectedTreeNode.getXNode();
			
			if (selectedXNode != null) {
				trace.println("selectedXNode != null");
				
				String selectedXNodeType = selectedXNode.Type;
				
				// TODO Here we should check that the most specialized type is ProdSpec
				// For now, let's assume so
				oldID = selectedXNode.Name; 
				trace.println("The XNode associated with the selection has type: "+selectedXNodeType+".");
				// The dialog is prefilled with the current Name, which serves as the old ID.
				myView = new UpdateProductIDView((Frame)parent, oldID);
				
				myView.btnOK.addActionListener(this);
				myView.btnCancel.addActionListener(this);
				// display the modal dialog
				VpmUtilities.displayDialog( myView  );
			}
			else
				trace.println("selectedXNode == null");
		}
		else
			trace.println("selectedTreeNode == null");
		
		//  Notification that command is finished.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	/**
	 * This method executes when a button is pressed on the UpdateProductIDView,
	 * to update the selected Product's ID after user specifies a new one.
	 */
	public void actionPerformed(ActionEvent evt) {
		trace.println("UpdateProductIDView.actionPerformed: "+evt.getActionCommand());
		// Process the action performer on the widgets
		if (evt.getSource().equals(myView.btnOK)) {
			// READ NEW ID FROM THE TEXT FIELD SPECIFIED IN THE DIALOG
			String newID = myView.getNewProductID();
			// An unchanged ID shows an error and leaves the dialog open so that the user can edit
			// it.
			if (oldID.equals(newID)) {
				new MessageBox(0,  
		                				BaseLanguage.getWidgetsString("Messages_Error"),
		                				MSG_SAME_ID,
		                				CommonSupport.getMainFrame());
			}
			else {
				trace.println("Changing product ID from "+oldID+" to "+newID);
				CommonSupport.showWaitingCursor();
				// The server call targets the UUID of the last node in the selected path.
				boolean success = updateProductID(selectedXNode.Nodes[selectedXNode.Nodes.length-1].UUID, oldID, newID);
				CommonSupport.hideWaitingCursor();
				// dispose the View because we don't need it anymore
				myView.dispose();
				if (success && selectedXNode != null)
				{
					// On success the local copies are patched to match the server: the XNode name,
					// the last node's name and its V_ID attribute.
					selectedXNode.Name = newID;
					
					// get the selected (or last) XNode from the selectedXNode's tree of Nodes
					Node node = selectedXNode.Nodes[selectedXNode.Nodes.length-1];
					if (node != null) {
						node.Name = newID;
						
						int nbAttrs = node.AttributeList.length;
						for (int i=0;i<nbAttrs;i++) {
							// Only the first V_ID attribute is rewritten.
							if (node.AttributeList[i].Name.equals("V_ID")) {
								String oldPID = VpmUtilities.convertAnyToString(node.AttributeList[i].Value);
								trace.println("Updating the selected XNode's product ID from "+oldPID+" to "+newID);
								node.AttributeList[i].Value = VpmUtilities.convertStringToAny(newID);
								break;
							}
						}
					}
					
					VpmUtilities.dumpXNode(selectedXNode);
					// Stores the patched XNode on the tree node before notifying listeners, so
					// that they see the new ID.
					selectedTreeNode.setUserObject(selectedXNode);
					myCATlet.displayStatusBarMessage(STR_STATUS_BAR_OK);
					PropertyChangeEvent publishedEvent = new PropertyChangeEvent( this,
						 "VpmCorbaNodeUpdated",null, selectedTreeNode ) ;
	                 if( publishedEvent != null ) {  
	                	 myCATlet.propertyChange(publishedEvent);  
	                 }
				}
				else {
					trace.println("Failed in the server!");
					myCATlet.displayStatusBarMessage(STR_STATUS_BAR_KO);
				}
			}
		}
		else if (evt.getSource().equals(myView.btnCancel)) {
			myView.dispose();
		}
	}
	
	/**
	 * Invokes the Application command VDPUpdateProductIDCmd at the server
	 * to update the Product IDs of the product and its spec.
	 */
	private boolean updateProductID(byte[] uuid, String oldID, String newID) {
		trace.println("UpdateProductIDCommand.updateProductID()");
		boolean success = false;
		
    	// Runs the server command VDPUpdateProductIDCmd with the UUID and both IDs; any exception
    	// counts as failure.
    	ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPUpdateProductIDCmd");
    	try {
    		cmd.setParameter("uuid", new CATOctetList(uuid));
    		cmd.setParameter("oldID", oldID);
    		cmd.setParameter("newID", newID);
			success = cmd.execute();
			trace.println("VDPUpdateProductIDCmd executes successfully at the server? "+success);
			// A server-side failure shows the command's messages in an error dialog.
			if (!success)
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}

		return success;
	}
}
