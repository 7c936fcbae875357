package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**Command for zoom window*/
public class ZoomWindow extends BasicInteractorCommand
{
    /**Constructs <code>ZoomWindow</code> command */
    public ZoomWindow()
    {
      
      super();
      // A single space is used as the starting label rather than a localized one.
      setStartingLabel(" ");
    }

    /**
      Starts the ZoomWindow interactor after stopping any spin.
    */
    public void start()
    {
      // Any running spin is stopped first so it does not move the view while the window is drawn.
      catletView.getView3D().stopSpin();      
      interactor.setImmediateMode();
      interactor.setRunAlso(false);
      interactor.setActive(true);
    }

    /**
      Defines the <code>CommonView</code> associated with command
      and creates the inactive zoom window interactor on its 3D view.
      @param view
      Current view 
    */
    public void setView( ViewInterface view ) {
      // setView must run before start, since start uses catletView and interactor.
      catletView = (CommonView)view;
      View view3D = catletView.getView3D();
      InputChar ic = new InputChar(501, 0, 1, 1, false);
      interactor = new com.lanvebex.catweb.visu.interactor.ZoomWindow( ic, view3D );      
      // The interactor is created inactive; only start turns it on.
      interactor.setActive(false);

    }

}
