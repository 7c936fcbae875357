/*
 * Adds the nodes currently selected in the Document Director catlet to the project bookmarks.
 * initialize must run first so that models[0] holds the catlet model. start does all the work in
 * one pass: it makes itself the active command, builds one label and one URL per selected node,
 * hands both arrays to CommonSupport, and fires UNSELECTED so the command ends at once.
 */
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
 * BookmarkCommand.java
 *
 * Command adding the selected nodes of Document Director to the project bookmarks
 */
public class BookmarkCommand extends Command {

    private DocumentCATlet catlet;

    private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkSuccess");
      private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("AddBookmarkFailed");

    /**
     * Constructor
     */
    public BookmarkCommand () {
        super();

        models = new Model[1];

    }

    public void initialize() {
        DocumentCATlet.trace.println(" Command Initialization");
        models[0] = getMasterCATlet().getModel();
    }

    public void start() {
        DocumentCATlet.trace.println("START");

        ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);

        catlet = (DocumentCATlet)getMasterCATlet();

        DocumentNode[] currentNodes  = catlet.getCurrentNodes();
        catlet.getBookmark();
        // The two arrays are parallel: index i of the labels describes the URL at index i. For
        // example, a node named "Spec" of type "Doc" gets the label "Spec / Doc".
        String linkDescriptors[] = new String[currentNodes.length];
        PortalURL linkTargets[] = new PortalURL[currentNodes.length] ;

        for ( int index=0; index < currentNodes.length ; index++ ) {

        linkDescriptors[index] = currentNodes[index].getName() + " / " +
                currentNodes[index].getType();
        linkTargets[index] = catlet.createURLForNodes(currentNodes[index]);
        } // for

      // Only the first URL is checked; an empty selection bookmarks nothing.
      if (linkTargets.length > 0 && linkTargets[0] != null)
          CommonSupport.addBookmarkInProject(linkDescriptors, linkTargets );
      // Fired whether or not a bookmark was added, so the command always ends after a single
      // start.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop() {
            DocumentCATlet.trace.print("stop()");
    }

    public void cleanup () {

    }

    public void suspend() {
    }

    public void resume() {
    }

} // BookmarkCommand
