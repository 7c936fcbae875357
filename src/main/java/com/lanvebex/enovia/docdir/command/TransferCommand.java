/*
 * Transfers ownership of the document nodes selected in the document CATlet. initialize caches the
 * CATlet, its DocumentModel, TransferModel and logon event, and it listens on the master model.
 * start opens a GenericTransfer dialog seeded with the first selected node's user, organization
 * and project. The dialog reports the chosen owner as a "New_Recipient" property change.
 * propertyChange then checks locks, packs five-level nodes to two-level form, calls
 * TransferModel.transfer, reports errors, refreshes the server cache and ends the command. cleanup
 * removes the model listener added in initialize.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class TransferCommand extends DocumentCommand implements PropertyChangeListener, InstanceSelectedEventListener
{
	
      /**
       * Cells from the latest InstanceSelected event.
       */
      protected CellTree[]  selection ;
    
    /**
     * The screen size is read once at construction and used later to center the dialog.
     */
    private Dimension screenSize = 
    	  Toolkit.getDefaultToolkit().getScreenSize();
 	private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);
	  private DocumentCATlet 	documentCatlet ;
	  private DocumentModel documentModel;
	  /**
	   * Nodes captured when start opens the dialog; propertyChange transfers this array, so
	   * selection changes made while the dialog is open are ignored.
	   */
	  private DocumentNode[] documentNode;
	private JCheckBox p_inst = null;
	private JCheckBox p_vers = null;
	private JPanel middlePanel ;
	/**
	 * Localized texts are resolved from VPMInstanceEditorRB once, when the command is constructed.
	 */
	private final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("title_transfer_instance");
	private final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB.getString("helpmsg_transfer_instance");
	private final String transfer_complete = VpmLanguage.VPMInstanceEditorRB.getString("transfer_complete");
	private final String transfer_failed = VpmLanguage.VPMInstanceEditorRB.getString("transfer_failed");
	private final String transfer_failed_msg = VpmLanguage.VPMInstanceEditorRB.getString("transfer_failed_msg");

	private GenericTransfer transferDialog = null ;
	protected LogonEvent logon;
  	private TransferModel transferModel = null;
	
	public TransferCommand()
	{
	    models = new Model[1];                   
	}

  /**
   * Cerepro call this method when command start
   */
	public void initialize() 
	{    
	    // The superclass initialize runs before getMasterCATlet is used here.
	    super.initialize();
        DocumentCATlet.trace.println("Entering TransferCommand::initialize()"); 
		models[0] = getMasterCATlet().getModel();  
		documentCatlet = (DocumentCATlet) getMasterCATlet();
		documentModel = documentCatlet.getDocumentModel();
		logon = ((DocumentCATlet)getMasterCATlet()).getLogonEvent();
		((DocumentModel)models[0]).addPropertyChangeListener(this);
		StartingModel startModel = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		// The CATlet's shared TransferModel performs the server transfer in propertyChange.
		transferModel = documentCatlet.getTransferModel();
	}
	
    public void suspend()
    {	
    }
	
    public void resume()
    {	
    }
	
  /**
   * Cerepro call this method when onOK the action
   */
	protected boolean startCommand()
	{    
	  // OK simply reruns start, which opens a new dialog, and always reports success.
	  start();
	  return(true);    
	}
		 
  /**
   * Cerepro call this method to run this command
   */
  public void start() 
  {
    Object obj = documentCatlet.getCurrentXNode();	
    // walk up to the enclosing frame, which owns the transfer dialog
    Component comp = documentCatlet.getView().getGUI();
    // Walks up the parent chain to the enclosing Frame, which the dialog needs as its owner.
    while(!(comp instanceof Frame)) 
    {comp = comp.getParent();}
   	// With no selection, documentNode is null or empty and no dialog opens.
   	documentNode= documentCatlet.getCurrentNodes();
	//TO AVOID EXCEPTIONS
	if(documentNode != null && documentNode.length > 0 )
	{		
	  	// The "from" owner is taken only from the first selected node, even when several are
	  	// selected.
	  	String user = documentNode[0].getStringValue("V_user");
		String organization = documentNode[0].getStringValue("V_organization");
		String project = documentNode[0].getStringValue("V_project");
		Owner transfer_from_owner = new Owner(user, organization, project);
		transferDialog = new GenericTransfer((Frame)comp, title_transfer_instance, 
	   										  defineMiddlePanel(), transfer_from_owner);
	    //add this command as propertychange listener
	    transferDialog.addPropertyChangeListener(this);
	    
	    //add WindowListener to finish the command if window is closed
	    transferDialog.addWindowListener(
	    new WindowAdapter() 
	    {
			public void windowClosing(WindowEvent we) 
			{        		    
			 	// Closing the window deselects the command; no transfer happens on that path.
			 	fireCommandEvent(new CommandEvent(TransferCommand.this,TransferCommand.this,CommandEvent.UNSELECTED)); 
			} 				

		});
    	
        transferDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);        
        transferDialog.pack();  
    
        // Centers the dialog on screen, for example a 1920-pixel screen and a 600-pixel dialog
        // give x = 960 - 300 = 660.
        int x = screenSize.width/2-transferDialog.getSize().width/2;
	    int y = screenSize.height/2-transferDialog.getSize().height/2;
    
	    // moving the position of the GenericTransfer dialog to the center of the screen
	    transferDialog.setLocation(x,y);	    
    
	    //If a script is running, the dialog is made non-modal
	    transferDialog.setModal(true);
	    // When the "Script" system property is set, the dialog is made non-modal, so setVisible
	    // returns at once instead of blocking until the dialog closes.
	    if(System.getProperty("Script")!=null) {transferDialog.setModal(false);}
	    transferDialog.setVisible(true);
	}
  }//end start

  /**
   * Cerepro call this method when Cancel the action
   */
  public void stop() 
  {
	 // Clears the help message from the status bar when the action is cancelled.
	 getMasterCATlet().hideStatusBarMessage(helpmsg_transfer_instance);
  }
  public void cleanup(){
      ((DocumentModel)models[0]).removePropertyChangeListener(this);
  }
  
  public void InstanceSelected(InstanceSelectedEvent e)
    {
        /* Gets the selected cell(in the case of view
           cell == edge == instance) */
        selection = e.getCellsSelected();


		// The selection is only stored and logged here.
		System.out.println("TransferCommand.. InstanceSelected.");
    }

  public boolean isDeletable(){
    return false;
  }
 
  public boolean validateViewPanel(){
    return true;
  }

  public void runCommand(){}
 
  
  protected void setViewDefaults()
  {
  }

  
  
  
  	/**
  	 * Builds a new empty GridBagLayout panel, kept in middlePanel, which start passes to
  	 * GenericTransfer as the dialog's middle area.
  	 */
  	public JPanel defineMiddlePanel()
  	{
	    int pad = 6;
	    int pad2= 8;
	    
    	Insets insets = new Insets(pad,pad2,pad,pad2);
    	
   		middlePanel = new JPanel();
   		middlePanel.setLayout(new GridBagLayout());
      
 	 	return middlePanel;
  	}
  	  
  
  protected JPanel getViewPanel(){

    return null;    
  }
  /**
   * Encodes the two check boxes: instance only gives 1, version only gives 2, both give 3, and
   * neither gives 0.
   */
  public int getTransferObjType() {
    		int transObjType = 0;
    		if (p_inst.isSelected() && ! p_vers.isSelected()) {
    			transObjType = 1;
    		}
			else if (!p_inst.isSelected() && p_vers.isSelected()) {
    			transObjType = 2;
			}
			else if (p_inst.isSelected() && p_vers.isSelected()) {
    			transObjType = 3;
			}
    		return transObjType;
  }
  
  
public void finishCommand(boolean p_result){

}

  /**
   * Method used to respond to view events
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
	// The dialog fires "New_Recipient" with the chosen Owner as the new value, which starts the
	// transfer.
	if (evt.getPropertyName().equals("New_Recipient"))
	{
		// The mail flag and description are read before the loop so that they apply to every node.
		boolean sendMail = transferDialog.isSendMailChecked();
		String new_owner_comment = transferDialog.getDescription();
        
      try
      {
        // Returns without firing UNSELECTED, so the command stays selected.
        if (documentNode==null) return;
        XNode[] transferSeq5 = new XNode[documentNode.length];
        //convert list of DocumentNodes to transferSeq
        for (int i=0;i<documentNode.length;i++)
        {
          //a node locked by another user cannot be transferred
          if (documentNode[i].getStringValue("is_locked").equals("1") && !documentNode[i].getStringValue("my_lock").equals("1"))
          {
             // One node locked by another user stops the whole transfer before any server call,
             // and the dialog stays open.
             CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("instance_locked_by_other"));
            return;
          }
          transferSeq5[i] = documentNode[i].getXNode();
          System.out.println("KP1!");
          (new DocumentNode(transferSeq5[i], transferSeq5[i].Nodes[0], "", "")).setStringValue("temp_comments", transferDialog.getDescription());
      
        }
        DocumentCATlet.trace.println("transferSeq length is " + transferSeq5.length);
        XNode[] transferSeq2 = null;
        // Nodes with more than two levels are packed to two-level form before transfer; otherwise
        // the array is sent unchanged.
        if (transferSeq5[0].Nodes.length>2)//this is for the case of BO2 that came in b05
            transferSeq2 = this.documentModel.packBo2fromBo5(transferSeq5);
        else
            transferSeq2  = transferSeq5;
        
        if (transferSeq2!=null)
      	{DocumentCATlet.trace.println("BO2Seq length is " + transferSeq2.length);}
       else
        DocumentCATlet.trace.println("BO2Seq is null");  

        // The new owner comes from the event's new value; a non-null result holds keys of the
        // objects that failed.
        BObjectKey[] errStrings = transferModel.transfer(transferSeq2, (Owner)evt.getNewValue() , new_owner_comment, sendMail, null);
		String[][] errorMessages = transferModel.getErrorMessages(errStrings);
		// The error texts are joined under one header line, for example two errors give the header
		// followed by "key1 : text1" and "key2 : text2", each on its own line.
		if((errorMessages != null) && (errorMessages.length != 0))
		{
		 	int length = errorMessages.length;
		 	String msg = transfer_failed_msg + "\n";
		 	for(int i = 0; i < length; i++)
		 	{
			 	msg += errorMessages[i][0] + " : " + errorMessages[i][1] + "\n";
			}
			CommonSupport.sendNonAckMessage(1, msg);
        }
        
         //refresh the cache of the newly transferred objects
        if (transferSeq2 != null && transferSeq2.length > 0)
         {
             // With more than four levels, the first packed element is rebuilt with the original
             // length: slots 0 and 1 come from the packed node and slots 2 to 4 from the original
             // node, so that the cache refresh sees the full depth.
             if (transferSeq5[0].Nodes.length>4)//this is the case of BO5 - adjust the granularity before refresh
            {
                XNode tmpBO2 = new XNode();
			   tmpBO2.Nodes = new Node[transferSeq5[0].Nodes.length];
                tmpBO2.Name = transferSeq2[0].Nodes[1].Name;
                tmpBO2.Type = transferSeq2[0].Nodes[1].Type;
                tmpBO2.Nodes[0] = transferSeq2[0].Nodes[0];
                tmpBO2.Nodes[1] = transferSeq2[0].Nodes[1];
                tmpBO2.Nodes[2] = transferSeq5[0].Nodes[2];
                tmpBO2.Nodes[3] = transferSeq5[0].Nodes[3];
                tmpBO2.Nodes[4] = transferSeq5[0].Nodes[4];
                transferSeq2[0] = tmpBO2;

            }
            // The owners read back here are only printed.
            String master_owner = new DocumentNode(transferSeq2[0], transferSeq2[0].Nodes[0], "", "").getStringValue("V_user");
            String rev_owner = new DocumentNode(transferSeq2[0], transferSeq2[0].Nodes[1], "", "").getStringValue("V_user");
            System.out.println("master_owner is " + master_owner);
            System.out.println("rev_owner is " + rev_owner);
            // Asks the server to refresh its cache for the transferred objects without expanding
            // to all nodes.
            this.documentModel.makeServerCall(transferSeq2, "refreshCache", "ALL_NODES_FLAG=FALSE");
         }

        transferDialog.dispose();
        // Any non-null errStrings shows the failure message, even when no error texts were
        // produced.
        if(null != errStrings)
        {
          documentCatlet.displayStatusBarMessage(this.transfer_failed);
        }
        else
        {
          documentCatlet.displayStatusBarMessage(this.transfer_complete);
        }
      }
      catch(java.lang.Error err)
			 {
				 // Errors and exceptions from the transfer are shown only on the status bar; the
				 // command still ends below.
				 documentCatlet.displayStatusBarMessage(err.getMessage());
			 }
      catch(Exception ex)
       {  
         ex.printStackTrace();
         documentCatlet.displayStatusBarMessage(ex.getMessage());
       }  
      // Reached after success or a caught failure; the early returns inside the try skip it.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	// These two events mark the command invalid by firing "Validity" = "False" through the
	// inherited property support.
	if (evt.getPropertyName().equals("UserNotOwner"))
	support.firePropertyChange("Validity",null,"False");
	if(evt.getPropertyName().equals("YouMustSaveToResume"))
		support.firePropertyChange("Validity",null,"False");
  }
}
