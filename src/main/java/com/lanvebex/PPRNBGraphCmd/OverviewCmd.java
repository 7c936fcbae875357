/*
 * Shows a second, auto-fitting view of the same manager in its own window, and ties it to a toggle
 * button. The first switch-on builds the frame and the Overview view. Later events only show or
 * hide that frame, following the button state. Closing the window hides it and resets the toggle.
 * The command also acts as the frame's window listener, and stop detaches it.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvManagerView;
import ilog.views.interactor.IlvManagerMagViewInteractor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class OverviewCmd extends WindowAdapter implements CmdGraph
{
  GraphAccess _graphAccess = null;
  Frame overview = null;
  private GraphButtonIF overviewToggle;
  
  public void setGraphAccess(GraphAccess ga) { _graphAccess = ga; }

  public void stop() { 
    if (overview != null) {
      overview.removeWindowListener(this);
    }
   }

  /**
   * Action performed.
   * @param e Event
   */
  public void actiononCmdPerformed(ActionEvent e) {

    overviewToggle = (GraphButtonIF)e.getSource();
    boolean inputCond = overviewToggle.getState(); 
    // The frame is built lazily and only once, then reused on every later switch-on or switch-off.
    if (inputCond && overview == null) {
      // create overview
      overview = new Frame("Overview");
      overview.addWindowListener(this);
      OverviewCmd.Overview ovview = new OverviewCmd.Overview(
        this,
        _graphAccess.getGraphPropertyAccess().getManagerView());
      overview.setLayout(new BorderLayout());
      overview.add(ovview, BorderLayout.CENTER);
      // The size is in pixels per inch, so the frame is about four by three inches, for example
      // 384 by 288 at 96 dpi.
      int w = Toolkit.getDefaultToolkit().getScreenResolution();
      overview.setSize(4 * w,3 * w);
    }
    if (overview != null) {
      overview.setVisible(inputCond);
    }
  }

  /**
   * The frame is only hidden, not disposed, and the button is set off so that its state matches.
   */
  public void windowClosing(WindowEvent e) {
    super.windowClosing(e);
    // hide the frame; it is shown again when the toggle is switched on
    overview.setVisible(false);
    overviewToggle.setState(false);
  }

  // overview dedicated class
  //
  static class Overview extends IlvManagerView {
    private final OverviewCmd cmd;

    /**
     * Shares the main view's manager and copies its background. The magnifying interactor is built
     * on the main view, so the overview stays linked to it.
     */
    Overview(OverviewCmd cmd, IlvManagerView view) {
      super(view.getManager(), null);
      this.cmd = cmd;
      setDefaultGhostColor(Color.blue);
      setDefaultXORColor(Color.white);
      setBackground(view.getBackground());
      setAutoFitToContents(true);
      setKeepingAspectRatio(true);
      setAntialiasing(true);
      setVisible(getManager().getLayersCount(), false);
      IlvManagerMagViewInteractor ami;
      ami = new IlvManagerMagViewInteractor(view, true);
      ami.setResizingAllowed(true);
      ami.setDrawingStyle(0);
      pushInteractor(ami);
    }
  }
}
