package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreePath;

/**
 * This command creates an ENOVIA Specification to the selected Category.
 *
 * @see CatCommand
 */
public class AddSpec extends AddCat
{
	/**
	 * Set by subInitialize and read later by createObj, so it holds the selection from the moment
	 * the command started, not the current one.
	 */
	private Cat cat;	// current selected category
	
	public boolean subInitialize() // overridden.
	{
		// get the parent - 
		// notice this initialize method only takes exactly one
		// parent; if user selects more than one, use the lead selection
		cat = null;
		TreePath tp = getCategoryCATlet().getLeadSelectionPath();
		if (tp != null) {
			// This takes the nearest Cat on the lead path, so a node beneath a category still
			// resolves to that category.
			cat = (Cat) CategoryCATlet.getLastComponent(tp, Cat.class);
		}
	
		// no category selected:
		// ask to select parent category objects
		if (cat == null) {
			// Stops the command with the select-category warning; returning false keeps the dialog
			// from opening.
			stopCmdKey("wSelectCat");
			return false;
		}
		// else
		setTitleKey("createSpec", cat.toString()); // set the title
		
		return true;
	}
	
	//-------------------------------------------------------------------------
	// Methods that subclass needs to implement
	//-------------------------------------------------------------------------
	
	/**
	 * Returns the object types this command creates.
	 */
	protected String[] getCreateTypes()
	{
		// Only the specification type is offered for creation.
		return new String[] { "ENOVIA_SPECIFICATION" };
	}
	
	/**
	 * Calls the category model to create an instance of the specified
	 * ENOVIA Object Type of the specified category
	 */
	protected boolean createObj(XNode type)
	{
		try {
			// On a null category or any failure the method returns false without creating
			// anything; model errors go to the user as a message and other exceptions only to the
			// console.
			if (cat != null) {
				getCategoryModel().createSpec(cat, type);	
				return true;
			}
			// else
			System.out.println("ERROR! category object is null!");
		} catch (CategoryException e) {
			CommonSupport.sendNonAckMessage
				(1, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// else
		return false;
	}
	
	/** Returns name of the generalized object type. ex "specification" */
	protected String getGenObjName()
	{
		return VariantLanguage.getString("specification");
	}
}
