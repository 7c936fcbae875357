package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.basecx.catlet.view.Viewer3DInterface;
import com.lanvebex.catweb.basecx.catlet.view.ViewpointBrowser;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;

/**
 * Locate the user viewpoint to a new value
 */
public class BrowseViewpointCommand extends Command {
    private static Trace trace = Trace.getInstance("BrowseViewpointCommandHeader");

    /**
     * The direction is passed straight to the ViewpointBrowser: the header uses 0 for next and 1
     * for previous.
     */
    private int direction = 0;

    /**
     * Constructor
     *
     * @param direction next or previous direction
     */
    public BrowseViewpointCommand(int direction) {
        this.direction = direction;
        // The command runs once from start and then fires its own stop event, so activation mode 0
        // is set here.
        setActivationMode(Command.EXCLUSIVE_MODE);
    }

    /**
     * Command Initialization
     */
    @Override
    public void initialize() {
    }

    /**
     * Starting method
     */
    @Override
    public void start() {

        // if viewer is not a ViewpointBrowser then do nothing
        if (!(getMasterViewer() instanceof ViewpointBrowser)) {
            // The viewer must implement both ViewpointBrowser and Viewer3DInterface; if either
            // check fails, start returns without firing the stop event.
            trace.println("\t... ERROR: viewer is not a ViewpointBrowser");
            return;
        }

        // if viewer is not a Viewer3D then do nothing
        if (!(getMasterViewer() instanceof Viewer3DInterface)) {
            trace.println("\t... ERROR: viewer is not a Viewer3D");
            return;
        }

        // get viewer interface
        ViewpointBrowser masterViewer = (ViewpointBrowser) getMasterViewer();
        Viewer3DInterface viewer3DInterface = (Viewer3DInterface) getMasterViewer();

        // if view's viewpoint can be changed...
        if (masterViewer.gotoViewpoint(direction))
            viewer3DInterface.setGlobalViewpoint3D((Viewpoint3D) masterViewer.getCurrentViewpoint());

        // stop the command now
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Stopping method
     */
    @Override
    public void stop() {
    }

    /**
     * Suspend method
     */
    @Override
    public void suspend() {
        stop();
    }

    /**
     * Resume method
     */
    @Override
    public void resume() {
        // Resuming runs start again, which steps the viewpoint one more time.
        start();
    }

    /**
     * Cleanup method
     * Called when running command is cleaned up
     * Should free resource including listener removal
     */
    @Override
    public void cleanup() {

    }
}
