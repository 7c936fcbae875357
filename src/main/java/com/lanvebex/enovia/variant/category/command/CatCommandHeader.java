package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Enables or disables a category command from the tree selection in the master CATlet.
 */
public class CatCommandHeader extends CmdHeader implements
	TreeSelectionListener
{
	// Deletion of product categories is allowed only when this parameter is set
    private static final boolean enableDeleteForPrdCat = 
                                     (CommonSupport.getParameter("ENOVIA_SPE_ENABLE_PRDCAT_DEL") != null);
	private Trace trace = Trace.getInstance("CatCommandHeader");

	/**
	 * Initializes the attached CATlet
	 * 
	 * @see CmdHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 * @param catlet 
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		ICATlet mastcatlet = getMasterCATlet();

		// Re-attaching the same CATlet is a no-op, which avoids registering the listener twice.
		if (mastcatlet == catlet)
			return;

		// Detach from the previous CATlet first so that it stops driving this header.
		if (mastcatlet instanceof CategoryCATlet)
			((CategoryCATlet) mastcatlet).removeTreeSelectionListener(this);

		// The superclass is set before objectSelected below, which counts the selection in the
		// new master CATlet.
		super.setMasterCATlet(catlet);

		if (isTreeListener() && catlet instanceof CategoryCATlet)
		{
			CategoryCATlet catcatlet = (CategoryCATlet) catlet;
			catcatlet.addTreeSelectionListener(this);

			// Sync the enabled state with the current selection right away, because no event fires
			// for a selection that already exists.
			TreePath path = catcatlet.getLeadSelectionPath();
			Object selection = (path == null ? null : path.getLastPathComponent());
			objectSelected(selection);
		}
	}

	/**
	 * Sets the visibility of the command header and all its editors.
	 * 
	 * @see Component#setVisible(boolean)
	 * @param flag flag indicating whether or not to be visible 
	 */
	public void setVisible(boolean flag)
	{
		trace.println("CatCommandHeader::setVisible("+flag+")", 9);

		super.setVisible(flag);

		// Editors are shown and hidden together with the header.
		for (int i = 0; i < repList.size(); i++)
			((CmdRep) repList.elementAt(i)).getUI().setVisible(flag);
	}

	/**
	 * Identifies the command as a tree listener.
	 * 
	 * @return <code>true</code> if a listener of the tree selection in the CATlet.
	 */
	protected boolean isTreeListener()
	{
		return true;
	}

	/**
	 * This method gets called when the user de-selects/selects a (or many) tree object(s)
	 * You may wish to override this method
	 * to enable/disable a specific command
	 */
	protected void objectSelected(Object obj)
	{
		trace.println("CatCommandHeader::objectSelected("+obj+")", 9);

        int nbSelected = 0;
        // The count comes from the current master CATlet and stays 0 when there is none.
        CategoryCATlet catlet = (CategoryCATlet) getMasterCATlet();
        if (catlet != null)
             nbSelected = catlet.getCategoryView().getTree().getSelectionCount();

		boolean state = false;

		// Variant-space nodes never enable a command; everything else stays disabled by default.
		if ((obj instanceof CatEdObject)
			&& (!(obj instanceof VarSpace))
			&& (!(obj instanceof VsCfgHandler))
			&& (!(obj instanceof VsModification)))
		{
			Cat cat = null;
			Spec spec = null;
			boolean isPrdCat = false;
			
			if (obj instanceof Spec)
			{
				spec = (Spec) obj;
				// Assumes the parent of a Spec is a Cat; a Spec with no parent would throw here.
				cat = (Cat) spec.getParent();
				isPrdCat = cat.isProductCat();
			}
			else if (obj instanceof Cat)
			{
				cat = (Cat) obj;
				isPrdCat = cat.isProductCat();
			}

			String cmdName = name; 

			// Detach needs exactly one selected node; Attach has no count check.
			if (cmdName.equals("DetachProductHeader") && nbSelected != 1)
			{
				state = false;
	        }
	        else if (cmdName.equals("AttachProductHeader") ||
					 cmdName.equals("DetachProductHeader"))
	        {
	            // Allowed only for non-product categories, and for a Spec only when its category
	            // is not an optim-spec category. For a Cat, spec is null, so this reduces to
	            // !isPrdCat.
	            if (!isPrdCat && (spec == null || !cat.isOptimSpecCat()))
	                state = true;
	        }
	        else if ( cmdName.equals("DeleteHeader") && !enableDeleteForPrdCat ) //Disable Delete menu when PRD-CAT is selected
	        {
	            // Without the parameter, product categories cannot be deleted; with it, Delete
	            // falls through to the always-enabled branch.
	            if (!isPrdCat)
	                state = true;
	        }
	        else
	        {
	        	state = true;
	        }
		}

 		setEnabled(state);
	}

	private boolean checkIfCatIsPueCat(Cat cat)
	{
		return cat.isProductCat();
	}

	/**
	 * Responds to a change in the tree and initializes the command's selection fields
	 * 
	 * @param evt
	 */
	public void valueChanged(TreeSelectionEvent evt)
	{
		Object obj = null;
		// A null lead path means nothing is selected, which disables the command.
		TreePath path = evt.getNewLeadSelectionPath();
		if (path != null)
			obj = path.getLastPathComponent();
		objectSelected(obj);
	}
	// end Tree Selection Listener support
}
