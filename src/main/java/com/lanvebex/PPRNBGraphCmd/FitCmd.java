/*
 * Once given a GraphAccess, refits the graph's manager view on each action; without a GraphAccess
 * or a manager view it does nothing, and stop does nothing.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

import java.awt.Insets;
import java.awt.event.ActionEvent;

/**
 * Fits the view to the whole graph, as the viewer's reframe does: the zoom is reset, then fitted
 * to the content with a 10-pixel inset.
 */
public class FitCmd implements CmdGraph
{
  GraphAccess _graphAccess = null;

  public void setGraphAccess(GraphAccess ga) { _graphAccess = ga; }

  public void stop() { }

  /**
   * Action performed.
   * @param e Event
   */
  public void actiononCmdPerformed(ActionEvent e) {

    if (_graphAccess != null && _graphAccess.getGraphPropertyAccess().getManagerView() != null) {
      IlvManagerView im = _graphAccess.getGraphPropertyAccess().getManagerView();
      // Resetting to an identity transformer clears the current zoom and scroll before the fit.
      im.setTransformer(new IlvTransformer());
      im.fitTransformerToContent(new Insets(10, 10, 10, 10));
      im.repaint();
    }
  }
}
