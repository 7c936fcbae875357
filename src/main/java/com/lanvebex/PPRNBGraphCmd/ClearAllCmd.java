/*
 * Empties the graph's data when its command fires, through the GraphAccess data interface.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvManagerViewInteractor;
import ilog.views.interactor.IlvMakeLinkInteractor;

import java.awt.event.ActionEvent;

public class ClearAllCmd implements CmdGraph
{
  GraphAccess _graphAccess = null;
  private static IlvManagerViewInteractor _lastInteractor = null;
  private static IlvMakeLinkInteractor _linker = null;

  public void setGraphAccess(GraphAccess ga) { _graphAccess = ga; }

  public void stop() { }

  /**
   * Action performed.
   * @param e Event
   */
  public void actiononCmdPerformed(ActionEvent e) {

    // Nothing is removed until setGraphAccess has supplied an access object that exposes a data
    // access.
    if (_graphAccess != null && _graphAccess.getGraphDataAccess() != null) {
      _graphAccess.getGraphDataAccess().removeAllElements();
    }
  }
}
