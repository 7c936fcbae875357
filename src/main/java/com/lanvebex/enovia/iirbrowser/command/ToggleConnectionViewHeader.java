/*
 * Menu header for the connection toggle command, enabled from construction. It keeps the JMenuItem
 * created for it so that, after the superclass handles each action, the item's text can be reset
 * from the resource bundle. cleanup drops that reference.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

public class ToggleConnectionViewHeader extends CmdHeader {

	protected Trace      cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
	private   JMenuItem  theMI;

	public ToggleConnectionViewHeader()
	{setEnabled( true ) ;}  

	public CmdRep createMenuRep( Container container )
	{
		CmdRep cmdRep = super.createMenuRep( container );
		// Only a JMenuItem representation is kept; for any other UI theMI stays null and label
		// updates are skipped.
		if ( cmdRep.getUI() instanceof JMenuItem )
			theMI = ( JMenuItem ) cmdRep.getUI();
		return cmdRep;
	}

	public void cleanup()
	{ 
		theMI=null;
		super.cleanup();
	}

	private void updateCommandLabel() { 
		String label = getCommandLabel(); 
		// With no label, which happens when there is no master catlet, or no menu item, the
		// failure is logged at level 0 instead.
		if (label != null && theMI!=null) { 
			theMI.setText(label); 
		} else { 
			cmdTrace.println( "ToggleConnectionView::updateCommandLabel", 0);
			cmdTrace.println( "- failed to update label", 0);
		} 
	}
	private String getCommandLabel() { 
		String label = null; 
		IIRBrowserCATlet catlet=(IIRBrowserCATlet ) getMasterCATlet(); 
		// Without a master catlet no label can be chosen, so null is returned.
		if (catlet == null) { 
			return null; 
		} 
		if (catlet.getShowConnections()) { 
			label = EnoviaLanguage.IIRBrowserRB.getString("CmdHideConnections_Label"); 
		} else { 
			label = EnoviaLanguage.IIRBrowserRB.getString("CmdHideConnections_Label"); 
		} 
		return label; 
	} 
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );
		updateCommandLabel();	
	}
}
