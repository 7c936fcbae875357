/*
 * Builds a polar zoom-and-pan interactor on the 3D view in setView, then start switches that
 * interactor to immediate mode with run-also off, so start relies on setView having run first.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.command.BasicInteractorCommand;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.visu.interactor.ZoomAndPanPolar;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.View;

/**
 * Set Pan interactor.
 */

public class Pan extends BasicInteractorCommand {

    @Override
    public void start() {
        interactor.setImmediateMode();
        interactor.setRunAlso(false);
    }

    @Override
    public void setView( ViewInterface view ) {
        // Any ViewInterface that is not a CommonView makes this cast throw ClassCastException.
        catletView = (CommonView) view;
        View view3D = catletView.getView3D();

        InputChar inputChart = new InputChar( 501, 0,
                4, 1, false);

        // Each call replaces the previous interactor.
        interactor = new ZoomAndPanPolar( inputChart, view3D, 1 );
    }
}
