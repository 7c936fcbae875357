/*
 * After the inherited effectivity filter command's OK action, reloads the category model locally
 * so the tree follows the new filter.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.command.EffFilterCommand;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class CatEffFilterCommand extends EffFilterCommand 

{

	public void postOkAction()
	{
		// A failed refresh is only printed as a stack trace; postOkAction itself does not fail.
		try {
			((CategoryCATlet)getMasterCATlet()).getCategoryModel().refreshLocal();
		} catch (ENOVGeneralException e) {
			e.printStackTrace();
		}
	}
}
