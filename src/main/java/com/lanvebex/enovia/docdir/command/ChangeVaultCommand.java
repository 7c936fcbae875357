/*
 * Moves the selected documents to another vault chosen in an OK/Cancel dialog. initialize must run
 * first to cache the catlet and its model. start captures the current selection, stops with a
 * status-bar message when only one vault exists, and otherwise builds a ChangeVaultView, given the
 * document's current vault for a single selection and only the vault list for several. When OK is
 * pressed, actionPerformed sends the XNode of every node captured at start, with the chosen vault
 * name, to the model and reports success or failure in the status bar.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ChangeVaultView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Change Vault Command
 */
public class ChangeVaultCommand extends Command implements ActionListener {

    /**
     * These messages are read from the resource bundle once, when the class is loaded.
     */
    private static final String successMsg    = EnoviaLanguage.DocumentDirectorRB.getString("TransferVaultSuccess");
    private static final String failMsg       = EnoviaLanguage.DocumentDirectorRB.getString("TransferVaultFailed"); 
    private static final String SelectVaultString       = EnoviaLanguage.DocumentDirectorRB.getString("SelectVault");
  private static final String singleVaultMsg = EnoviaLanguage.DocumentDirectorRB.getString("singleVaultMsg");
	private  DocumentCATlet catlet;
	private  DocumentModel  model;

  private DocumentNode[] selectedNodes;
  private XNode docXNode = null;
  private OKCancelCommandDialog  OKCancelDlg      = null;
  private ChangeVaultView vaultDialog = null;

  /**
	* The command constructor
	*/
  public ChangeVaultCommand() {}

  /**
	* Intialize the command 
	*/
  public void initialize() {
    DocumentCATlet.trace.print("initialize()");
    catlet = (DocumentCATlet)getMasterCATlet();
    model = (DocumentModel)catlet.getModel();
  }

  /**
	* start of the command 
	*/
  public void start() {

    ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);

    // The selection is kept so that actionPerformed acts on the nodes chosen when the dialog
    // opened, not on any later selection.
    selectedNodes = catlet.getCurrentNodes();
    String[] vaultNames = model.getVaultNames();
    // With a single vault there is nowhere to move to, so no dialog is shown and no command event
    // is fired.
    if (vaultNames.length == 1) {
    	catlet.displayStatusBarMessage(singleVaultMsg);    	
    	return;
    }
    if (selectedNodes.length == 1) {
    // single document is selected
    	docXNode = catlet.getCurrentXNode();
    	DocumentNode elemNode = DocDirUtil.getDocumentNode( docXNode, "ENOVIA_VPMDocumentRevision" );
    	
    	// findAttribute yields the first V_VaultName value among the XNode's sub-nodes, or null
    	// when none has it.
    	String vaultName = findAttribute(docXNode, "V_VaultName");
    	vaultDialog = new ChangeVaultView(vaultName,  vaultNames);   
    	
    } else if (selectedNodes.length > 1) {
    // multiple document selected 
    	for(int i=0;i<selectedNodes.length;i++) {
    		XNode[] xNodes = new XNode[]{selectedNodes[i].getXNode()};    		
    	}
    	vaultDialog = new ChangeVaultView( vaultNames);
    	
    }
    
    OKCancelDlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), SelectVaultString);
    OKCancelDlg.OKButton.removeAll();
    OKCancelDlg.cancelButton.removeAll();
    // Both buttons report to actionPerformed, which acts only on the OK button.
    OKCancelDlg.OKButton.addActionListener(this);
    OKCancelDlg.cancelButton.addActionListener(this);
    OKCancelDlg.getContentPane().add(vaultDialog, BorderLayout.CENTER);
    OKCancelDlg.linkToComponent(catlet);
    OKCancelDlg.setSize(200, 100);
    OKCancelDlg.centerDialog();
    OKCancelDlg.show();
    
    // This event is fired on every path that reaches the dialog; the single-vault return above
    // skips it.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

  }

  /**
	* stop of the command 
	*/
  public void stop() {}

  /**
	* suspend of the command 
	*/
  public void suspend() {}

  /**
	* resume of the command 
	*/
  public void resume() {}

  /**
	* cleanup of the command 
	*/
  public void cleanup() {}

  private void displayChangeStatusDialog(Vector failDocVector) {
    
   
	
  }

  private void UpdateStatus() {
	  
	 
  }

  public void actionPerformed(ActionEvent ev) {
    if (ev.getSource() == OKCancelDlg.OKButton) {
      
    	
    	// An empty selection or no chosen vault ends the action with only a console message.
    	if (selectedNodes.length <= 0) {
    		System.out.println("Document not selected");
    		return;
      }
      String vaultName = vaultDialog.getSelectedVault();
      if (vaultName == null) {
    	  System.out.println("Document not selected");    
		return;
      }
      
      XNode[] xNodes = null;
      // One XNode per selected node, kept in selection order, is passed to the model in a single
      // call.
      xNodes = new XNode[selectedNodes.length];
      for(int i=0;i<selectedNodes.length;i++) {
    	  xNodes[i] = selectedNodes[i].getXNode();    		
      }
      
     
      // Any non-empty result from moveToVault shows the success message; an empty array shows the
      // failure message.
      if(model.moveToVault(vaultName, xNodes  ).length>=1){
      	catlet.displayStatusBarMessage(successMsg);
      }else {
      	catlet.displayStatusBarMessage(failMsg);
      }
    }
    
  }

  

  /**
   * Scans sub-nodes in order and, within each, their attributes in order, returning the first
   * value named attributeName converted to a string and trimmed, or null when no sub-node has it.
   * A node with no sub-nodes returns null, and a null node throws NullPointerException.
   */
  public static String findAttribute( XNode node, String attributeName ) {
  String result = null;
  boolean foundIt = false;
  int numSubNodes = node.Nodes.length;

    for( int subNodeIndex = 0; subNodeIndex < numSubNodes && foundIt == false; ++subNodeIndex ) {
      Node subNode = node.Nodes[subNodeIndex];
      int numAttributes = subNode.AttributeList.length;

      for( int attrIndex = 0; attrIndex < numAttributes && foundIt == false; ++attrIndex ) {
        if( attributeName.equals(subNode.AttributeList[attrIndex].Name) ) {
            return VpmUtilities.convertAnyToString(subNode.AttributeList[attrIndex].Value).trim();
        }
      }
    }
  return result;
  }
	
}
