/*
 * Pushes data from an external editor back onto the selected document when a select event arrives.
 * The constructor subscribes the command to the global hookup for SelectListener events, and
 * cleanup unsubscribes it. initialize caches the document model, casting the master catlet to
 * DocCATlet without a type check. start only checks that the editor singleton exists and is
 * running and calls getCurrent on it; otherwise it warns and fires UNSELECTED. The real work
 * happens later in methodCalled, which asks the user to confirm, then sends a marker, changes the
 * origin of the first selected node's data source and saves.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.util.EditorLanguage;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

public class UpdateFromCATIACommand extends Command implements SelectListener
{
	/**
	 * Set in initialize and read by getSelectedObjects, so initialize must run before any select
	 * event is handled.
	 */
	protected DocumentModel mydocModel = null;

	public UpdateFromCATIACommand()
	{
		super();
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.editor.event.SelectListener");
	}

	public void initialize()
	{
		DocCATlet docCATlet  = (DocCATlet) getMasterCATlet();
		mydocModel = docCATlet.getDocumentModel(); 
	}

	/**
	 * Maps each selected node to its data source in selection order; the result has the same
	 * length as the selection, so an empty selection gives an empty array.
	 */
	public EnovDataSource[] getSelectedObjects()
	{		
		DocTreeNode[] allselectedNode = mydocModel.getSelectedNodes2();
		EnovDataSource[] sources = new EnovDataSource[allselectedNode.length];
		for (int pos = 0; pos < allselectedNode.length; pos++)
				 sources[pos]= allselectedNode[pos].getDataSource();
		return sources;

	}


	public void start()
	{
		// Stays true unless the editor instance exists and reports a running application, so both
		// a null instance and a stopped one lead to the warning.
		boolean warn = true;
		CatiaV4Editor editor = CatiaV4Editor.getInstance();
		if (editor != null)
		{		
			if (editor.isApplicationRunning())
			{
				warn = false;
				editor.getCurrent();				
			}
		}
		if(warn)
		{
			CommonSupport.sendNonAckMessage(0, EditorLanguage.getWidgetsString("VPMInteropNoDMU.WarnMessage"));
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	public void methodCalled(SelectEvent sel)
	{				
		System.out.println("Select event recu par UpdateFromCATIA");
		EnovDataSource[] listObjects = null;
		int rep = JOptionPane.NO_OPTION;
		String physicalid = null;
		// Only the first id in the event data is used; an empty array skips straight to the final
		// UNSELECTED event.
		String[] phyid = sel.getData();
		if (phyid.length > 0)
		{
			physicalid = phyid[0];
			// A null or empty id means no model is available, so an error is sent with level 1
			// instead of the level 0 used for the editor warning.
			if( physicalid == null || physicalid.length() <=0 )
			{
				String strSrc = "VPMInteropNoAvailableModel.ErrMessage";
				CommonSupport.sendNonAckMessage(1, EditorLanguage.getWidgetsString(strSrc));
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));			
			}
			else
			{
				Object[] s = new Object[1];
				s[0]=physicalid;
				String message = MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropConfirmUpdateFromCatia.WarnMessage"),s);
				rep = CATJOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), 
						message, 
						"",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
				// Cancel, or closing the dialog, returns something other than OK_OPTION, so
				// nothing is sent to the editor.
				if(rep == JOptionPane.OK_OPTION)
				{		
					CatiaV4Editor editor = CatiaV4Editor.getInstance();
					// The editor is checked again here because it may have stopped since start
					// ran.
					if (editor != null && editor.isApplicationRunning())
					{		
						listObjects = getSelectedObjects();
						System.out.println("send marker to catia");
						// Marker, origin change and save run in this order, and only the data
						// source of the first selected node is passed on.
						editor.sendMarker(null);
						
						System.out.println("UpdateFromCATIA call modifyCatiaOrigin");							
						editor.modifyCatiaOrigin(listObjects[0]);
						System.out.println("UpdateFromCATIA call saveCurrent");
						editor.saveCurrent();							
					}
					else
					{
						CommonSupport.sendNonAckMessage(0, EditorLanguage.getWidgetsString("VPMInteropNoDMU.WarnMessage"));
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));			
					}
				}
			}
		}	
		// Reached on every path, so each select event ends with the command unselected.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));			
	}

	public void stop()
	{

	}

	public void cleanup()
	{
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.editor.event.SelectListener");
	}

	public void suspend() {

	}

	public void resume() {

	}	
}
