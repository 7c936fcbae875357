/*
 * Runs a search for ENOVIA_ECO objects and loads the chosen results into the catlet's tree.
 * doCommand creates a SearchController for the catlet's client and server and hands the single
 * type to doSrchQuery, which configures the controller and shows it in an OK/Cancel dialog.
 * valueChanged keeps OK enabled only while results are selected. actionPerformed turns the
 * selection into object keys, fetches fresh XNodes through getXNodes and passes them to the catlet
 * for a tree reload. Either button then fires an UNSELECTED command event and disposes the dialog.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** 
	This class extends  the ChangeMgmtCommand abstract class to invoke the 
	Query Dialog, add the matching results of desired type of EC and load 
	in the tree.
*/

public class SearchECCommand extends ChangeMgmtCommand implements ActionListener, ListSelectionListener 
{
    private ECOCATlet c;
	private SearchController    qryCtrl;		
	private OKCancelCommandDialog    queryDialog;
	private Trace ECOCommandTrace = Trace.getInstance("ECOCommand");

	public void doCommand() 
	{	  		
 		c  = (ECOCATlet) getMasterCATlet();
		qryCtrl = new SearchController(c.getClientID(), c.getServerHost());
		qryCtrl.xmlPresent=false;				
		String type[] ={"ENOVIA_ECO"};
		ECOCommandTrace.println("SearchECRCommand:doCommand ::::Base Type  => "+type[0]);		
		doSrchQuery(type);
	}
			
			
    private void flushEditor() 
	{		
    }
    
	public boolean isDeletable() 
	{
		return false;
    }

	/// Invoke Query Dialog
	private void	doSrchQuery(String[] types)
	{		
		Vector p1 = null;

		// The server-side search type list is fetched only to test it for null; a non-null list
		// stops the current object type from being forced below.
		if (ENOVServerFlags.isDefaultSearchandAuthoringActivated())
		{
			ENOVTypesManager tpManager = new ENOVTypesManager();
			p1= tpManager.getListOfSearchTypes("ECO");
		}
		qryCtrl.addSelectionListener(this);
		// Unless the only requested type is blank, the requested types replace the controller's
		// list; otherwise the controller's own list is applied again.
		if (!(types.length == 1 && types[0].equals("")))
		{
			qryCtrl.setListOfTypes(types);
			if(p1==null)
				qryCtrl.setCurrentObjectType(types[0]);
			System.out.println("RHR EC type = " + types[0]);
		}
		else 
		{	
			String listOfTypes[] = qryCtrl.getListOfTypes();
			qryCtrl.setListOfTypes(listOfTypes);
			if(p1==null)
				qryCtrl.setCurrentObjectType(listOfTypes[0]);
			System.out.println("RHR EC type = " + listOfTypes[0] );
		}
		qryCtrl.xmlPresent=false;
		qryCtrl.setListOfMods(null);
		queryDialog = new OKCancelCommandDialog(c, 
			EnoviaLanguage.ChangeManagementRB.getString("searchLabel"));
		queryDialog.add("Center", qryCtrl.getGUI());
		queryDialog.OKButton.addActionListener(this);
		queryDialog.OKButton.setText(EnoviaLanguage.ChangeManagementRB.getString("okaddLabel"));
		// OK starts disabled and is enabled by valueChanged only once at least one result is
		// selected.
		queryDialog.OKButton.setEnabled(false);
		queryDialog.cancelButton.addActionListener(this);
		queryDialog.centerDialog();
		queryDialog.setSize(new Dimension(725,600));
		queryDialog.show();
	}    
		
	public void actionPerformed(ActionEvent evt)
	{
        if (evt.getSource().equals(queryDialog.OKButton)) 
		{	
			// With no selection nothing is loaded, but the event below still fires and the dialog
			// still closes.
			int nbEC = qryCtrl.getSelection().size(); 
			if(nbEC>0)
			{	   
				XNode[] xnodeSeq = new XNode[nbEC]; 
			    for (int i=0;i<nbEC;i++)
			    {
				    xnodeSeq[i]= ( (XNode)(qryCtrl.getSelection().elementAt(i) ) );
				    ECOCommandTrace.println("MAP:::: xnodeSeq[" + i + "]" 
				                    	+ " environment is => "
				                    	+ xnodeSeq[i].Environment , 5);
			    }  
				// Each selected XNode is reduced to the UUID of the last entry in its Nodes array;
				// three selected rows yield three keys, all sent in one server call.
				BObjectKey[] bObjectKeySeq = new BObjectKey[xnodeSeq.length];
			    for (int i=0;i<xnodeSeq.length;i++)
				    bObjectKeySeq[i] = new BObjectKey("",xnodeSeq[i].Nodes[xnodeSeq[i].Nodes.length-1].UUID);
				xnodeSeq = getXNodes(bObjectKeySeq);
				c.reloadTreewithSrchResult(xnodeSeq);	
			}		
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		queryDialog.dispose();
    }
 
	public void valueChanged(ListSelectionEvent e) 
	{
		Vector selection = qryCtrl.getSelection();
		if (selection.size() == 0) 
		{
			queryDialog.OKButton.setEnabled(false);
        } 
		else 
        {
            queryDialog.OKButton.setEnabled(true);
        }
    }
		
	/**
	 * Runs the VDO_GetXNodes server command for the given keys and returns its XNode result. It
	 * returns null when the command reports failure, after showing its messages in an error
	 * dialog, and also when anything is thrown, which is only printed.
	 */
	public XNode[] getXNodes(BObjectKey[] bObjectSeq)
  	{
		XNode[] selectionSeq =null;
		try
		{
      		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
      		command.setBObjectKeySeqParameter("Param0",bObjectSeq); 


			if(!command.execute()) 
			{ 
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}
			else
			{
							
				selectionSeq = command.getXNodeSeqResult("result");
   			}
   		}catch (Exception e){e.printStackTrace();}
   		catch(Throwable t){t.printStackTrace();}
		return selectionSeq;
	}
}
