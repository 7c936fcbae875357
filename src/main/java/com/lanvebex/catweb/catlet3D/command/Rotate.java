/*
 * Lets the user rotate the 3D view with a polar rotation interactor. setView must run first: it
 * stores the CommonView and builds the RotatePolar interactor from the view and the panel's status
 * bar, and start then uses both.
 */
package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.ns.WNSBrowserServices;
import com.lanvebex.catweb.visu.interactor.RotatePolar;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class Rotate extends BasicInteractorCommand
{
  public Rotate()
  {
      // The text of the starting label depends on which browser services are in use.
      if(BrowserServices.get() instanceof WNSBrowserServices)
		  setStartingLabel(ViewerLanguage.getMessagesString("WNSRotatePolarLabel"));
	  else
		  setStartingLabel(ViewerLanguage.getMessagesString("RotatePolarLabel"));
  }

  public void start()
  {
	  savePreviousLabel();

	  // Halts any running spin of the 3D view before the interactor takes over.
	  catletView.getView3D().stopSpin();

	  interactor.setImmediateMode();
	  interactor.setRunAlso(false);
  }

  public void setView(ViewInterface vi)
  {
	  catletView = (CommonView)vi;
	  View view  = catletView.getView3D();
	  InputChar inputChar = new InputChar
	    (MouseEvent.MOUSE_PRESSED,0,KeyEvent.VK_D,1,false);
	  // The view's GUI must be a ModellerPanel, since it supplies the status bar passed to the
	  // interactor.
	  StatusBar bar = ((ModellerPanel)catletView.getGUI()).getStatusBar();
	  interactor = new RotatePolar(inputChar,view," ",bar);
  }
}
