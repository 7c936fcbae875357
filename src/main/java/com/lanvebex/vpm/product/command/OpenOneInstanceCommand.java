/*
 * Reopens each selected cell of the item instance model in the instance view, to the catlet's
 * expand depth, once the user confirms a warning dialog. It then re-sorts the tree if the catlet
 * asks for sorting and refreshes the config matrix. Every run of start ends by firing UNSELECTED,
 * whether the user cancels or the command completes. The view class is looked up by name on first
 * use and cached in a static field.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

public class OpenOneInstanceCommand extends Command {
	
	/* Methods implementation */

	public void initialize() {
	}

	public int getLevel()
	{
		return ((VpmApplicationCATlet)getMasterCATlet()).getExpandDepth();
	}

	public void start() {


		CellTree[] selectionInstance = getSelectedXNodes();

		// Show user warning dialog and get result.
		Vector lCells = new Vector(selectionInstance.length);
		// The selection is copied into a Vector because the warning dialog takes its cells in that
		// form.
		for (int i=0 ; i<selectionInstance.length; i++)
		{
			lCells.addElement(selectionInstance[i]);
		}
		if (!((VpmApplicationCATlet)getMasterCATlet()).showWarnUserDialog(lCells,false,false,false)) 
		{
			// User chose to cancel the command.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		
		int bCells = selectionInstance.length;

		// On the first call the class is loaded and cached, and later calls reuse the cached
		// class.
		instanceClassView l_view = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassViewClass == null ? instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView") : instanceClassViewClass);	
		for (int i=0;i<bCells;i++)
		{
			
			
			// getLevel is read again for each cell, so every cell gets the catlet's current expand
			// depth.
			l_view.reopenCellInTree(selectionInstance[i],getLevel());
		}
		if (((VpmApplicationCATlet)getMasterCATlet()).getSortView())
		{
			// The tree is sorted in the view's current direction, so the user's chosen order is
			// kept.
			l_view.sortTree(l_view.getSortDirection());
		}

		l_view.refreshConfigMatrix();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void resume() {
	}

	public void stop() {
	}

	public void cleanup() {
	}

	/**
	 *  Suspending the command stops it.
	 */
	public void suspend() {
		this.stop();
	}

    static Class instanceClassViewClass;

	/**
	 * Returns the cells currently selected in the item instance model.
	 */
	protected CellTree[] getSelectedXNodes() {
		return ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
	}
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            // The checked exception is turned into an Error, so the inline lookup expressions need
            // no try block.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
