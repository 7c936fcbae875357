/*
 * Binds a polar zoom-and-pan interactor to a catlet's 3D view and runs it in immediate mode;
 * setView creates the interactor that start then configures.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

public class Pan extends BasicInteractorCommand
{
    public void start()
    {
        interactor.setImmediateMode();
        interactor.setRunAlso(false);
    }

    public void setView(ViewInterface view)
    {
        // The cast throws ClassCastException unless the view is a CommonView.
        catletView = (CommonView) view;

        // Takes a InputChar for pan.
        View view3D = catletView.getView3D();
        InputChar ic = new InputChar(501, 0, 4, 1, false);
        // Each call replaces any earlier interactor.
        interactor = new ZoomAndPanPolar(ic, view3D, 1);

    }
}
