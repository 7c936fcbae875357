/*
 * Lets a toggle button switch the manager view between its current interactor and a new
 * RelNavAttachInteractor. When the button turns on, the current interactor is saved and the new
 * one is installed. When it turns off, the saved interactor is put back. Nothing happens until a
 * GraphAccess with a manager view has been set.
 */
package com.lanvebex.PPRNBGraphCmd;

import com.lanvebex.PPRNBGraphApplet.command.interfaces.CmdGraph;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF;
import com.lanvebex.PPRNBGraphApplet.interactor.RelNavAttachInteractor;
import com.lanvebex.PPRNBGraphApplet.interfaces.GraphAccess;

import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.interactor.IlvMakeLinkInteractor;

import java.awt.event.ActionEvent;

public class AttachCmd implements CmdGraph
{

  GraphAccess _graphAccess = null;
  /**
   * The field is static, so every AttachCmd instance shares one saved interactor. Two "on" events
   * in a row would overwrite it with the attach interactor, so on and off events must alternate.
   */
  private static IlvManagerViewInteractor _lastInteractor = null;
  private static IlvMakeLinkInteractor _linker = null;

  public void setGraphAccess(GraphAccess ga) { _graphAccess = ga; }

  public void stop() { }

  /**
   * Action performed.
   * @param e Event
   */
  public void actiononCmdPerformed(ActionEvent e) {

    GraphButtonIF ctb = (GraphButtonIF)e.getSource();
    boolean inputCond = ctb.getState();  

    if (_graphAccess != null && _graphAccess.getGraphPropertyAccess().getManagerView() != null) {
      IlvManagerView managerView = _graphAccess.getGraphPropertyAccess().getManagerView();

      // The button's state after the click picks the branch. Each switch-on builds a fresh
      // interactor through getLinker.
      if (inputCond) {
        _lastInteractor = managerView.getInteractor();
        managerView.setInteractor(getLinker(managerView));
      }
      else
        managerView.setInteractor(_lastInteractor);
    }
  }
  
  private IlvManagerViewInteractor getLinker(IlvManagerView imgrv) {
    _linker =  new RelNavAttachInteractor();
    return _linker;
  }
}
