/*
 * Callbacks for changes to program objects: creation, modification and deletion, reload of the
 * whole tree from a root, and attaching or detaching products.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreeNode;

//
//  interface ProgramListener
//
//
public interface ProgramListener
{
	public void programObjectCreated(ProgramObject ptn);
	
	public void programObjectModified(ProgramObject programObject);
	
	/**
	 * Takes no argument, so a listener gets no details of the change from the call.
	 */
	public void programAttachmentsModified();

	public void programObjectDeleted(ProgramObject programObject);

	public void programObjectListReloaded(TreeNode root);
	
	public void productsAttached(ProgramObject[] programObjs, XNode[] products);

	
	public void productsDetached(Program program, ProgramProduct[] productsDetached);
} // public interface ProgramListener
