/*
 * Lets the user pick a new part version reference for the catlet, either from the VPM clipboard or
 * through a search dialog. start first checks the clipboard for part version or part instance
 * nodes. If the user confirms, it hands the resolved reference to the catlet and ends the command.
 * Otherwise it opens a search dialog whose OK button is enabled only while the search has a
 * selection. OK and Cancel both end the command through a command event, and stop disposes the
 * dialog.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays a query dialog to the user which allows him to choose the new
 * component which will replace the old component.
 */
public class SelectReferenceCommand extends Command implements ActionListener,
                                                                ListSelectionListener
{
  
  private SearchController qryCtrl;
  private OKCancelCommandDialog queryDialog;
  private VpmApplicationCATlet myCatlet;
  private ItemInstanceModel myModel; 
  private String queryObjectType;
  private final String TITLE = "Select a Reference";

  public SelectReferenceCommand()
  {
    queryObjectType = "ENOVIA_VPMPartVersion";
  }

  public void initialize()
  {
		// Must run before start, which uses myCatlet and myModel.
		myCatlet = (VpmApplicationCATlet) getMasterCATlet();
		myModel = myCatlet.getItemInstanceModel();
  }
  
  public void start()
  {
  	try
  	{
  		boolean launchedQueryPanel = false;
  		Transferable transfer = VPMClipboard.clipboard.getContents(this);
  		if(transfer!=null && transfer.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
  		{
  			XNodeFlavor dt = (XNodeFlavor) transfer.getTransferData(VPMDatasFlavor.XnodeFlavor);
  			if(dt.getType().equals("ENOVIA_VPMPartVersion") || dt.getType().equals("VPMBOPartInstance"))
  			{
  				NodeFlavor node[] = dt.getNodeFlavor();
  				// Picks which node, counted from the end of the flavor's node array, names the
  				// reference: the last one for a part version and the second to last for a part
  				// instance. For example, four nodes of a part instance give index 2.
  				int indice=1;
  				if(dt.getType().equals("VPMBOPartInstance"))
  					  indice = 2;
  				XNode ref = myModel.getXNode(node[node.length-indice].s_uuid,"ENOVIA_VPMPartVersion");
  				String siteName = "";
  	        	// The question names the type by its query alias when getAlias returns one, and
  	        	// otherwise by the type call from VpmConstants.
  	        	CompoundQueryObject cob = VPMQueryUtilities.getAlias("ENOVIA_VPMPartVersion",ref.Environment);	
  	        	String DCName;
  	        	if(cob!=null)
  	        		DCName = cob.alias;
  	        	else
  	        		DCName = VpmConstants.getTypeObjectCall(queryObjectType);
  	        	// The question is formatted in two passes: first with the type name and reference
  	        	// name, then with the name of the reference's last node.
  	        	Object[] args = { DCName, ref.Name };
  	        	String content = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("UseCurrentQuestion1"), args);
  	        	Object[] args2 = { ref.Nodes[ref.Nodes.length-1].Name };
  	        	content = MessageFormat.format(content, args2);	
  				// A return of 0 accepts the clipboard reference. Any other answer leaves
  				// launchedQueryPanel false, so the search dialog opens instead.
  				if (CATJOptionPane.showConfirmDialog((Component) this.getMasterCATlet(), content, VpmLanguage.VPMProductEditorRB.getString("SelectRefDialog"), 0)==0)
  				{
  					myCatlet.setNewReference(ref);
  					myCatlet.myFirePropertyChange("Replace Reference", "", null);
  			    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  					// Setting the flag skips the search dialog below.
  					launchedQueryPanel = true;
  				}
  			}	
  		}
  		if(!launchedQueryPanel)
  			launchQueryPanel(queryObjectType);
  	}
  	catch(Exception e)
  	{
		// An exception in the clipboard step also skips the search dialog; it is only printed.
		e.printStackTrace();	
  	}
    }

  /**
   * Initializes the search panel so the user can find the new component.
   */
  protected void launchQueryPanel(String refType)
  {
    // Each launch builds a new controller and a new dialog, replacing the fields that
    // actionPerformed, valueChanged and stop use.
    qryCtrl = new SearchController(getMasterCATlet().getClientID(),
                                        getMasterCATlet().getServerHost());
    Dimension view = new Dimension(700,450);
    qryCtrl.setPreferredSize(view);
    String [] queryableTypes = new String[1];
    queryableTypes[0] = refType;

    qryCtrl.addSelectionListener(this);
    
    qryCtrl.setListOfTypes(queryableTypes);
    queryDialog = new OKCancelCommandDialog((Component) this.getMasterCATlet(),
                                            "Search " + refType);
    queryDialog.add("Center", qryCtrl.getGUI());
    queryDialog.OKButton.addActionListener(this);
    // OK stays disabled until valueChanged sees a non-empty selection.
    queryDialog.OKButton.setEnabled(false);
    queryDialog.linkToComponent((Component) this.getMasterCATlet());
    queryDialog.stopCommandOnClose(this);
    queryDialog.centerDialog();
    queryDialog.show();
  }

  /**
   * If the user has clicked OK, the first component which the user chose is retrieved
   * from the search panel and given to the catlet. The command then gives the 
   * control back to the catlet by firing a command event.
   * If the user clicks CANCEL, nothing is retrieved, the command just fires the
   * command event, which gives control back to the catlet.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == queryDialog.OKButton)
    {
      // Only the first selected result is used.
      Vector theComponent = qryCtrl.getSelection();
      if (theComponent.size() > 0)
      {
        XNode choice = (XNode) theComponent.elementAt(0);
        myCatlet.setNewReference(choice);
        myCatlet.myFirePropertyChange("Replace Reference", "", null);
      }
    }
    // Fired for OK and Cancel alike, and also after OK with an empty selection, handing control
    // back to the catlet.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void valueChanged(ListSelectionEvent e)
  {
    if (qryCtrl.getSelection().size() == 0)
    {
      queryDialog.OKButton.setEnabled(false);
    }
    else
    {
      queryDialog.OKButton.setEnabled(true);
    }  	
  }
  
  public void stop()
  {
	// qryCtrl is set only once the search dialog has been launched, so a command finished through
	// the clipboard path has no dialog to dispose.
	if(qryCtrl != null)
	{
	  queryDialog.OKButton.removeActionListener(this);
	  queryDialog.unlinkToComponent((Component)getMasterCATlet());
	  queryDialog.dispose();
	}
  }

  public void cleanup()
  {
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }
}
