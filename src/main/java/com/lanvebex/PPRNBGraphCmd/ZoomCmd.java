/*
 * Scales the manager view about the centre of its widget, using a factor that subclasses can
 * override. The base factor of 1.25 enlarges the view; UnZoomCmd shrinks it. Nothing happens until
 * a GraphAccess with a manager view has been set.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class ZoomCmd implements CmdGraph
{
  GraphAccess _graphAccess = null;
  double _factor = 1.25;
  
  public void setGraphAccess(GraphAccess ga) { _graphAccess = ga; }

  public void stop() { }

  /**
   * Action performed.
   * @param e Event
   */
  public void actiononCmdPerformed(ActionEvent e) {

    if (_graphAccess != null && _graphAccess.getGraphPropertyAccess().getManagerView() != null) {
      IlvManagerView im = _graphAccess.getGraphPropertyAccess().getManagerView();
      Dimension size = im.getSize();
      // For example, a view 800 by 600 pixels zooms about the point (400, 300).
      IlvPoint center = new IlvPoint(size.width / 2,size.height / 2);
      double factor = getZoomFactor();
      IlvManager manager = im.getManager();
      int count = manager.getSelectedObjectsCount();
      im.zoom(center,factor, factor,true);
    }
  }

  /**
   * A hook for subclasses. The value is applied to both axes, so the aspect ratio is kept.
   */
  protected double getZoomFactor() { return _factor; }

  protected IlvPoint weightedCenter(IlvGraphicEnumeration en) { return new IlvPoint(0,0); }

}
