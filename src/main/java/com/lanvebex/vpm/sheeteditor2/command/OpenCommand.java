package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Opens a search dialog and adds the selected objects to the sheet with write access; it listens
 * both to the OK button and to selection changes in the search results.
 */
public class OpenCommand extends Command implements ActionListener, ListSelectionListener
{

	private VPMSheetEditorCATlet catlet;
	private SearchController qryCtrl;        // Query controller
	private OKCancelCommandDialog dialog;
	

	/**
	 * Constructor <br>
	 */


	public OpenCommand()
	{
		super();
		catlet = null;
		qryCtrl = null ;
		dialog  = null;

	}


	/**
	 *
	 * Method called on CATlet instance creation after setMasterCATlet is called <br>
	 * Override this method to make initialization on CATlet creation <br>
	 */
	public void initialize()
	{
		
		
	}


	/**
	 *
	 * Method called to execute the command <br>
	 * At the end of the execution, command must throw CommandEvent
	 */
	public void start()
	{
		String [] arrayType=null;

		// The master CATlet must be a VPMSheetEditorCATlet, otherwise this cast throws.
		catlet=(VPMSheetEditorCATlet)getMasterCATlet();

		String currentType=catlet.getSheetModel().getCurrentType();

		System.out.println("LCS currentType is "+currentType);


		String type = null;
		// When the sheet already has a current type, the search is limited to that one type;
		// otherwise the user can choose between the two types below.
		if(currentType!=null)
		{
			arrayType=new String[1];
			arrayType[0]=currentType;

		}
		else
		{
			arrayType=new String[2];
			arrayType[0] =new String("VPMBOPartInstance");
			arrayType[1] =new String("ENOVIA_VPMPartVersion");
		}


		qryCtrl= new SearchController(catlet.getClientID(),catlet.getServerHost());
		qryCtrl.setListOfTypes(arrayType);
		// The first entry of the list is preselected, so the list must never be empty.
		qryCtrl.setCurrentObjectType(arrayType[0]);
		qryCtrl.addSelectionListener(this);

		dialog = new OKCancelCommandDialog(catlet, VpmLanguage.VPMPartEditorRB.getString("openDlgTitle"));
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		dialog.OKButton.setText(VpmLanguage.VPMPartEditorRB.getString("okaddLabel"));
		// OK stays disabled until valueChanged sees a non-empty selection.
		dialog.OKButton.setEnabled(false);
		dialog.add("Center",qryCtrl.getGUI());
		dialog.linkToComponent(catlet);
		dialog.centerDialog();
		dialog.setSize(new Dimension(600, 600));
		dialog.show();


	}


	/**
	 * OK handler: each selected node is reloaded with "write" access before it is added; an empty
	 * or null selection does nothing and leaves the dialog open.
	 */
	public  void actionPerformed (ActionEvent e)
	{

		Vector vu = null;

		vu = qryCtrl.getSelection();
		if (vu!=null && vu.size()!=0)
		{

			System.out.println("LCS size of selections is "+vu.size());

			XNode xN[] = new XNode[vu.size()];

			for (int i=0;i<xN.length;i++){

				XNode uniqueXnode_workspace=(XNode)vu.elementAt(i);

				// Reload the last node of the path with write access
				int leng_main=uniqueXnode_workspace.Nodes.length;
				// Only the last element of the node path is reloaded, so a selection whose Nodes
				// array is empty would throw here.
				byte []UUIDTargetNodeT = uniqueXnode_workspace.Nodes[leng_main-1].UUID;
				xN[i]=catlet.getSheetModel().getIdentityCardModel().getXNode(UUIDTargetNodeT,"write");

			}

			catlet.add(xN);

			// Ends the command; this event is only fired when at least one node was added.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

	}


	/**
	 * Keeps the OK button in step with the search selection.
	 */
	public void valueChanged(ListSelectionEvent e)
	{

		// Disable OK Button if not selections are done:



		if(qryCtrl.getSelection().size() == 0)

			dialog.OKButton.setEnabled(false);
		else
			dialog.OKButton.setEnabled(true);


	}


	/**
	 *
	 * Method called to stop the command <br>
	 */
	public void stop()
	{


	}


	/**
	 *
	 * Method called on CATlet Removal after start and stop are called <br>
	 * Override this method to make cleanup on CATlet destruction <br>
	 */
	public void cleanup()
	{

	}

	/**
	 * Suspends this command which is currently running.<BR>
	 * Do nothing if the command is not currently running.
	 */
	public void suspend()
	{
	}

	/**
	 * Resumes this command which has be suspended.<BR>
	 * Do nothing if the command has not been suspended.
	 */
	public void resume()
	{
	}
}
