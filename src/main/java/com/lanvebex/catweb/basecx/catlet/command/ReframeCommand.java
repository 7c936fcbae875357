/*
 * Reframes the viewer as a one-shot action: start calls reframe on the first view, then fires an
 * unselected event for the command.
 */
package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.basecx.catlet.view.RemotePixelImageViewer;

/**
 * Reframe command default class
 */
public class ReframeCommand extends GraphicViewerCommand
{

  /**
   * Constructor
   */
  public         ReframeCommand()
  {
    super();
  }
  

  /**
   * views[0] must hold a RemotePixelImageViewer when start runs, or the cast throws.
   */
  public void    start()
  {
    ((RemotePixelImageViewer)views[0]).reframe();
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }
}
