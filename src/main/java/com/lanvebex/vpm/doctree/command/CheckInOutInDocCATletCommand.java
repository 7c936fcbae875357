/*
 * Opens a modeless check-in/check-out dialog for one selected document revision or doc file and
 * applies its outcome to the tree. start picks the node from the document model, and
 * DocumentCheckInOutPanel does the work. propertyChange receives the panel's result, stores the
 * new lock status and revision XNode on the node, then notifies tree and document editor
 * listeners. A stop request, any other panel event or the user closing the window ends the
 * command. initialize must run before start, because models[0] is set there.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;

/**
 * CheckInOutInDocCATletCommand.java
 *
 *
 *  Represent the command that opens the check-in/check-out dialog for the selected document
 *
 */

public class CheckInOutInDocCATletCommand extends Command implements PropertyChangeListener, WindowListener
{
	protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
	
	/**
	 * Kept across the panel's later callbacks, so propertyChange updates the node the dialog was
	 * opened for.
	 */
	private DocTreeNode selectedNode = null ; // the selectedNode on which the command was applied
	
	private DocumentCheckInOutPanel documentPanel = null;
	private JDialog docCheckInOutDialog = null;
	
	public CheckInOutInDocCATletCommand()
	{
		models = new Model[1];
	}

	public void initialize()
	{
		models[0] = ((DocCATlet)getMasterCATlet()).getDocumentModel();
	}
    
    /**
     * A multi-selection is refused with a message. A selected node of another type opens nothing
     * and fires no UNSELECTED event. Only a missing node or XNode triggers the no-action message.
     */
    public void start()
    {
		// only a single document can be processed
		if(((DocumentModel)models[0]).getSelectedNodes2()!=null &&
			((DocumentModel)models[0]).getSelectedNodes2().length>1)
		{
			CommonSupport.sendNonAckMessage( 0, VpmLanguage.VPMProductEditorRB.getString( "no_multi_select_doc" ) );                              

			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return ;
		}

		if (((DocumentModel)models[0]).getSelectedNodes2()!=null &&
			((DocumentModel)models[0]).getSelectedNodes2().length > 0)
		{
			selectedNode = ((DocumentModel)models[0]).getSelectedNodes2()[0];
		}
        if (  selectedNode!= null 
        		&& selectedNode.getXNode()!=null)
        {
            if(selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision")||
              	selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile"))
            {
        		XNode xnode = selectedNode.getXNode() ;
            	// The check-in flag and extension are only logged; neither decides whether the
            	// dialog opens.
            	String stateValue = VpmUtilities.getAttributeValue("V_IsCheckedIn","ENOVIA_VPMDocumentRevision", xnode);    	    	
               	System.out.println("checkedInStatus of document is "+stateValue);
                String stateValue2 = VpmUtilities.getAttributeValue("V_extension","ENOVIA_VPMDocumentRevision", xnode);    	    	
                System.out.println("Document Revision v_extension is "+stateValue2);
            	showDocumentCheckInOutDialog();
            }
		}else
		{
			CommonSupport.sendNonAckMessage( 0, VpmLanguage.VPMProductEditorRB.getString( "noLock_unlock_action" ) );                              
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		}
	}


	//Document CheckInOut
	private void showDocumentCheckInOutDialog() 
	{   
    	documentPanel = new DocumentCheckInOutPanel();
		documentPanel.fromPECtx_menu = true;
        documentPanel.addPropertyChangeListener(this);
        
        // pass the selected doc XNode here
		if (documentPanel.start(selectedNode.getXNode()))
		{
	    	docCheckInOutDialog = new JDialog(CommonSupport.getMainFrame(), VpmLanguage.VPMProductEditorRB.getString("checkOutCheckInDoc"), false); //modeless 
	        docCheckInOutDialog.addWindowListener(this);
	        docCheckInOutDialog.getContentPane().add("Center",documentPanel);
			// The dialog is 480 by 400 pixels, centred on the main frame.
			docCheckInOutDialog.setSize( new java.awt.Dimension( 480, 400 ));
			docCheckInOutDialog.setLocationRelativeTo( CommonSupport.getMainFrame() );
	        docCheckInOutDialog.show();      
		}
	} 
	
	public void propertyChange(PropertyChangeEvent evt) 
	{
    	System.out.println("LockGraphInDocCATletCommand - event heard is " + evt.getPropertyName() );
		// The new value is treated as an XNode array, and only its first element updates the tree
		// node.
		if (evt.getPropertyName().equals("getCheckedInOutXNode") )
		{
        	XNode checkedInOutXNode[] = (XNode[])evt.getNewValue();
            if(docCheckInOutDialog != null)
            	docCheckInOutDialog.dispose();       		
        
        	if(checkedInOutXNode != null && checkedInOutXNode.length > 0)
	    	{
        		BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(checkedInOutXNode[0]);
        		System.out.println("Lock status is "+lockStatus.status);
    			
        		// Update model
				selectedNode.setLockStatus(lockStatus);
				//get DocRevision from DocFile selected
				XNode xnode = VpmUtilities.convertDocFileToDocRevision(checkedInOutXNode[0]);
				selectedNode.setXNode(xnode);
		    	
				VpmUtilities.dumpXNode(checkedInOutXNode[0]);

                // STEP 1 call fireDocumentEvent
                DocTreeNode[] nodes = {selectedNode};
                ((DocumentModel)models[0]).fireDocumentEvent(new DocumentEvent(this, nodes, 7));
      
                // STEP 2 fire a DocumentEditorEvent
                DocumentEditorEvent event = new DocumentEditorEvent(this, selectedNode.getXNode(), lockStatus, 3);
                ((DocumentModel)models[0]).publicfireDocumentEditorEvent( event );
	    	}

	        // This fires only when the panel reported a result without a dialog having been
	        // created. After a shown dialog, this branch ends nothing.
	        if(docCheckInOutDialog == null)
	        {
	            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));    
	        }

        }else if (evt.getPropertyName().equals("stopCommand"))
        {
            if(docCheckInOutDialog != null)
            	docCheckInOutDialog.dispose();       		
            cleanup();
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
        else
        {
             cleanup();
             fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
	}
   
    /**
     * Only detaches the listeners; the dialog and panel references stay set.
     */
    public void cleanup()
    {
		System.out.println("LockGraphInDocCATletCommand::cleanup() called");
   		if(docCheckInOutDialog != null)
            docCheckInOutDialog.removeWindowListener(this);
        if(documentPanel != null)
            documentPanel.removePropertyChangeListener(this);            
    }

	public void stop() 
	{
		cleanup(); 
	}

	public void suspend() 
		{ }

	public void resume() 
		{ }
	
		/**
		 * Only a user close ends the command here. dispose from code raises windowClosed, which
		 * does nothing.
		 */
		public void windowClosing(WindowEvent e) 
		{
			cleanup();          
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}             
		public void windowClosed(WindowEvent e) 
			{ }
		public void windowActivated(WindowEvent e) 
			{ }
		public void windowDeactivated(WindowEvent e) 
			{ }
		public void windowDeiconified(WindowEvent e) 
			{ }
		public void windowIconified(WindowEvent e) 
			{ }
		public void windowOpened(WindowEvent e) 
			{ }
}
