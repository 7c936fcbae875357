package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Command header listens and determines if the command is enabled or not.
 * The command to <i>add</i> a specification is only enabled if exactly
 * one Cat is currently selected.
 * 
 *
 */
public class AddSpecCommandHeader extends CmdHeader implements TreeSelectionListener
{
    private final String TRACE = "CategoryEditor-AddSpecCommandHeader";
	private Trace trace = Trace.getInstance(TRACE);
	
	//-------------------------------------------------------------------------
	// CATlet bean interface
	//-------------------------------------------------------------------------
	
	public void setMasterCATlet(ICATlet catlet) // override
	{
		// The superclass must store the catlet first, because cleanup and valueChanged read it
		// back through getMasterCATlet.
		super.setMasterCATlet(catlet);
		CategoryCATlet cc = (CategoryCATlet) catlet;
		// The listener is registered here and must be removed in cleanup, or the catlet keeps a
		// reference to this header.
		cc.addTreeSelectionListener(this);
		tracePrint("CategoryEditor-AddSpecCommandHeader.setMasterCATlet()-added to catlet tree selection listener list.");

		// The command is disable by default 
		super.setEnabled(false);
		tracePrint("CategoryEditor-AddSpecCommandHeader.setMasterCATlet()-by default the command is disabled.");

	}
	
	/**
	 * This assumes setMasterCATlet ran first; otherwise getMasterCATlet has nothing to cast.
	 */
	public void cleanup()
	{
		CategoryCATlet cc = (CategoryCATlet) getMasterCATlet();
		cc.removeTreeSelectionListener(this);
		tracePrint(".cleanup()-removed from catlet tree selection listener list.");
	}
	
	//-------------------------------------------------------------------------
	// Interface: TreeSelectionListener
	//-------------------------------------------------------------------------

	public void valueChanged(TreeSelectionEvent ev)
	{
		tracePrint(".valueChanged()");
		
		CategoryCATlet cc = (CategoryCATlet) getMasterCATlet();
		// Null means nothing is selected, which disables the command.
		TreePath[] selPaths = cc.getSelectionPaths();
	
		// if there is one & the last component is Cat, allow add spec
		if (	selPaths != null && selPaths.length == 1 &&
				selPaths[0].getLastPathComponent() instanceof Cat) {
			super.setEnabled(true);
			tracePrint(".valueChanged()-exactly one cat object selected, enable the command.");
		} else {
			super.setEnabled(false);
			tracePrint(".valueChanged()-more than one object or non-cat object selected, disable the command.");
		}
			
	}

	//-------------------------------------------------------------------------
	// tool methods
	//-------------------------------------------------------------------------

	/**
	 * Prints a string to the trace when tracing is active.
	 */
	protected void tracePrint(String s)
	{
		// The message is prefixed with TRACE, so callers pass only the suffix.
		if(trace.getActive())
			trace.println(TRACE + s);
	}
	
}
