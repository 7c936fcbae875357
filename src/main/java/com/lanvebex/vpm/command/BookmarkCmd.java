package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.BookmarkableXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

/*
 * Adds the selected objects to the project bookmarks.
 */
public abstract class BookmarkCmd extends Command {

    /**
     * Postdoor: get the selected Xnode to add in bookmarks
     * 
     * @return XNode[]
     * 
     */
    protected abstract XNode[] getSelectedXNode();

    /**
     * define the hashtable to use for URL
     * 
     */
    public Hashtable getURLArguments() {
        // Null means no extra URL arguments; subclasses override this to add them to each
        // bookmark.
        return null;
    }

    /**
     * start the command
     * 
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#start()
     */
    public void start() {

        // Subclasses supply the selection; null or an empty array skips bookmarking but still ends
        // the command.
        XNode[] selectedXNode = getSelectedXNode();
        if (selectedXNode != null && selectedXNode.length > 0) {

            // get boookmarks for XNodes
            BookmarkableXNode bookmarkableXNode = new BookmarkableXNode(
                    selectedXNode, getURLArguments());

            // Only nodes that produced a bookmark are added; with none, the project bookmarks stay
            // unchanged.
            if (bookmarkableXNode.hasBookmark()) {

                // Then add these boomarks in the projet boookmarks
                CommonSupport.addBookmarkInProject(
                        bookmarkableXNode.getURLNames(), bookmarkableXNode
                                .getURLs());
            }
        }
        // Fire end of execution
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    }

    /**
     * Temporarily suspend execution of the command instance.
     * 
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#suspend()
     */
    public void suspend() {
        // Suspending simply stops, and stop keeps no state.
        stop();
    }

    /**
     * Resume suspended command.
     * 
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#resume()
     */
    public void resume() {
        // Resuming reruns start from scratch, so the current selection is bookmarked again and the
        // end event fires again.
        start();
    }

    /**
     * Force the execution of the command to stop. To resume execution, either
     * call <CODE>initialize()</CODE> then <CODE>start()</CODE> again, or
     * <CODE>resume()</CODE>.
     * 
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#stop()
     */
    public void stop() {
    }

    /**
     * Free all resources and services acquired during execution.
     * 
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#cleanup()
     */
    public void cleanup() {
    }

    /**
     * Prepare the command for execution, before <CODE>start()</CODE> is
     * called.
     * 
     * @see com.lanvebex.catweb.base.catlet.command.ICommand#initialize()
     */
    public void initialize() {
    }
}
