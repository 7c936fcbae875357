/*
 * Command that creates a category. It asks for the ENOVIA_CATEGORYSPEC type through the
 * CreateObjCommand flow and hands the chosen type XNode to the master CategoryCATlet's model. It
 * reads titles and strings from the Category bundle.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.CreateObjCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This command creates an ENOVIA Category.
 *
 * @see AddSpec
 */
public class AddCat extends CreateObjCommand
{
	/**
	 * Returns the master CATlet, which is a category CATlet.
	 */
	protected CategoryCATlet getCategoryCATlet()
	{
		// The cast fails with ClassCastException if the master CATlet is not a CategoryCATlet.
		return (CategoryCATlet) getMasterCATlet();
	}

	protected CategoryModel getCategoryModel()
	{
		return getCategoryCATlet().getCategoryModel();
	}

	public boolean subInitialize()
	{
		setTitleKey("addCatTitle");
		return true;
	}

	/**
	 * Returns the object types this command creates.
	 */
	protected String[] getCreateTypes()
	{
		return new String[] { "ENOVIA_CATEGORYSPEC" };
	}

	/**
	 * Calls the category model to create the category; a model error is told to the user and
	 * keeps the dialog open.
	 */
	protected boolean createObj(XNode type)
	{
		// Returning false keeps the dialog open. A CategoryException is shown to the user as a
		// message, while any other exception is only printed.
		try {
			getCategoryModel().createCat(type);
			return true;
		} catch (CategoryException e) {
			CommonSupport.sendNonAckMessage(1, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** Returns name of the generalized object type. ex "category" */
	protected String getGenObjName()
	{
		return VariantLanguage.getString("category");
	}

	/**
	 * Does nothing: the object is created when the dialog gives its result.
	 */
	public void okAction() throws VariantException
	{
	}

	public VariantCommandListener getCommandListener()
	{
		return getCategoryCATlet().getCommandListener();
	}

	public String getString(String key, String[] args)
	{
		// A null or empty argument array goes to the no-argument lookup, so the key is used
		// without argument substitution.
		if (args == null || args.length == 0)
			return CategoryCATlet.getString(key);
		return CategoryCATlet.getString(key, args);
	}
}
