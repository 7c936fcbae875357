package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.object.CatEdObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This command adds bookmarks of the selected categorized object(s)
 * to the project.
 *
 */
public class BookmarkCommand extends CatCommand
{

	/**
	 * Overridden; nothing to prepare.
	 */	 	
	 public boolean subInitialize()
	 {
	 	// Selection is read in apply, so nothing is checked up front.
	 	return true;
	 }
	
	/**
	 * Worker method to add bookmarks.
	 * Adds the URL information of the selection as bookmarks.
	 */
	public void apply(CatEdObjectController proxy) throws VariantException
	{
		// Get selected objects from the catlet
		
		CategoryCATlet catlet = getCategoryCATlet();
		// The proxy argument is ignored; bookmarks come from the catlet's live selection at apply
		// time.
		Vector cos = catlet.getSelection(CatEdObject.class);

		// Create list of bookmark names and urls
		String[] bms 	 = new String[cos.size()];
		PortalURL[] purls = new PortalURL[cos.size()];
		Enumeration en 	 = cos.elements();
		int i 			 = 0;
		
		while (en.hasMoreElements()) {
			
			CatEdObject co = (CatEdObject) en.nextElement();
			bms[i] = co.getName() + " / " + co.getType();	
			purls[i] = catlet.createURLForObject( co );
			i++;
		}
		
		// Add to bookmark.
		CommonSupport.addBookmarkInProject(bms, purls);
		
	}
	
}
