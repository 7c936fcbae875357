package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.view.AttachProdView;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * This command attaches the product structure to a category.
 * It uses a CommandView -- AttachProdView, a panel with a select product
 * toolbar button which allows the user to select a product structure, an
 * existing spec or alternative relationship.
 *
 * @see AttachProdView
 * @see CatCommand
 * 
 */
public class AttachProd extends CatCommand
{
	private AttachProdView view = null;
	
	/**
	 * Overridden.
	 */
	public void initialize() 
	{
		super.initialize();	
		// The catlet listens for this command's events, which is how the InvokeCmd event in apply
		// reaches it.
		addPropertyChangeListener(getCategoryCATlet());
	}
	
	/** 
	 * Overriding generalized apply method, attaches the updated specs/alternative
	 * relationships to the Cats.
	 */
	public void apply(CatEdObjectController proxy) throws ENOVGeneralException
	{
		// The view exists only when subInitialize succeeded; otherwise apply does nothing.
		if (view == null)
			return;
	
		// The view does the attaching; the checks after it only report the outcome.
		view.apply();
		
		// check to see if product (specs or alternative relationships) is already attached
		// and report the result in the status bar
		if (view.isProductAlreadyAttached()) 
		{
		    getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("ObjectAlreadyAttached"));
		} 
		else 
		{
		    getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("AttachObjSuc"));

		    // check for prog pref
		    String attachObjPanelDisplayBooleanString = CommonSupport.getParameter("ENOVIA_HIDE_ATTACH_OBJ_PANEL");
		    // The follow-up view is skipped only when the parameter is set to something other than
		    // the exact text FALSE, including lowercase false.
		    if(null == attachObjPanelDisplayBooleanString || attachObjPanelDisplayBooleanString.equals("FALSE"))
		    {
			    // Asks the catlet to run the ViewAttach command after AttachProd.
			    firePropertyChangeEvent(new PropertyChangeEvent(this, "InvokeCmd", "AttachProd", "ViewAttach"));
		    }
		}
	}

	public boolean subInitialize()
	{
		// make sure user selected at least one item
		
		TreePath[] selpaths = getCategoryCATlet().getSelectionPaths();
		// A non-null array may still hold no Cat paths, so emptiness is checked again once the
		// controller is filled.
		if (selpaths == null) {
			stopCmdKey("wNoSelection");
			return false;
		}

		// add categories to model
		CatEdObjectController proxy = getCatEdObjectController();
		for (int i = 0; i < selpaths.length; i++) {
			// Each path gives its nearest Cat, and addUnique drops duplicates, since two selected
			// children of one category resolve to the same Cat.
			Cat c = (Cat) CategoryCATlet.getLastComponent(selpaths[i], Cat.class);
			if (c != null)
				
				// need to check if cat already exists in list
				proxy.addUnique(c);
		}
		
		// ensure there is selection
		if (proxy.getSize() <= 0) {
			stopCmdKey("wNoSelection");
			return false;
		}
		
		// create the view
		try {
			view = new AttachProdView(getCategoryModel());
			view.setCats(proxy.elements());
		} catch (Exception e) {
			// Any failure building the view ends the command with the exception message.
			stopCmd(e.getMessage());
			return false;
		}
		
		return true;
	}

	public void cleanup() // overridden
	{
		if (view != null)
			view.cleanup();
		
		super.cleanup();
	}
	
	
	//-------------------------------------------------------------------------
	// JCommand interface methods
	//-------------------------------------------------------------------------
	
	public boolean		useScrollPane()
	{
		return false;
	}

	public JComponent	buildUI()
	{
		// Null is returned when initialization failed and no view was built.
		return (view == null) ? null : view.getGUI();
	}

	//-------------------------------------------------------------------------
	// VetoableChangeListener interface
	//-------------------------------------------------------------------------
	/**
	 * Does nothing; this command never vetoes a change.
	 */
	public void vetoableChange(PropertyChangeEvent propertyChangeEvent) throws PropertyVetoException{
	}
	
}
