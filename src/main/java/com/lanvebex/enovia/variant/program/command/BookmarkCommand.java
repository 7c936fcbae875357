/*
 * Bookmarks every selected program object in the current project. apply asks the catlet for the
 * selection filtered to ProgramObject, builds a title and a catlet URL for each entry, and hands
 * both arrays to CommonSupport in one call. subInitialize always succeeds, so the command needs no
 * setup.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramObject;

import java.util.Enumeration;
import java.util.Vector;

public class BookmarkCommand extends ProgramCommand
{
	public BookmarkCommand()
	{
		super();
	}

	public boolean subInitialize()
	{
		return true;
	}

	public void apply(ProgramObjectController controller) throws ProgramException
	{
	    ProgramCATlet catlet = getProgramCATlet();
		// Each element is cast to ProgramObject below, so this relies on the filter returning only
		// that class.
		Vector selection = catlet.getSelection(ProgramObject.class);

		// Build a list of all selected objects
		String[] titles = new String[selection.size()];
		PortalURL[] urls = new PortalURL[selection.size()];

		Enumeration e = selection.elements();
		int i = 0;
		while (e.hasMoreElements())
		{
			ProgramObject object = (ProgramObject) e.nextElement();
			// For example, a program named P1 of type T gets the title "P1 / T".
			titles[i] = object.getName() + " / " + object.getType();
			urls[i] = catlet.createURLForObject(object);
			++i;
		}
		CommonSupport.addBookmarkInProject(titles, urls);
	}
}
