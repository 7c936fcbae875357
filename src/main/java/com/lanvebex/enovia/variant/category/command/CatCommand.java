package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.TreePath;

/**
 * Base for category commands. Each instance owns one controller, created in the constructor, that
 * collects the selected category objects; okAction hands that same controller to apply.
 */
public abstract class CatCommand extends VariantCommand
{
	/**
	 * Stays null until setCategoryModel is called; getCategoryModel then falls back to the
	 * CATlet's model.
	 */
	private CategoryModel catModel = null;
	protected CatEdObjectController controller;

	public CatCommand()
	{
		super();
		controller = new CatEdObjectController();
	}

	/** 
	 * Returns the command listener of the category CATlet.
	 */
	public VariantCommandListener getCommandListener()
	{
		// Casts the master CATlet to CategoryCATlet, so this needs a category CATlet attached.
		return getCategoryCATlet().getCommandListener();
	}

	/**
	 * Executed when OK is pressed: calls <code>apply(CatEdObjectController)</code>
	 * with this command's controller.
	 *
	 * @throws	ENOVGeneralException    In case of failure.
	 */
	public void okAction() throws ENOVGeneralException
	{
		// Subclasses act on exactly the objects gathered through addObject.
		apply (getCatEdObjectController());
	}

	/**
	 * Looks up a String from a key, using the alternatives when any are given.
	 *
	 * @param key String containing key to lookup.
	 * @param alternatives String[] containing possibles replacements.
	 * @return String Corresponding String.
	 */
	public String getString(String key, String[] alternatives)
	{
		String result = null;
		// A null array and an empty array both take the plain key lookup.
		if (alternatives == null || alternatives.length == 0)
			result = CategoryCATlet.getString(key);
		else
			result = CategoryCATlet.getString(key, alternatives);
		return result;
	}

	/**
	 * Applies a command against a collection of UI-side category objects.
	 *
	 * @param controller A collection of UI category objects
	 * @throws ENOVGeneralException for execution related exceptions.
	 */
	public abstract void apply(CatEdObjectController controller)
		throws ENOVGeneralException;

	/**
	 * Utility method to obtain encapsulated type.
	 *
	 * @return String Type.
	 */
	public String getType()
	{
		String result = null;
		// Returns null when the controller holds no object, so callers must check for null.
		CatEdObject cat = controller.getCatEdObject();
		if(cat != null)
			result = cat.getType();
		return result;
	}

	/**
	 * Setter.
	 *
	 * @param catModel A CatEd' model. 
	 */
	protected void setCategoryModel(CategoryModel catModel)
	{ this.catModel = catModel; }

	/**
	 * Returns this command's CategoryModel.
	 * If it is null, the corresponding model is 
	 * obtained via <code>getCategoryCATlet()</code>.
	 *
	 * @return CategoryModel Category's model.
	 */
	protected CategoryModel getCategoryModel()
	{
		// An explicitly set model wins over the CATlet's model.
		if(catModel != null)
			return this.catModel;
		return getCategoryCATlet().getCategoryModel();
	}

	/**
	 * protected method to get model's CATlet.
	 *
	 * @return CategoryCATlet A category catlet.
	 */
	protected CategoryCATlet getCategoryCATlet()
	{
		// Throws ClassCastException if the master CATlet is not a CategoryCATlet.
		return (CategoryCATlet) getMasterCATlet();
	}

	/*
	 * Adds a UI-category object to the collection.
	 *
	 * @param	    path  The selected node within the tree.
	 */
	protected void addObject(TreePath path)
	{
		// A null path or a null last component is ignored. Nodes that are not CatEdObject are
		// dropped without notice.
		if(path == null)
			return;
		Object selectedNode = path.getLastPathComponent();

		if(selectedNode == null)
			return;
		if(selectedNode instanceof CatEdObject)
			controller.add(path, (CatEdObject) selectedNode);
	}

	/*
	 * Returns the encapsulated  <code>CatEdObject</code>.
	 *
	 * @return CatEdObject The encapsulated CatEdObject.  
	 */
	public CatEdObject getCatEdObject()
	{ return controller.getCatEdObject(); }

	/**
	 * Sets a new XNode value for a CatEdObject.
	 * <p>
	 * <code>ENOVGeneralException</code> 
	 * are redirected to <code>CommonSupport.sendNonAckMessage</code>
	 *
	 * @param catEdObject A CatEdObject.
	 * @param xnode A XNode.
	 */
	public void setModifiedXNode(CatEdObject catEdObject, XNode xnode)
	{
		// Failures are reported to the user and not thrown, so the caller cannot tell whether the
		// change was applied.
		try
		{ controller.setModifiedXNode(catEdObject, xnode); }
		catch(ENOVGeneralException exception)
		{ CommonSupport.sendNonAckMessage(0, exception.getMessage()); }
	}

	/*
	 * Returns the controller on the collection of UI-category objects.
	 *
	 * @return CatEdObjectController a Collection of CatEdObject.
	 */
	public CatEdObjectController getCatEdObjectController()
	{ return this.controller; }
}
