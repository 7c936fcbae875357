/*
 * Sort header that stays enabled only while the program tree has something to reorder. It
 * subscribes to the program model of whichever ProgramCATlet becomes its master and starts out
 * disabled. It turns on when a program object is created, and on a list reload it follows the
 * child count of the reloaded node. It ignores the other model events, so a deletion never
 * disables it.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramListener;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreeNode;

/**
 * Implements ProgramListener so the program model can push creation and reload events that drive
 * enablement.
 */
public class ProgramSortCmdHeader extends CmdHeader implements ProgramListener
{
	/**
	 * Register with the program model object.
	 * @param pMasterCATlet
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet( ICATlet pMasterCATlet )
	{
		// The master before the change, used to unsubscribe from its model.
		ICATlet masterCATlet = getMasterCATlet();
		// Setting the same CATlet again returns at once, which avoids a second registration on the
		// same model and keeps the current enabled state.
		if( masterCATlet == pMasterCATlet )
			return;
		
		// Unsubscribing from the old model first stops a replaced CATlet from toggling this
		// header. The instanceof test is also false for null, which covers the first assignment.
		if ( masterCATlet instanceof ProgramCATlet )
			((ProgramCATlet)masterCATlet).getProgramModel().removeProgramListener( this );
		
		// Only a ProgramCATlet has a program model to listen to; any other master leaves the
		// header with no subscription.
		if ( pMasterCATlet instanceof ProgramCATlet )
			((ProgramCATlet)pMasterCATlet).getProgramModel().addProgramListener( this );
		
		// The base class records the new master only after the listener swap is done.
		super.setMasterCATlet(pMasterCATlet);		
		
		// The header stays disabled until a create or reload event says the new model has programs
		// to sort.
		setEnabled(false);
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#programObjectCreated(com.lanvebex.enovia.variant.program.object.ProgramObject)
	 */
	public void programObjectCreated(ProgramObject pObject)
	{
		// Program created, enable the reorder
		setEnabled(true);
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#programObjectModified(com.lanvebex.enovia.variant.program.object.ProgramObject)
	 */
	public void programObjectModified(ProgramObject pObject)
	{
		// Do nothing
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#programAttachmentsModified()
	 */
	public void programAttachmentsModified()
	{
		// Do nothing
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#programObjectDeleted(com.lanvebex.enovia.variant.program.object.ProgramObject)
	 */
	public void programObjectDeleted(ProgramObject pObject)
	{
		// Do nothing
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#programObjectListReloaded(javax.swing.tree.TreeNode)
	 */
	public void programObjectListReloaded(TreeNode pNode)
	{
	    // Enable the input based on the number of children.
		if (pNode.getChildCount() > 0)
			setEnabled(true);
	    else
            setEnabled(false);
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#productsAttached(com.lanvebex.enovia.variant.program.object.ProgramObject[], com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])
	 */
	public void productsAttached(ProgramObject[] pObject, XNode[] pProducts)
	{
	   // Do nothing.
	}

	/**
	 * @see com.lanvebex.enovia.variant.program.model.ProgramListener#productsDetached(com.lanvebex.enovia.variant.program.object.Program, com.lanvebex.enovia.variant.program.object.ProgramProduct[])
	 */
	public void productsDetached(Program pManagedPart, ProgramProduct[] pProducts)
	{
		// Do nothing.
	}
}
