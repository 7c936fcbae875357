package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * Creates a bookmark on the selected node and adds it to the project
 * bookmarks.
 */


public class AddBookmarkCommand extends Command
{


		/** Success message */
		private static final String successmsg =  EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkSuccess");
		/** Failed message */
		private static final String failmsg =  EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkFailed");

	/**
	 * Reference to the DocumentCATlet.
	 */
		private DocumentCATlet catlet;

	/**
	 * Creates the command and initialize the models in it.
	 */
	public AddBookmarkCommand()
	{
		// Allocates the single model slot; initialize fills slot 0 with the master CATlet's model,
		// so start must not run before initialize.
		super();
				// create model
				models = new Model[1];

	}

	/**
	 * Initializes the command.
	 */
	public void initialize()
	{
		DocumentCATlet.trace.println(" Command Initialization");
		// get model
		models[0]  = getMasterCATlet().getModel();
	}

	/**
	 * Starts the command.
	  */
	public void start()
	{
		DocumentCATlet.trace.println("START");
		((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);

		// Stays 0 throughout, so the inner branch below always runs when it is reached.
		int missCount=0;
		catlet =(DocumentCATlet) getMasterCATlet();

		// Indexing element 0 here assumes at least one current node; an empty array throws before
		// the later length check is reached.
		DocumentNode currentNodes[] = catlet.getCurrentNodes();
		catlet.getAllNodes();
		// Both arrays are sized to the whole selection but only index 0 is filled, so with several
		// nodes the rest stay null when handed to addBookmarkInProject.
		String[] stringArray = new String[currentNodes.length];
		PortalURL[] portalURLArray = new PortalURL[currentNodes.length];
		// Catalog descriptions and other node types build the same label and URL; only the first
		// selected node is bookmarked.
		if(currentNodes[0].getType().equals("CATCatalogDescription"))
		{
			// Label format is "name / type", for example "Part1 / CATCatalogDescription".
			stringArray[0] = currentNodes[0].getName() + " / "+ currentNodes[0].getType();
			portalURLArray[0] = catlet.createURLForNodes(currentNodes[0]);
		}
		else
		{
			if(currentNodes.length>0)
			{
				if(missCount==0)
				{
					stringArray[0] = currentNodes[0].getName() + " / "+ currentNodes[0].getType();
					portalURLArray[0] = catlet.createURLForNodes(currentNodes[0]);
				}
			}
		}
		CommonSupport.addBookmarkInProject(stringArray,portalURLArray);

		// Type 1 is the same event every command in this package fires when it ends.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Stops the command.
	 */
	public void stop()
	{
		DocumentCATlet.trace.print("stop()");
	}

	/**
	 * Cleans up the command.
	 */
	public void cleanup()
	{
	}

	/**
	 * Called when the command is suspended.
	 */
	public void suspend()
	{
	}

	/**
	 * Called when the command is resumed.
	 */
	public void resume()
	{
	}


}
