/*
 * Transfers ownership of the selected tech-pack nodes to a new owner chosen in a dialog. start
 * reads the first selected node's current user, organization and project and opens a centred modal
 * transfer dialog that reports back to this object. propertyChange performs the transfer when the
 * dialog reports a new recipient, refreshes lock status and notifies tree listeners on success,
 * and ends the command. Two other dialog notices instead mark the command invalid through the
 * inherited support.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.WindowConstants;

public class TransferInTechPackCATletCommand extends Command implements PropertyChangeListener
{
   private GenericTransfer transferDialog = null;
   /**
    * Localized strings are resolved once per instance, at construction.
    */
   private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
   private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
   private final String transfer_complete = VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
   /**
    * Screen size is captured at construction and used only to centre the dialog.
    */
   private Dimension ScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
   private TPTreeNode selection = null;

   public void start()
   {
      // The model slot is rebound on each start, so initialize needs to do nothing.
      models = new Model[1];
   	models[0] = ((TechPackCATlet)getMasterCATlet()).getTPModel();
   		
      TPTreeNode[] selections = ((TPModel)models[0]).getSelectedNodes2();
      if((selections == null) || (selections.length < 1))
      {
        // With no selection the method returns without opening a dialog or firing a command event.
        return;
      }
      //Only one selected object
      selection = selections[0];
   		
		// Owner values come from the last entry of the first selected node's XNode Nodes array.
		String userIn = 
			VpmUtilities.getAttributeValue("V_user", selection.getXNode().Nodes[selection.getXNode().Nodes.length-1]);
		String orgIn =
			VpmUtilities.getAttributeValue("V_organization", selection.getXNode().Nodes[selection.getXNode().Nodes.length-1]);
		String prjIn =
			VpmUtilities.getAttributeValue("V_project", selection.getXNode().Nodes[selection.getXNode().Nodes.length-1]);
		Owner oldOwner = new Owner(userIn,orgIn,prjIn);	
		System.out.println("Old owner is " + oldOwner);
   		
      transferDialog = new GenericTransfer(CommonSupport.getMainFrame(), title_transfer_instance, null, oldOwner); 
      transferDialog.addPropertyChangeListener(this);
  
      //-----------------------------------------------------------
      // Add listener to the close button of the dialog
      //-----------------------------------------------------------
      transferDialog.addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            // Closing through the window button ends the command without a transfer.
            fireCommandEvent (new CommandEvent  (TransferInTechPackCATletCommand.this, 
                                                 TransferInTechPackCATletCommand.this, 
                                                 CommandEvent.UNSELECTED));
         }
      });
      //-----------------------------------------------------------
      transferDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      transferDialog.pack();
      // Centres the packed dialog: on a 1920 by 1080 screen a 400 by 300 dialog goes to x = 960 -
      // 200 = 760, y = 540 - 150 = 390.
      int x = ScreenSize.width/2 - transferDialog.getSize().width/2;
      int y = ScreenSize.height/2 - transferDialog.getSize().height/2;
      transferDialog.setLocation(x, y);
      transferDialog.setModal(true);
      transferDialog.setVisible(true);
   }
   
	public void propertyChange(PropertyChangeEvent pce) 
	{
		//Validity Test
		if(pce.getPropertyName().equals("New_Recipient")){
			// The mail flag and description come from the dialog before it is disposed; the new
			// owner is the event's new value.
			boolean mail = transferDialog.isSendMailChecked();
			System.out.println("LCS sendMail is " + mail);
			String desc = transferDialog.getDescription();
			System.out.println("LCS desc is " + desc);
			Owner newOwner = (Owner)pce.getNewValue();
			System.out.println("LCS owner is " + newOwner);			
			transferDialog.dispose();
			
         //Take the XNodes from the currently selected nodes
			TPTreeNode selections[] = ((TPModel)models[0]).getSelectedNodes2();
			
			// The selection is read again from the model, and every selected node is transferred,
			// not only the first one shown in the dialog.
			XNode nodes[] = new XNode[selections.length];
			for (int i = 0; i < selections.length; i++)
			   nodes[i] = selections[i].getXNode();
			   
			boolean success = ((TPModel)models[0]).transferGeneric(nodes, newOwner, desc, mail);
        					  
	      // Only a successful transfer refreshes lock status and fires a type 3 tree event;
	      // UNSELECTED is fired either way.
	      if (success)
	      {
	        ((TPModel)models[0]).updateLockStatus(selections, nodes);
	        ((TPModel)models[0]).fireDocumentEvent(new TPEvent(((TPModel)models[0]), selections, 3));
	      }
	      
			fireCommandEvent (new CommandEvent(this, this,CommandEvent.UNSELECTED));
		}
		else if (pce.getPropertyName().equals("UserNotOwner")) {
			// Both of these notices fire a Validity change to False; the dialog is not disposed
			// here.
			support.firePropertyChange ("Validity", null, "False");
		}
		else if (pce.getPropertyName().equals("YouMustSaveToResume")) {
			support.firePropertyChange ("Validity", null, "False");
		}
   }

   public void stop()
   {
      
   }
	
  public void initialize() {}

  public void cleanup() {
     }

}
