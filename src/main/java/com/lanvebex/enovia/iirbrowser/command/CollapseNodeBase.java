package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;

import javax.swing.tree.TreePath;

public abstract class CollapseNodeBase extends Command
{

	/**
	 * Runs during construction of this base class, before subclass field initializers, so
	 * createTraceInstance must not depend on subclass fields.
	 */
	protected Trace cmdTrace = createTraceInstance();

	/**
	 * Creates the trace instance used in this command.
	 * Each class extending this class should return its proper trace
	 */
	abstract protected Trace createTraceInstance();
	/**
	 * May return null or any object; only JTree and VPMTree are acted on.
	 */
	abstract protected Object getTree();

	public void initialize()
	{

	}


	/**
	 * Collapses every selected path of the tree.
	 */
	public void start()
	{
		// A null result means no usable tree, an empty one means no selection; both still end the
		// command below.
		TreePath paths[] = getSelectionPaths();
		if(paths == null ||  paths.length==0)
		{
			if(paths==null)
				cmdTrace.println("paths is null", 3);
			else
				cmdTrace.println("nothing selected", 3);
			// The completion event is fired even when nothing was collapsed, so the command never
			// stays pending.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		for(int i = 0; i < paths.length; i++)
		{
			// Each call fetches the tree again, so a tree swapped mid-loop is honoured per path.
			collapsePath(paths[i]);
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}


	public void cleanup()
	{
	}


	public void stop()
	{
	}


	public void suspend()
	{
	}


	public void resume()
	{

	}


	/**
	 * Gets the selectionPaths attribute of the CollapseNodeBase object
	 *
	 * @return The selectionPaths value
	 */
	protected TreePath[] getSelectionPaths()
	{
		Object tree = this.getTree();
		if(null == tree) {
			cmdTrace.println("tree is null",0);
			return null;
		}

		javax.swing.tree.TreePath[] pPaths = null;
		if(tree instanceof javax.swing.JTree)
			pPaths = ((javax.swing.JTree)tree).getSelectionPaths();
		else if(tree instanceof com.lanvebex.enovia.widgets.tree.VPMTree)
			pPaths = ((com.lanvebex.enovia.widgets.tree.VPMTree)tree).getSelectionPaths();
		else{
			cmdTrace.println("tree not supported: "+tree,0);
			return null;
		}
		return pPaths;
	}

	/**
	 * Collapses the given path in the tree.
	 *
	 * @param treePath the path to collapse
	 */
	protected void collapsePath(javax.swing.tree.TreePath treePath)
	{
		Object tree = this.getTree();
		if(null == tree) {
			cmdTrace.println("tree is null",0);
			return;
		}
		if(tree instanceof javax.swing.JTree){
			javax.swing.JTree jtree = (javax.swing.JTree)tree;
			jtree.collapsePath(treePath);
		}else if(tree instanceof com.lanvebex.enovia.widgets.tree.VPMTree){
			com.lanvebex.enovia.widgets.tree.VPMTree jtree = (com.lanvebex.enovia.widgets.tree.VPMTree)tree;
			jtree.collapsePath(treePath);
			TreePath parent = treePath.getParentPath();

			com.lanvebex.enovia.widgets.tree.VPMTree pVPMTree = jtree;
			// The VPMTree UI is asked to recompute its size after collapsing, which the JTree
			// branch does not do.
			pVPMTree.getUI().updateSize();
		}else{
			cmdTrace.println("tree not supported: "+tree,0);
			return;
		}
	}

}
