package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.basecx.catlet.view.RemotePixelImageViewer;

/**
 * Class grouping all the listeners related to the update operation
 */
public class UpdateCommand extends GraphicViewerCommand {


    /**
     * Main constructor <BR>
     */
    public UpdateCommand() {
        super();
    }






// ------------------------------------------------
  // Action initialization
  // ---------------------

    /** 
     * Initializing the action :
     * <DL>
     *   <DT>Calls the RemotePixelImageViewer update method. <DT>
     *   <DT>Fires the event. <DT>
     * </DL>
     */
    public void start() {

    ((RemotePixelImageViewer )views[0]).update();

    // Fires right after the viewer update, so listeners learn that the update call has returned.
    fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED ));
    }

  }
